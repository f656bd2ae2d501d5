/*
 * Holds one position row as strings. The row has product, exchange, book type and settlement, then
 * a scrip code with net, purchase and sale quantities, averages and values, plus market rate and
 * value, the value behind getProLoss, two 52W values and a short script text. Accessors pass
 * values through without checks, so unset fields read as null. NDS holds a similar row with some
 * fields added and one removed.
 */
package com.tormetro.CustomAdapter;

public class NCS {
    /**
     * The exchange accessors here are get_exch and set_exch in lower case, unlike get_Exch in NDS,
     * so code that handles both types cannot share one method name.
     */
    private String _productCode,_exch,_booktype,_settlement;

    public String get_productCode() {
        return _productCode;
    }

    public void set_productCode(String value) {
        _productCode = value;
    }

    public String get_exch() {
        return _exch;
    }

    public void set_exch(String value) {
        _exch = value;
    }
    public String get_booktype() {
        return _booktype;
    }

    public void set_booktype(String value) {
        _booktype = value;
    }
    public String get_settlement() {
        return _settlement;
    }

    public void set_settlement(String value) {
        _settlement = value;
    }

    /**
     * Net quantity and net value are stored, not computed: setting _purQty to "100" and _saleQty
     * to "40" leaves _netQty null until setNetQty is called, so a caller that wants 60 must parse,
     * subtract and set it.
     */
    private String _scrpCode;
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
    private String _52WH;
    private String _52WL;
    private String _shortScript;

    /**
     * Getter names differ from their fields: getscrpCode keeps a lowercase letter after get,
     * getProLoss reads _pLss, and getCShortScript reads _shortScript.
     */
    public String getscrpCode() {
        return _scrpCode;
    }

    public void setscrpCode(String value) {
        _scrpCode = value;
    }

    public String getNetQty() {
        return _netQty;
    }

    public void setNetQty(String value) {
        _netQty = value;
    }

    public String getAvg() {
        return _avg;
    }

    public void setAvg(String value) {
        _avg = value;
    }

    public String getMktRt() {
        return _mktRt;
    }

    public void setMktRt(String value) {
        _mktRt = value;
    }

    public String getProLoss() {
        return _pLss;
    }

    public void setProLoss(String value) {
        _pLss = value;
    }

    public String getPurQty() {
        return _purQty;
    }

    public void setPurQty(String value) {
        _purQty = value;
    }

    public String getSaleQty() {
        return _saleQty;
    }

    public void setSaleQty(String value) {
        _saleQty = value;
    }

    public String getPurAvg() {
        return _purAvg;
    }

    public void setPurAvg(String value) {
        _purAvg = value;
    }

    public String getSaleAvg() {
        return _saleAvg;
    }

    public void setSaleAvg(String value) {
        _saleAvg = value;
    }

    public String getPurVal() {
        return _purVal;
    }

    public void setPurVal(String value) {
        _purVal = value;
    }

    public String getSaleVal() {
        return _saleVal;
    }

    public void setSaleVal(String value) {
        _saleVal = value;
    }

    public String getNetVal() {
        return _netVal;
    }

    public void setNetVal(String value) {
        _netVal = value;
    }

    public String getMktVal() {
        return _mktVal;
    }

    public void setMktVal(String value) {
        _mktVal = value;
    }

    /**
     * get52WL and set52WL come before the WH pair but touch only _52WL, and the two values are
     * independent of each other and of _mktRt.
     */
    public String get52WL() {
        return _52WL;
    }

    public void set52WL(String value) {
        _52WL = value;
    }

    public String get52WH() {
        return _52WH;
    }

    public void set52WH(String value) {
        _52WH = value;
    }

    public String getCShortScript() {
        return _shortScript;
    }

    public void setCShortScript(String value) {
        _shortScript = value;
    }

}
