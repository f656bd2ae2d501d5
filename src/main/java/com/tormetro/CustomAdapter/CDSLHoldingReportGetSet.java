/*
 * Holds one row of a holding report as six String values, each stored and returned unchanged by
 * its getter and setter pair with no parsing, checking or defaulting, so a field reads as null
 * until its setter runs.
 */
package com.tormetro.CustomAdapter;

public class CDSLHoldingReportGetSet {
    private String _isinCode;
    private String _hlding;
    private String _qty;
    private String _mktRt;
    private String _mktVal;
    private String _hldDetail;

    /**
     * This pair keeps a lower-case i after get and set, unlike the other pairs here, so callers
     * must match that spelling.
     */
    public String getisinCode() {
        return _isinCode;

    }

    public void setisinCode(String isinCode) {
        this._isinCode = isinCode;

    }

    public String getHolding() {
        return _hlding;

    }

    public void setHolding(String Holding) {
        this._hlding = Holding;

    }

    public String getQty() {
        return _qty;

    }

    public void setQty(String qty) {
        this._qty = qty;

    }

    public String getMktRt() {
        return _mktRt;

    }

    public void setMktRt(String MktRt) {
        this._mktRt = MktRt;

    }

    public String getMktVal() {
        return _mktVal;

    }

    public void setMktVal(String MktVal) {
        this._mktVal = MktVal;

    }

    public String getHldDetail() {
        return _hldDetail;

    }

    public void setHldDetail(String HldDetail) {
        this._hldDetail = HldDetail;

    }


}
