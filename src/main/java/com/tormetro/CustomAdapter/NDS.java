/*
 * Holds one position row as strings, much like NCS, but with a price, an _ot value, BF quantity
 * and value, and a market field added, and with no market-rate field. Getters return fields
 * unchanged, and setters store their arguments without checks, so unset fields read as null and
 * fields may be set in any order.
 */
package com.tormetro.CustomAdapter;

public class NDS {
    /**
     * The exchange accessors are get_Exch and set_Exch with a capital E, while NCS uses get_exch,
     * so a caller moving between the two types must change the method name.
     */
    private String _productCode,_Exch,_booktype,_settlement;

    public String get_productCode() {
        return _productCode;
    }

    public void set_productCode(String value) {
        _productCode = value;
    }

    public String get_Exch() {
        return _Exch;
    }

    public void set_Exch(String value) {
        _Exch = value;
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

    private String _scrpCode;
    private String _price;
    private String _ot;
    private String _netQty;
    private String _avg;
    private String _pLss;
    /**
     * _bfQty and _bfVal are kept apart from the purchase and sale figures; setting them does not
     * change _netQty or _netVal, which hold only what setNetQty and setNetVal were given.
     */
    private String _bfQty;
    private String _bfVal;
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
     * _Market is separate from _mktVal and from the exchange field, so getMarket and getMktVal
     * return different fields.
     */
    private String _Market;

    public String getscrpCode() {
        return _scrpCode;
    }

    public void setscrpCode(String value) {
        _scrpCode = value;
    }

    /**
     * Price and _ot use getPrice and getOt here, while NCST reaches fields of the same names
     * through get_price and get_ot.
     */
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

    /**
     * getProLoss reads _pLss; no arithmetic here ties it to _avg, _price or the quantities, so an
     * old value stays until setProLoss replaces it.
     */
    public String getProLoss() {
        return _pLss;
    }

    public void setProLoss(String value) {
        _pLss = value;
    }

    public String getBFQty() {
        return _bfQty;
    }

    public void setBFQty(String value) {
        _bfQty = value;
    }

    public String getBFVal() {
        return _bfVal;
    }

    public void setBFVal(String value) {
        _bfVal = value;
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

    /**
     * getCShortScript and setCShortScript work on _shortScript despite the extra C in their names.
     */
    public String getCShortScript() {
        return _shortScript;
    }

    public void setCShortScript(String value) {
        _shortScript = value;
    }
    public String getMarket() {
        return _Market;
    }

    public void setMarket(String value) {
        _Market = value;
    }
}
