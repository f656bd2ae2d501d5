package com.tormetro.CustomAdapter;

/**
 * Only silences warnings about members that are not referenced. It has no effect at runtime.
 */
@SuppressWarnings("unused")
public class Holding {
    /**
     * @return The _isinCode
     */
    public String getisinCode() {
        return _isinCode;
    }

    /**
     * @param _isinCode The _isinCode
     */
    public void setisinCode(String _isinCode) {
        this._isinCode = _isinCode;
    }

    /**
     * @return The _hlding
     */
    public String getHolding() {
        // Returns _hlding, not _hldDetail. The two fields are set independently.
        return _hlding;
    }

    /**
     * @param _hlding The _hlding
     */
    public void setHolding(String _hlding) {
        this._hlding = _hlding;
    }

    /**
     * @return The _qty
     */
    public String getQty() {
        return _qty;
    }

    /**
     * @param _qty The _qty
     */
    public void setQty(String _qty) {
        this._qty = _qty;
    }

    /**
     * @return The _mktRt
     */
    public String getMktRt() {
        return _mktRt;
    }

    /**
     * @param _mktRt The _mktRt
     */
    public void setMktRt(String _mktRt) {
        this._mktRt = _mktRt;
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
     * @return The _hldDetail
     */
    public String getHldDetail() {
        return _hldDetail;
    }

    /**
     * @param _hldDetail The _hldDetail
     */
    public void setHldDetail(String _hldDetail) {
        this._hldDetail = _hldDetail;
    }

    /**
     * Declared after the accessors, which Java allows. With no initializers each field starts as
     * null.
     */
    private String _isinCode;
    private String _hlding;
    /**
     * _mktVal is not derived from _qty and _mktRt here. All three are stored as separate strings.
     */
    private String _qty;
    private String _mktRt;
    private String _mktVal;
    private String _hldDetail;
}
