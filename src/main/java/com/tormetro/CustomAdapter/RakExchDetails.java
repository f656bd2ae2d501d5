/*
 * Holds six String values for one exchange entry, with each getter and setter written above the
 * private field it uses. Values pass through unchanged and are null until set.
 */
package com.tormetro.CustomAdapter;

public class RakExchDetails {

    public String get_Exch() {
        return _Exch;
    }

    public void set_Exch(String _Exch) {
        this._Exch = _Exch;
    }

    public String get_VarMargin() {
        return _VarMargin;
    }

    public void set_VarMargin(String _VarMargin) {
        this._VarMargin = _VarMargin;
    }

    public String get_MTMMargin() {
        return _MTMMargin;
    }

    public void set_MTMMargin(String _MTMMargin) {
        this._MTMMargin = _MTMMargin;
    }

    public String get_SpanMargin() {
        return _SpanMargin;
    }

    public void set_SpanMargin(String _SpanMargin) {
        this._SpanMargin = _SpanMargin;
    }

    public String get_MVMMargin() {
        return _MVMMargin;
    }

    public void set_MVMMargin(String _MVMMargin) {
        this._MVMMargin = _MVMMargin;
    }

    /**
     * The total is stored, not derived. set_TotalMargin keeps whatever text it is given, and
     * nothing here adds up the four other margin values.
     */
    public String get_TotalMargin() {
        return _TotalMargin;
    }

    public void set_TotalMargin(String _TotalMargin) {
        this._TotalMargin = _TotalMargin;
    }

    /**
     * Java resolves field names across the whole class body, so declaring these after the
     * accessors changes nothing about how they work.
     */
    private String _Exch;
    private String _VarMargin;
    private String _MTMMargin;
    private String _SpanMargin;
    private String _MVMMargin;
    private String _TotalMargin;
}
