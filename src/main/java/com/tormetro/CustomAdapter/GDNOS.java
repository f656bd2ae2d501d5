/*
 * Carries one row of text fields for a client and a scrip under the name GDNOS, with one getter
 * and one setter per field and no other logic. Every field is a String, null until set, and
 * setters store the given reference without parsing or validation, so numeric and date values
 * remain text until a caller parses them. Accessor names follow several patterns: get_ plus the
 * field name, no separator as in getscrpCode, or a plain capitalized name such as getProLoss for
 * _pLss, so the getter for a field cannot always be read off its name. All fields are declared
 * before the methods.
 */
package com.tormetro.CustomAdapter;

@SuppressWarnings("unused")
public class GDNOS {
    /**
     * The fields reached through get_/set_ accessors run from here to _RealpLss, plus _mktRate,
     * _expiryDate and _tranDate; all others use the getX/setX style further down.
     */
    private String _clientCode;
    private String _clientName;
    private String _FamilyClientCode;
    private String _FamilyClientName;
    private String _todayPrLoss;
    private String _noOfTrades;
    private String _volTradedToday;
    private String _lastUpdateDate;
    /**
     * _outQty, _outAvg and _outVal are stored separately; no method here keeps _outVal in step
     * with the other two.
     */
    private String _outQty;
    private String _outAvg;
    private String _outVal;
    private String _OverAllpLss;
    private String _RealpLss;
    private String _scrpCode;
    private String _expiryDate;
    /**
     * _price, _hiPrice and _lwPrice are separate strings; nothing checks that _lwPrice is at most
     * _hiPrice or that _price lies between them.
     */
    private String _price;
    private String _ot;
    /**
     * _netQty is not derived from _purQty and _saleQty, and _netVal is not derived from _purVal
     * and _saleVal; each holds whatever was last set.
     */
    private String _netQty;
    private String _avg;
    private String _pLss;
    private String _hiPrice;
    private String _lwPrice;
    private String _purQty;
    private String _saleQty;
    private String _purAvg;
    private String _saleAvg;
    private String _purVal;
    private String _saleVal;
    private String _netVal;
    private String _mktVal;
    private String _52WL;
    private String _52WH;
    private String _shortScript;
    /**
     * _mktRate and _mktVal are distinct fields with distinct accessors, get_mktRate and getMktVal,
     * so setting one leaves the other unchanged.
     */
    private String _mktRate;
    private String _tranDate;

    /**
     * Returns null if set_mktRate was never called, as every getter here does for its own field.
     */
    public String get_mktRate() {
        return _mktRate;
    }

    public void set_mktRate(String _mktRate) {
        this._mktRate = _mktRate;
    }

    /**
     * _expiryDate and _tranDate are text, so their format is whatever the caller stored, and
     * sorting them as strings compares characters rather than dates.
     */
    public String get_expiryDate() {
        return _expiryDate;
    }

    public void set_expiryDate(String _expiryDate) {
        this._expiryDate = _expiryDate;
    }

    public String get_tranDate() {
        return _tranDate;
    }

    public void set_tranDate(String _tranDate) {
        this._tranDate = _tranDate;
    }

    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String _clientCode) {
        this._clientCode = _clientCode;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String _clientName) {
        this._clientName = _clientName;
    }

    public String get_FamilyClientCode() {
        return _FamilyClientCode;
    }

    public void set_FamilyClientCode(String _FamilyClientCode) {
        this._FamilyClientCode = _FamilyClientCode;
    }

    public String get_FamilyClientName() {
        return _FamilyClientName;
    }

    public void set_FamilyClientName(String _FamilyClientName) {
        this._FamilyClientName = _FamilyClientName;
    }

    public String get_todayPrLoss() {
        return _todayPrLoss;
    }

    public void set_todayPrLoss(String _todayPrLoss) {
        this._todayPrLoss = _todayPrLoss;
    }

    public String get_noOfTrades() {
        return _noOfTrades;
    }

    public void set_noOfTrades(String _noOfTrades) {
        this._noOfTrades = _noOfTrades;
    }

    public String get_volTradedToday() {
        return _volTradedToday;
    }

    public void set_volTradedToday(String _volTradedToday) {
        this._volTradedToday = _volTradedToday;
    }

    public String get_lastUpdateDate() {
        return _lastUpdateDate;
    }

    public void set_lastUpdateDate(String _lastUpdateDate) {
        this._lastUpdateDate = _lastUpdateDate;
    }

    public String get_outQty() {
        return _outQty;
    }

    public void set_outQty(String _outQty) {
        this._outQty = _outQty;
    }

    public String get_outAvg() {
        return _outAvg;
    }

    public void set_outAvg(String _outAvg) {
        this._outAvg = _outAvg;
    }

    public String get_outVal() {
        return _outVal;
    }

    public void set_outVal(String _outVal) {
        this._outVal = _outVal;
    }

    public String get_OverAllpLss() {
        return _OverAllpLss;
    }

    public void set_OverAllpLss(String _OverAllpLss) {
        this._OverAllpLss = _OverAllpLss;
    }

    public String get_RealpLss() {
        return _RealpLss;
    }

    public void set_RealpLss(String _RealpLss) {
        this._RealpLss = _RealpLss;
    }

    /**
     * getscrpCode and setscrpCode have no separator after get/set, unlike the get_ pairs above and
     * the capitalized pairs below.
     */
    public String getscrpCode() {
        return _scrpCode;
    }

    public void setscrpCode(String _scrpCode) {
        this._scrpCode = _scrpCode;
    }

    /**
     * @return The _price
     */
    public String getPrice() {
        return _price;
    }

    /**
     * @param _price The _price
     */
    public void setPrice(String _price) {
        this._price = _price;
    }

    /**
     * @return The _ot
     */
    public String getOt() {
        return _ot;
    }

    /**
     * @param _ot The _ot
     */
    public void setOt(String _ot) {
        this._ot = _ot;
    }

    /**
     * @return The _netQty
     */
    public String getNetQty() {
        return _netQty;
    }

    /**
     * @param _netQty The _netQty
     */
    public void setNetQty(String _netQty) {
        this._netQty = _netQty;
    }

    /**
     * @return The _avg
     */
    public String getAvg() {
        return _avg;
    }

    /**
     * @param _avg The _avg
     */
    public void setAvg(String _avg) {
        this._avg = _avg;
    }

    /**
     * @return The _pLss
     */
    public String getProLoss() {
        // Reads _pLss; this value is separate from _todayPrLoss, _OverAllpLss and _RealpLss, and
        // none of them is updated when another changes.
        return _pLss;
    }

    /**
     * @param _pLss The _pLss
     */
    public void setProLoss(String _pLss) {
        this._pLss = _pLss;
    }

    /**
     * @return The _hiPrice
     */
    public String getHiPrice() {
        return _hiPrice;
    }

    /**
     * @param _hiPrice The _hiPrice
     */
    public void setHiPrice(String _hiPrice) {
        this._hiPrice = _hiPrice;
    }

    /**
     * @return The _lwPrice
     */
    public String getLwPrice() {
        return _lwPrice;
    }

    /**
     * @param _lwPrice The _lwPrice
     */
    public void setLwPrice(String _lwPrice) {
        this._lwPrice = _lwPrice;
    }

    /**
     * @return The _purQty
     */
    public String getPurQty() {
        // Quantities come back as text; parsing an unset field fails, since Integer.parseInt and
        // Double.parseDouble both throw when given null.
        return _purQty;
    }

    /**
     * @param _purQty The _purQty
     */
    public void setPurQty(String _purQty) {
        this._purQty = _purQty;
    }

    /**
     * @return The _saleQty
     */
    public String getSaleQty() {
        return _saleQty;
    }

    /**
     * @param _saleQty The _saleQty
     */
    public void setSaleQty(String _saleQty) {
        this._saleQty = _saleQty;
    }

    /**
     * @return The _purAvg
     */
    public String getPurAvg() {
        return _purAvg;
    }

    /**
     * @param _purAvg The _purAvg
     */
    public void setPurAvg(String _purAvg) {
        this._purAvg = _purAvg;
    }

    /**
     * @return The _saleAvg
     */
    public String getSaleAvg() {
        return _saleAvg;
    }

    /**
     * @param _saleAvg The _saleAvg
     */
    public void setSaleAvg(String _saleAvg) {
        this._saleAvg = _saleAvg;
    }

    /**
     * @return The _purVal
     */
    public String getPurVal() {
        return _purVal;
    }

    /**
     * @param _purVal The _purVal
     */
    public void setPurVal(String _purVal) {
        this._purVal = _purVal;
    }

    /**
     * @return The _saleVal
     */
    public String getSaleVal() {
        return _saleVal;
    }

    /**
     * @param _saleVal The _saleVal
     */
    public void setSaleVal(String _saleVal) {
        this._saleVal = _saleVal;
    }

    /**
     * @return The _netVal
     */
    public String getNetVal() {
        return _netVal;
    }

    /**
     * @param _netVal The _netVal
     */
    public void setNetVal(String _netVal) {
        this._netVal = _netVal;
    }

    /**
     * @return The _mktVal
     */
    public String getMktVal() {
        return _mktVal;
    }

    /**
     * @param _mktVal The _mktVal
     */
    public void setMktVal(String _mktVal) {
        this._mktVal = _mktVal;
    }

    /**
     * @return The _52WL
     */
    public String get52WL() {
        // get52WL and get52WH return _52WL and _52WH exactly as stored; no check keeps one below
        // the other.
        return _52WL;
    }

    /**
     * @param _52WL The _52WL
     */
    public void set52WL(String _52WL) {
        this._52WL = _52WL;
    }

    /**
     * @return The _52WH
     */
    public String get52WH() {
        return _52WH;
    }

    /**
     * @param _52WH The _52WH
     */
    public void set52WH(String _52WH) {
        this._52WH = _52WH;
    }

    /**
     * @return The _shortScript
     */
    public String getCShortScript() {
        // The getter for _shortScript is getCShortScript, with a leading C that the field name
        // does not have.
        return _shortScript;
    }

    /**
     * @param _shortScript The _shortScript
     */
    public void setCShortScript(String _shortScript) {
        this._shortScript = _shortScript;
    }
}
