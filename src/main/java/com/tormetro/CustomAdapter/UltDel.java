/*
 * Holds one delivery or pledge row as String fields set one at a time. Every value stays text as
 * passed, nothing is parsed or derived, and any field never set stays null. Stock, delivery,
 * receipt and valuation figures sit side by side without links, so changing one never updates
 * another, and callers must parse values before arithmetic.
 */
package com.tormetro.CustomAdapter;

/**
 * One scrip row of the ultimate delivery / pledge reports: stock, delivery and receipt quantities,
 * rates and valuations, kept as the Strings given. The market rate is read with getMktRate and
 * written with setMktrate (both spellings are what the callers use).
 */
public class UltDel {
    /**
     * Beneficiary, net and POA stock are three separate quantities; net stock is not computed from
     * the other two here.
     */
    private String _benStock;
    /**
     * The BSE code, NSE symbol, ISIN, short script name and _scrpCode are all kept; none is used
     * to look up another.
     */
    private String _bseCode;
    private String _cShortScript;
    private String _isinCode;
    private String _marketValue;
    private String _mktRate;
    private String _netStock;
    private String _nseSym;
    private String _poaStock;
    /**
     * These are the quantities still to deliver and to receive. The delivered and received fields
     * below are separate and are not subtracted from these.
     */
    private String _toDel;
    private String _toRec;
    /**
     * Valuation and market value are stored as given, not computed from the market rate and a
     * quantity.
     */
    private String _valuation;
    private String _delivered;
    private String _grosspoaQty;
    private String _illiquid;
    /**
     * Margin quantity and pledge stock are independent fields; neither is checked against the
     * stock quantities above.
     */
    private String _marginQty;
    private String _napproved;
    /**
     * _netfactorVal and _nvalfactore are both stored as text; no valuation here is multiplied by
     * either.
     */
    private String _netfactorVal;
    private String _nvalfactore;
    /**
     * Open, purchased and sold quantities are kept separately; no closing figure is worked out
     * from them.
     */
    private String _openQty;
    private String _pledgeStk;
    private String _purchases;
    private String _recieved;
    private String _soldqty;
    private String _scrpCode;

    /**
     * The first twelve fields use getX/setX names and the next twelve use get_x/set_x. _scrpCode
     * uses getscrpCode/setscrpCode. Callers must use each exact spelling.
     */
    public String getBenStock() {
        return _benStock;
    }

    public void setBenStock(String value) {
        _benStock = value;
    }

    public String getBseCode() {
        return _bseCode;
    }

    public void setBseCode(String value) {
        _bseCode = value;
    }

    public String getCShortScript() {
        return _cShortScript;
    }

    public void setCShortScript(String value) {
        _cShortScript = value;
    }

    public String getIsinCode() {
        return _isinCode;
    }

    public void setIsinCode(String value) {
        _isinCode = value;
    }

    public String getMarketValue() {
        return _marketValue;
    }

    public void setMarketValue(String value) {
        _marketValue = value;
    }

    public String getMktRate() {
        return _mktRate;
    }

    public void setMktrate(String value) {
        _mktRate = value;
    }

    public String getNetStock() {
        return _netStock;
    }

    public void setNetStock(String value) {
        _netStock = value;
    }

    public String getNseSym() {
        return _nseSym;
    }

    public void setNseSym(String value) {
        _nseSym = value;
    }

    public String getPoaStock() {
        return _poaStock;
    }

    public void setPoaStock(String value) {
        _poaStock = value;
    }

    public String getToDel() {
        return _toDel;
    }

    public void setToDel(String value) {
        _toDel = value;
    }

    public String getToRec() {
        return _toRec;
    }

    public void setToRec(String value) {
        _toRec = value;
    }

    public String getValuation() {
        return _valuation;
    }

    public void setValuation(String value) {
        _valuation = value;
    }

    public String get_delivered() {
        return _delivered;
    }

    public void set_delivered(String value) {
        _delivered = value;
    }

    public String get_grosspoaQty() {
        return _grosspoaQty;
    }

    public void set_grosspoaQty(String value) {
        _grosspoaQty = value;
    }

    public String get_illiquid() {
        return _illiquid;
    }

    public void set_illiquid(String value) {
        _illiquid = value;
    }

    public String get_marginQty() {
        return _marginQty;
    }

    public void set_marginQty(String value) {
        _marginQty = value;
    }

    public String get_napproved() {
        return _napproved;
    }

    public void set_napproved(String value) {
        _napproved = value;
    }

    public String get_netfactorVal() {
        return _netfactorVal;
    }

    public void set_netfactorVal(String value) {
        _netfactorVal = value;
    }

    public String get_nvalfactore() {
        return _nvalfactore;
    }

    public void set_nvalfactore(String value) {
        _nvalfactore = value;
    }

    public String get_openQty() {
        return _openQty;
    }

    public void set_openQty(String value) {
        _openQty = value;
    }

    public String get_pledgeStk() {
        return _pledgeStk;
    }

    public void set_pledgeStk(String value) {
        _pledgeStk = value;
    }

    public String get_purchases() {
        return _purchases;
    }

    public void set_purchases(String value) {
        _purchases = value;
    }

    public String get_recieved() {
        return _recieved;
    }

    public void set_recieved(String value) {
        _recieved = value;
    }

    public String get_soldqty() {
        return _soldqty;
    }

    public void set_soldqty(String value) {
        _soldqty = value;
    }

    public String getscrpCode() {
        return _scrpCode;
    }

    public void setscrpCode(String value) {
        _scrpCode = value;
    }
}
