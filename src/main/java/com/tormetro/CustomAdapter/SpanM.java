/*
 * Holds one row of margin and position figures as plain text, with one private String per value
 * and a public getter and setter for each. Nothing is computed, parsed or checked here: a setter
 * stores the reference it is given, including null or empty text, and a getter returns it
 * unchanged. No constructor assigns anything, so every field reads as null until its setter has
 * run. Several accessor names do not match their field names, so the accessor a caller uses
 * decides which value it reads.
 */
package com.tormetro.CustomAdapter;

public class SpanM
{
    /**
     * Every value, including those named as prices or rates, is a String, so any arithmetic or
     * ordering must parse it first; compared as text, "10" sorts before "9" and "12.50" is not
     * equal to "12.5".
     */
    private String _spnMrg, _mvm, _mtmpl, _ot, _price, _scrpCode, _shortScript, _exch;
    /**
     * The _t-prefixed fields sit beside _spnMrg, _mvm and _mtmpl, but nothing here links or sums
     * them, so whoever fills the object keeps them consistent.
     */
    private String _bfQty, _ntQty, _ntVal, _tpQty, _tmQty, _tSpnMrg, _tMvm, _tMtmpl;
    /**
     * None of these values is derived from another; for example, _todayBuyAvg is stored as given,
     * not computed from _todayBuyVal.
     */
    private String _comQty,_mktValue, _mktRate, _avg, _todaySellValue , _todaySellAvg, _todayBuyVal, _todayBuyAvg, _nbfRate, _expiryDate;

    public String get_exch() {
        return _exch;
    }

    public void set_exch(String _exch) {
        this._exch = _exch;
    }

    public String get_expiryDate() {
        return _expiryDate;
    }

    public void set_expiryDate(String _expiryDate) {
        this._expiryDate = _expiryDate;
    }

    public String get_nbfRate() {
        return _nbfRate;
    }

    public void set_nbfRate(String _nbfRate) {
        this._nbfRate = _nbfRate;
    }

    public String get_todayBuyVal() {
        return _todayBuyVal;
    }

    public void set_todayBuyVal(String _todayBuyVal) {
        this._todayBuyVal = _todayBuyVal;
    }

    public String get_todayBuyAvg() {
        return _todayBuyAvg;
    }

    public void set_todayBuyAvg(String _todayBuyAvg) {
        this._todayBuyAvg = _todayBuyAvg;
    }

    public String get_todaySellValue() {
        return _todaySellValue;
    }

    public void set_todaySellValue(String _todaySellValue) {
        this._todaySellValue = _todaySellValue;
    }

    public String get_todaySellAvg() {
        return _todaySellAvg;
    }

    public void set_todaySellAvg(String _todaySellAvg) {
        this._todaySellAvg = _todaySellAvg;
    }

    public String get_avg() {
        return _avg;
    }

    public void set_avg(String _avg) {
        this._avg = _avg;
    }

    public String get_mktRate() {
        return _mktRate;
    }

    public void set_mktRate(String _mktRate) {
        this._mktRate = _mktRate;
    }

    public String get_mktValue() {
        return _mktValue;
    }

    public void set_mktValue(String _mktValue) {
        this._mktValue = _mktValue;
    }

    public String get_comQty() {
        return _comQty;
    }

    public void set_comQty(String _comQty) {
        this._comQty = _comQty;
    }

    /**
     * This pair is spelled getscrpCode and setscrpCode, with a lower-case letter after get and
     * set, and callers must use that exact spelling to reach _scrpCode.
     */
    public String getscrpCode() {
        return _scrpCode;
    }

    public void setscrpCode(String value) {
        _scrpCode = value;
    }

    public String getPrice() {
        return _price;
    }

    public void setPrice(String value) {
        _price = value;
    }

    public String getOt() {
        return _ot;
    }

    public void setOt(String value) {
        _ot = value;
    }

    public String getSpnMrg() {
        return _spnMrg;
    }

    public void setSpnMrg(String value) {
        _spnMrg = value;
    }

    public String getMvm() {
        return _mvm;
    }

    public void setMvm(String value) {
        _mvm = value;
    }

    public String getMtmpl() {
        return _mtmpl;
    }

    public void setMtmpl(String value) {
        _mtmpl = value;
    }

    /**
     * getCShortScript and setCShortScript read and write _shortScript; there is no separate field
     * for the C in the name.
     */
    public String getCShortScript() {
        return _shortScript;
    }

    public void setCShortScript(String value) {
        _shortScript = value;
    }

    public String getBFQty() {
        return _bfQty;
    }

    public void setBFQty(String value) {
        _bfQty = value;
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
     * getTdPQty and setTdPQty act on _tpQty, and the TdMQty pair below acts on _tmQty, so
     * searching for the field names will not find these accessors.
     */
    public String getTdPQty() {
        return _tpQty;
    }

    public void setTdPQty(String value) {
        _tpQty = value;
    }

    public String getTdMQty() {
        return _tmQty;
    }

    public void setTdMQty(String value) {
        _tmQty = value;
    }

    /**
     * getTSpnMar and setTSpnMar read and write _tSpnMrg despite the different spelling.
     */
    public String getTSpnMar() {
        return _tSpnMrg;
    }

    public void setTSpnMar(String value) {
        _tSpnMrg = value;
    }

    public String getTMVM() {
        return _tMvm;
    }

    public void setTMVM(String value) {
        _tMvm = value;
    }

    public String getTMtmpl() {
        return _tMtmpl;
    }

    public void setTMtmpl(String value) {
        _tMtmpl = value;
    }
}
