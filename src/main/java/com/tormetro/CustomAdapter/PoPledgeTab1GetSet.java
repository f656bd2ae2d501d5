/*
 * Holds one Tab1 row as public String fields, each with a get_/set_ pair that reads or writes that
 * field directly. No value is parsed, trimmed or checked, so a quantity or a rate comes back
 * exactly as it was set. A field that was never set reads as null. Because the fields are public,
 * callers can also assign them without the setters, and both routes write the same storage.
 */
package com.tormetro.CustomAdapter;

public class PoPledgeTab1GetSet
{
    // PP Tab1
    public String CCLIENTCODE;
    public String CBRANCHCODE;
    public String CTERMINALCODE;
    public String CCLIENTNAME;

    public String CSCRIPCODE;
    public String CISINCODE;
    public String CSCRIPNAME;
    public String CPOADPCODE;

    public String CPOADPID;
    /**
     * The date is kept as text, so its format is whatever the setter received; nothing here parses
     * or compares dates.
     */
    public String DTRANSACTIONDATE;
    /**
     * These N-prefixed values are Strings too, so any arithmetic needs parsing by the caller. An
     * empty or non-numeric string would make Integer.parseInt or Double.parseDouble throw rather
     * than yield zero.
     */
    public String NFREEQUANTITY;
    public String NPRODCTCODE;
    public String NEARMARKQUANTITY;
    public String NALLOWABLE;
    public String NVALFACTOR;
    public String NMARKETRATE;
    public String NEARMARKVALUE;
    public String NPOASTOCK;
    public String NENTEREDQUANTITY;
    public String NNEWENTEREDVALUE;

    /**
     * Returns the stored reference as is, with no default substituted; it stays null until
     * set_CCLIENTCODE or a direct field write assigns it.
     */
    public String get_CCLIENTCODE()  {
        return CCLIENTCODE;
    }

    /**
     * Overwrites any earlier value outright; passing null clears the field, and repeated calls
     * keep only the last value.
     */
    public void set_CCLIENTCODE(String _CCLIENTCODE){
        this.CCLIENTCODE = _CCLIENTCODE;
    }

    public String get_CBRANCHCODE()  {
        return CBRANCHCODE;
    }

    public void set_CBRANCHCODE(String _CBRANCHCODE){
        this.CBRANCHCODE = _CBRANCHCODE;
    }

    public String get_CTERMINALCODE()  {
        return CTERMINALCODE;
    }

    public void set_CTERMINALCODE(String _CTERMINALCODE){
        this.CTERMINALCODE = _CTERMINALCODE;
    }

    public String get_CCLIENTNAME()  {
        return CCLIENTNAME;
    }

    public void set_CCLIENTNAME(String _CCLIENTNAME){
        this.CCLIENTNAME = _CCLIENTNAME;
    }

    public String get_CSCRIPCODE()  {
        return CSCRIPCODE;
    }

    public void set_CSCRIPCODE(String _CSCRIPCODE){
        this.CSCRIPCODE = _CSCRIPCODE;
    }

    public String get_CISINCODE()  {
        return CISINCODE;
    }

    public void set_CISINCODE(String _CISINCODE){
        this.CISINCODE = _CISINCODE;
    }

    public String get_CSCRIPNAME()  {
        return CSCRIPNAME;
    }

    public void set_CSCRIPNAME(String _CSCRIPNAME){
        this.CSCRIPNAME = _CSCRIPNAME;
    }

    public String get_CPOADPCODE()  {
        return CPOADPCODE;
    }

    public void set_CPOADPCODE(String _CPOADPCODE){
        this.CPOADPCODE = _CPOADPCODE;
    }

    public String get_CPOADPID()  {
        return CPOADPID;
    }

    public void set_CPOADPID(String _CPOADPID){
        this.CPOADPID = _CPOADPID;
    }

    /**
     * Returns the date text unchanged, so callers that sort or compare by date must parse it
     * themselves.
     */
    public String get_DTRANSACTIONDATE()  {
        return DTRANSACTIONDATE;
    }

    public void set_DTRANSACTIONDATE(String _DTRANSACTIONDATE){
        this.DTRANSACTIONDATE = _DTRANSACTIONDATE;
    }

    /**
     * The free quantity is returned as text; comparing it with NENTEREDQUANTITY needs both parsed
     * first, since String comparison is lexical ("9" sorts after "10").
     */
    public String get_NFREEQUANTITY()  {
        return NFREEQUANTITY;
    }

    public void set_NFREEQUANTITY(String _NFREEQUANTITY){
        this.NFREEQUANTITY = _NFREEQUANTITY;
    }

    public String get_NPRODCTCODE()  {
        return NPRODCTCODE;
    }

    public void set_NPRODCTCODE(String _NPRODCTCODE){
        this.NPRODCTCODE = _NPRODCTCODE;
    }

    public String get_NEARMARKQUANTITY()  {
        return NEARMARKQUANTITY;
    }

    public void set_NEARMARKQUANTITY(String _NEARMARKQUANTITY){
        this.NEARMARKQUANTITY = _NEARMARKQUANTITY;
    }

    public String get_NALLOWABLE()  {
        return NALLOWABLE;
    }

    public void set_NALLOWABLE(String _NALLOWABLE){
        this.NALLOWABLE = _NALLOWABLE;
    }

    public String get_NVALFACTOR()  {
        return NVALFACTOR;
    }

    public void set_NVALFACTOR(String _NVALFACTOR){
        this.NVALFACTOR = _NVALFACTOR;
    }

    public String get_NMARKETRATE()  {
        return NMARKETRATE;
    }

    public void set_NMARKETRATE(String _NMARKETRATE){
        this.NMARKETRATE = _NMARKETRATE;
    }

    public String get_NEARMARKVALUE()  {
        return NEARMARKVALUE;
    }

    public void set_NEARMARKVALUE(String _NEARMARKVALUE){
        this.NEARMARKVALUE = _NEARMARKVALUE;
    }

    public String get_NPOASTOCK()  {
        return NPOASTOCK;
    }

    public void set_NPOASTOCK(String _NPOASTOCK){
        this.NPOASTOCK = _NPOASTOCK;
    }

    public String get_NENTEREDQUANTITY()  {
        return NENTEREDQUANTITY;
    }

    /**
     * The entered quantity is stored independently; nothing here checks it against NFREEQUANTITY
     * or recomputes NNEWENTEREDVALUE when it changes.
     */
    public void set_NENTEREDQUANTITY(String _NENTEREDQUANTITY){
        this.NENTEREDQUANTITY = _NENTEREDQUANTITY;
    }

    public String get_NNEWENTEREDVALUE()  {
        return NNEWENTEREDVALUE;
    }

    /**
     * Setting the new entered value does not touch any other field, so a caller that derives it
     * from a quantity and a rate must compute it and pass the result here.
     */
    public void set_NNEWENTEREDVALUE(String _NNEWENTEREDVALUE){
        this.NNEWENTEREDVALUE = _NNEWENTEREDVALUE;
    }
}
