/*
 * Holds one report row as String fields, each written through its own setter. No field is parsed,
 * checked or derived from another, so rates, quantities and valuations arrive as text and callers
 * must parse them before any arithmetic. A field whose setter is never called stays null.
 */
package com.tormetro.CustomAdapter;

/**
 * One scrip row of the stock valuation report: NSE/BSE rates and times, logical, POA and collateral
 * stock with their valuations, and the report totals. Every value is kept as the String given.
 */
public class StockM {
    /**
     * BSE and NSE each keep a rate field and a time field as separate pairs; nothing here chooses
     * one exchange's values over the other's.
     */
    private String _bseMTime;
    private String _bseRt;
    /**
     * Collateral, logical and POA stock each pair with a valuation field further down. Setting a
     * quantity leaves its valuation as it was, since neither is computed from the other.
     */
    private String _collaStk;
    private String _logStk;
    private String _nseMTime;
    private String _nseRt;
    private String _poaStk;
    private String _sMDetail;
    private String _scripName;
    private String _total;
    private String _cScripSeries;
    private String _collateralValuation;
    /**
     * Stored as given; no value in this class is reduced by it.
     */
    private String _hairCut;
    private String _logicalValuation;
    /**
     * Market value and opening value each have a WH counterpart. The two fields of each pair are
     * set separately and never compared here.
     */
    private String _marketVal;
    private String _marketValueWH;
    private String _openingValue;
    private String _openingValueWH;
    private String _poaValuation;
    /**
     * _stkValn and the three totals are stored on the row as given, not summed from the row's own
     * quantities or valuations.
     */
    private String _stkValn;
    private String _totalpoastk;
    private String _totalstk;
    private String _totalstkval;

    /**
     * The first ten fields use getX/setX names and the next nine use get_x/set_x. The last four
     * setters are setStkValn and settotalx. Callers must use each exact spelling.
     */
    public String getBseMTime() {
        return _bseMTime;
    }

    public void setBseMTime(String value) {
        _bseMTime = value;
    }

    public String getBseRt() {
        return _bseRt;
    }

    public void setBseRt(String value) {
        _bseRt = value;
    }

    public String getCollaStk() {
        return _collaStk;
    }

    public void setCollaStk(String value) {
        _collaStk = value;
    }

    public String getLogStk() {
        return _logStk;
    }

    public void setLogStk(String value) {
        _logStk = value;
    }

    public String getNseMTime() {
        return _nseMTime;
    }

    public void setNseMTime(String value) {
        _nseMTime = value;
    }

    public String getNseRt() {
        return _nseRt;
    }

    public void setNseRt(String value) {
        _nseRt = value;
    }

    public String getPoaStk() {
        return _poaStk;
    }

    public void setPoaStk(String value) {
        _poaStk = value;
    }

    public String getSMDetail() {
        return _sMDetail;
    }

    public void setSMDetail(String value) {
        _sMDetail = value;
    }

    public String getScripName() {
        return _scripName;
    }

    public void setScripName(String value) {
        _scripName = value;
    }

    public String getTotal() {
        return _total;
    }

    public void setTotal(String value) {
        _total = value;
    }

    public String get_cScripSeries() {
        return _cScripSeries;
    }

    public void set_cScripSeries(String value) {
        _cScripSeries = value;
    }

    public String get_collateralValuation() {
        return _collateralValuation;
    }

    public void set_collateralValuation(String value) {
        _collateralValuation = value;
    }

    public String get_hairCut() {
        return _hairCut;
    }

    public void set_hairCut(String value) {
        _hairCut = value;
    }

    public String get_logicalValuation() {
        return _logicalValuation;
    }

    public void set_logicalValuation(String value) {
        _logicalValuation = value;
    }

    public String get_marketVal() {
        return _marketVal;
    }

    public void set_marketVal(String value) {
        _marketVal = value;
    }

    public String get_marketValueWH() {
        return _marketValueWH;
    }

    public void set_marketValueWH(String value) {
        _marketValueWH = value;
    }

    public String get_openingValue() {
        return _openingValue;
    }

    public void set_openingValue(String value) {
        _openingValue = value;
    }

    public String get_openingValueWH() {
        return _openingValueWH;
    }

    public void set_openingValueWH(String value) {
        _openingValueWH = value;
    }

    public String get_poaValuation() {
        return _poaValuation;
    }

    public void set_poaValuation(String value) {
        _poaValuation = value;
    }

    public void setStkValn(String value) {
        _stkValn = value;
    }

    public void settotalpoastk(String value) {
        _totalpoastk = value;
    }

    public void settotalstk(String value) {
        _totalstk = value;
    }

    public void settotalstkval(String value) {
        _totalstkval = value;
    }
}
