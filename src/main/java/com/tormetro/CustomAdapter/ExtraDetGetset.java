/*
 * Carries one row of text values: exchange, segment, description, percentage, min and max. Each
 * has a getter and setter that store or return the String unchanged. Percentage, min and max are
 * text, so comparing or computing with them needs parsing by the caller, and unset fields read as
 * null.
 */
package com.tormetro.CustomAdapter;

public class ExtraDetGetset {

    private String _Exch;
    private String _Segment;
    private String _Description;
    private String _percentage;
    private String _min;
    private String _max;

    public String get_Exch() {
        return this._Exch;
    }

    public void set_Exch(String pExch) {
        this._Exch = pExch;
    }

    public String get_Segment() {
        return this._Segment;
    }

    public void set_Segment(String pSegment) {
        this._Segment = pSegment;
    }

    public String get_Description() {
        return this._Description;
    }

    public void set_Description(String pDescription) {
        this._Description = pDescription;
    }

    public String get_percentage() {
        return this._percentage;
    }

    public void set_percentage(String pPercentage) {
        this._percentage = pPercentage;
    }

    public String get_min() {
        return this._min;
    }

    public void set_min(String pMin) {
        this._min = pMin;
    }

    public String get_max() {
        return this._max;
    }

    public void set_max(String pMax) {
        this._max = pMax;
    }

}
