/*
 * Keeps a numeric field to an unsigned decimal with at most a set number of digits after the
 * point, two by default. The base listener strips disallowed characters first. The edit is then
 * rejected, by returning an empty string, when it would leave too many fractional digits.
 */
package com.tormetro.Common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalFilter extends DigitsKeyListener {
    private int digits = 2;
 
    public DecimalFilter() {

        // Unsigned, with a decimal point allowed.
        super(false, true);
    }
 
    public void setDigits(int pMaxDigits) {
        this.digits = pMaxDigits;
    }
 
    @Override
    public CharSequence filter(CharSequence pSource, int pStart, int pEnd,
            Spanned pDest, int pDestinationStart, int pDestinationEnd) {
        CharSequence result = super.filter(pSource, pStart, pEnd, pDest,
                pDestinationStart, pDestinationEnd);
        // The base listener replaced the input, so the checks below measure its replacement.
        if (result != null) {
            pStart = 0;
            pEnd = result.length();
            pSource = result;
        }
 
        int sourceLen = pEnd - pStart;
        if (sourceLen == 0) {
            return pSource;
        }
        int destinationLen1 = pDest.length();
 
        // A dot already sits before the insertion point: limit the digits after it
        for (int i = 0; i < pDestinationStart; i++) {
            if (pDest.charAt(i) == '.') {

                // Example: with "12.3" and "45" typed at the end, 4 - 0 - 3 + 2 = 3 digits would
                // follow the dot, which is over 2, so the edit is rejected.
                return (destinationLen1 - (pDestinationEnd - pDestinationStart) - (i + 1)
                        + sourceLen) > digits ?
                        "" : new SpannableStringBuilder(pSource, pStart, pEnd);
            }
        }
 
        // The inserted text brings a dot: count the digits that would follow it
        for (int i1 = pStart; i1 < pEnd; i1++) {
            if (pSource.charAt(i1) == '.') {
                int v = (pEnd - (i1 + 1));
                if (destinationLen1 - pDestinationEnd + v > digits) {
                    return "";
                }
                break;
            }
        }
 
        return new SpannableStringBuilder(pSource, pStart, pEnd);
    }
}
