/*
 * Holds one row of text values for a client and a scrip under the name GCNOS, filled through
 * setters and read back through the matching getters. Every field is a String that starts as null,
 * and each setter stores the reference it is given with no parsing, trimming or null check, so
 * quantities, averages and dates stay as text until whoever reads them parses them. Two naming
 * styles sit side by side: get_/set_ pairs for the fields declared at the top and getGC/setGC
 * pairs for the fields declared at the end, with _scrpCode reachable through both.
 */
package com.tormetro.CustomAdapter;

@SuppressWarnings("unused")
public class GCNOS {
    /**
     * The fields from here to _RealpLss are reached through get_/set_ accessors named after the
     * field itself.
     */
    private String _clientCode;
    private String _clientName;
    private String _exch;
    private String _booktype;
    private String _settlement;
    private String _tranDate;
    private String _todayPrLoss;
    private String _noOfTrades;
    private String _volTradedToday;
    private String _lastUpdateDate;
    private String _FamilyClientCode;
    private String _FamilyClientName;
    /**
     * _osQty, _osAvg and _osVal are stored separately, and nothing here keeps _osVal in step with
     * the other two, so a caller that changes one must set the others itself.
     */
    private String _osQty;
    private String _osAvg;
    private String _osVal;
    /**
     * _OverAllpLss and _RealpLss are independent of _todayPrLoss and of _pLss further down;
     * setting one never updates another.
     */
    private String _OverAllpLss;
    private String _RealpLss;

    /**
     * Returns null until set_clientCode has been called, as does every getter here for its own
     * field.
     */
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

    public String get_exch() {
        return _exch;
    }

    public void set_exch(String _exch) {
        this._exch = _exch;
    }

    public String get_booktype() {
        return _booktype;
    }

    public void set_booktype(String _booktype) {
        this._booktype = _booktype;
    }

    public String get_settlement() {
        return _settlement;
    }

    public void set_settlement(String _settlement) {
        this._settlement = _settlement;
    }

    /**
     * _tranDate and _lastUpdateDate are plain text, so no date format is enforced, and comparing
     * them as strings orders them by characters rather than by calendar.
     */
    public String get_tranDate() {
        return _tranDate;
    }

    public void set_tranDate(String _tranDate) {
        this._tranDate = _tranDate;
    }

    public String get_todayPrLoss() {
        return _todayPrLoss;
    }

    public void set_todayPrLoss(String _todayPrLoss) {
        this._todayPrLoss = _todayPrLoss;
    }

    /**
     * The count comes back as text; a caller that needs a number must parse it, and
     * Integer.parseInt throws NumberFormatException on null or on text that is not all digits.
     */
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

    public String get_osQty() {
        return _osQty;
    }

    public void set_osQty(String _osQty) {
        this._osQty = _osQty;
    }

    public String get_osAvg() {
        return _osAvg;
    }

    public void set_osAvg(String _osAvg) {
        this._osAvg = _osAvg;
    }

    public String get_osVal() {
        return _osVal;
    }

    public void set_osVal(String _osVal) {
        this._osVal = _osVal;
    }

    /**
     * get_scrpCode and set_scrpCode work on the same _scrpCode field as getGCscrpCode and
     * setGCscrpCode below, so a value written through either pair is read back through both.
     */
    public String get_scrpCode() {
        return _scrpCode;
    }

    public void set_scrpCode(String _scrpCode) {
        this._scrpCode = _scrpCode;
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
     * Declared after the methods that use it; Java resolves fields across the whole class body, so
     * this position changes nothing.
     */
    private String _scrpCode;

    /**
     * Second accessor pair for _scrpCode, in the GC naming used by the fields declared at the end
     * of the class.
     */
    public String getGCscrpCode() {
        return _scrpCode;
    }

    public void setGCscrpCode(String _scrpCode) {
        this._scrpCode = _scrpCode;
    }

    /**
     * @return The _netQty
     */
    public String getGCNetQty() {
        return _netQty;
    }

    /**
     * @param _netQty The _netQty
     */
    public void setGCNetQty(String _netQty) {
        this._netQty = _netQty;
    }

    /**
     * @return The _avg
     */
    public String getGCAvg() {
        return _avg;
    }

    /**
     * @param _avg The _avg
     */
    public void setGCAvg(String _avg) {
        this._avg = _avg;
    }

    /**
     * @return The _mktRt
     */
    public String getGCMktRt() {
        return _mktRt;
    }

    /**
     * @param _mktRt The _mktRt
     */
    public void setGCMktRt(String _mktRt) {
        this._mktRt = _mktRt;
    }

    /**
     * @return The _pLss
     */
    public String getGCProLoss() {
        // The accessor name and the field name differ here: getGCProLoss reads _pLss.
        return _pLss;
    }

    /**
     * @param _pLss The _pLss
     */
    public void setGCProLoss(String _pLss) {
        this._pLss = _pLss;
    }

    /**
     * @return The _purQty
     */
    public String getGCPurQty() {
        return _purQty;
    }

    /**
     * @param _purQty The _purQty
     */
    public void setGCPurQty(String _purQty) {
        this._purQty = _purQty;
    }

    /**
     * @return The _saleQty
     */
    public String getGCSaleQty() {
        return _saleQty;
    }

    /**
     * @param _saleQty The _saleQty
     */
    public void setGCSaleQty(String _saleQty) {
        this._saleQty = _saleQty;
    }

    /**
     * @return The _purAvg
     */
    public String getGCPurAvg() {
        return _purAvg;
    }

    /**
     * @param _purAvg The _purAvg
     */
    public void setGCPurAvg(String _purAvg) {
        this._purAvg = _purAvg;
    }

    /**
     * @return The _saleAvg
     */
    public String getGCSaleAvg() {
        return _saleAvg;
    }

    /**
     * @param _saleAvg The _saleAvg
     */
    public void setGCSaleAvg(String _saleAvg) {
        this._saleAvg = _saleAvg;
    }

    /**
     * @return The _purVal
     */
    public String getGCPurVal() {
        return _purVal;
    }

    /**
     * @param _purVal The _purVal
     */
    public void setGCPurVal(String _purVal) {
        this._purVal = _purVal;
    }

    /**
     * @return The _saleVal
     */
    public String getGCSaleVal() {
        return _saleVal;
    }

    /**
     * @param _saleVal The _saleVal
     */
    public void setGCSaleVal(String _saleVal) {
        this._saleVal = _saleVal;
    }

    /**
     * @return The _netVal
     */
    public String getGCNetVal() {
        return _netVal;
    }

    /**
     * @param _netVal The _netVal
     */
    public void setGCNetVal(String _netVal) {
        this._netVal = _netVal;
    }

    /**
     * @return The _mktVal
     */
    public String getGCMktVal() {
        return _mktVal;
    }

    /**
     * @param _mktVal The _mktVal
     */
    public void setGCMktVal(String _mktVal) {
        this._mktVal = _mktVal;
    }

    /**
     * @return The _52WL
     */
    public String getGC52WL() {
        // _52WL and _52WH are stored independently; nothing checks one against the other.
        return _52WL;
    }

    /**
     * @param _52WL The _52WL
     */
    public void setGC52WL(String _52WL) {
        this._52WL = _52WL;
    }

    /**
     * @return The _52WH
     */
    public String getGC52WH() {
        return _52WH;
    }

    /**
     * @param _52WH The _52WH
     */
    public void setGC52WH(String _52WH) {
        this._52WH = _52WH;
    }

    /**
     * @return The _shortScript
     */
    public String getGCCShortScript() {
        // This getter carries an extra C after GC, so it is getGCCShortScript rather than
        // getGCShortScript like the pattern of its neighbours.
        return _shortScript;
    }

    /**
     * @param _shortScript The _shortScript
     */
    public void setGCCShortScript(String _shortScript) {
        this._shortScript = _shortScript;
    }

    /**
     * Fields for the getGC/setGC accessors above, null until set like the rest. _netQty is not
     * computed from _purQty and _saleQty, nor _netVal from _purVal and _saleVal, nor _mktVal from
     * _mktRt; each holds whatever the caller last stored.
     */
    private String _netQty;
    private String _avg;
    private String _mktRt;
    private String _pLss;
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
}
