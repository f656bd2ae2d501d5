/*
 * Keeps one position row as String fields filled through setters. Each value is stored exactly as
 * passed, with no parsing, rounding or derivation, and any field never set stays null. Net, buy
 * and sell figures are independent fields, so nothing here makes the net quantity equal buys minus
 * sells.
 */
package com.tormetro.CustomAdapter;

/**
 * One scrip row of today's position: buy/sell quantities and values, net figures, rates, MTM and
 * VAR margin, kept as the Strings given.
 */
public class Today {
    /**
     * Both the BSE code and the NSE code are kept; nothing here falls back from one to the other
     * when one is null or empty.
     */
    private String _bseCd;
    private String _nseCd;
    private String _ntQty;
    private String _ntVal;
    /**
     * The plain average and the buy and sell averages are three separate fields; none is computed
     * from quantities and values.
     */
    private String _avg;
    private String _buyAvg;
    private String _buyQty;
    private String _buyValue;
    /**
     * Closing rate, market value and _marketbeforeValue are stored as given; this row does not
     * price any quantity at a rate.
     */
    private String _closingRate;
    private String _logQty;
    private String _logicalMTM;
    private String _marketValue;
    private String _marketbeforeValue;
    /**
     * Kept as text in whatever format it was passed; no date parsing happens here.
     */
    private String _modTime;
    private String _scripSeries;
    private String _sellQty;
    /**
     * Today's MTM and the logical MTM are separate fields, as are the VAR margin and its percent.
     * None of them is derived from another here.
     */
    private String _todayMTM;
    private String _todayQty;
    private String _varMargin;
    private String _varPercent;
    private String _isinCode;
    private String _sellAvg;
    private String _sellValue;

    public String getBseCd() {
        return _bseCd;
    }

    public void setBseCd(String value) {
        _bseCd = value;
    }

    public String getNseCd() {
        return _nseCd;
    }

    public void setNseCd(String value) {
        _nseCd = value;
    }

    public String getNtQty() {
        return _ntQty;
    }

    public void setNtQty(String value) {
        _ntQty = value;
    }

    public String getNtVal() {
        return _ntVal;
    }

    public void setNtVal(String value) {
        _ntVal = value;
    }

    /**
     * Accessors mix three spellings: the getBseCd style, the get_Avg/get_buyAvg style, and
     * getisinCode. Each caller must use the exact one.
     */
    public String get_Avg() {
        return _avg;
    }

    public void set_Avg(String value) {
        _avg = value;
    }

    public String get_buyAvg() {
        return _buyAvg;
    }

    public void set_buyAvg(String value) {
        _buyAvg = value;
    }

    public String get_buyQty() {
        return _buyQty;
    }

    public void set_buyQty(String value) {
        _buyQty = value;
    }

    public String get_buyValue() {
        return _buyValue;
    }

    public void set_buyValue(String value) {
        _buyValue = value;
    }

    public String get_closingRate() {
        return _closingRate;
    }

    public void set_closingRate(String value) {
        _closingRate = value;
    }

    public String get_logQty() {
        return _logQty;
    }

    public void set_logQty(String value) {
        _logQty = value;
    }

    public String get_logicalMTM() {
        return _logicalMTM;
    }

    public void set_logicalMTM(String value) {
        _logicalMTM = value;
    }

    public String get_marketValue() {
        return _marketValue;
    }

    public void set_marketValue(String value) {
        _marketValue = value;
    }

    public String get_marketbeforeValue() {
        return _marketbeforeValue;
    }

    public void set_marketbeforeValue(String value) {
        _marketbeforeValue = value;
    }

    public String get_modTime() {
        return _modTime;
    }

    public void set_modTime(String value) {
        _modTime = value;
    }

    public String get_scripSeries() {
        return _scripSeries;
    }

    public void set_scripSeries(String value) {
        _scripSeries = value;
    }

    public String get_sellQty() {
        return _sellQty;
    }

    public void set_sellQty(String value) {
        _sellQty = value;
    }

    public String get_todayMTM() {
        return _todayMTM;
    }

    public void set_todayMTM(String value) {
        _todayMTM = value;
    }

    public String get_todayQty() {
        return _todayQty;
    }

    public void set_todayQty(String value) {
        _todayQty = value;
    }

    public String get_varMargin() {
        return _varMargin;
    }

    public void set_varMargin(String value) {
        _varMargin = value;
    }

    public String get_varPercent() {
        return _varPercent;
    }

    public void set_varPercent(String value) {
        _varPercent = value;
    }

    public String getisinCode() {
        return _isinCode;
    }

    public void setisinCode(String value) {
        _isinCode = value;
    }

    public void set_sellAvg(String value) {
        _sellAvg = value;
    }

    public void set_sellValue(String value) {
        _sellValue = value;
    }
}
