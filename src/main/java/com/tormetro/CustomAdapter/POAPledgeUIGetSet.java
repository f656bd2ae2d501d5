/*
 * Holds a pledge row as three public strings: CDPCODE, CDPID and CPLEDGEENAME.
 */
package com.tormetro.CustomAdapter;

public class POAPledgeUIGetSet {
    /**
     * The fields are public, so direct writes and the set_ methods change the same values.
     */
    public String CDPCODE;
    public String CDPID;
    public String CPLEDGEENAME;

    public String get_CDPCODE() {
        return CDPCODE;
    }

    public void set_CDPCODE(String value) {
        CDPCODE = value;
    }
    public String get_CDPID() {
        return CDPID;
    }

    public void set_CDPID(String value) {
        CDPID = value;
    }

    public String get_CPLEDGEENAME() {
        return CPLEDGEENAME;
    }

    public void set_CPLEDGEENAME(String value) {
        CPLEDGEENAME = value;
    }
}
