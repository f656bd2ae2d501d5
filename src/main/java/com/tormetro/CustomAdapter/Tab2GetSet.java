/*
 * Carries one fund-detail row as String fields set one at a time. None is parsed or derived, so
 * _totalStk is not worked out from the approved and unapproved figures, and callers must parse any
 * value before using it as a number.
 */
package com.tormetro.CustomAdapter;

/**
 * One scrip row of the NBFC fund detail tab: quantities, approved/unapproved stock, market rate and
 * valuation factor, kept as the Strings given.
 */
public class Tab2GetSet {
    private String _quantity;
    private String _totalAppStk;
    private String _totalStk;
    private String _totalUnAppStk;
    /**
     * The rate and the valuation factor stay text; no value here is multiplied by them.
     */
    private String _mrktRate;
    private String _nValFactor;
    private String _scripCode;
    private String _scripName;
    private String _clientcode;

    public String getQuantity() {
        return _quantity;
    }

    public void setQuantity(String value) {
        _quantity = value;
    }

    public String getTotalAppStk() {
        return _totalAppStk;
    }

    public void setTotalAppStk(String value) {
        _totalAppStk = value;
    }

    public String getTotalStk() {
        return _totalStk;
    }

    public void setTotalStk(String value) {
        _totalStk = value;
    }

    public String getTotalUnAppStk() {
        return _totalUnAppStk;
    }

    public void setTotalUnAppStk(String value) {
        _totalUnAppStk = value;
    }

    /**
     * From here the accessors put a lowercase letter after get or set (getmrktRate, setscripCode),
     * unlike getQuantity above; callers must use these exact spellings.
     */
    public String getmrktRate() {
        return _mrktRate;
    }

    public void setmrktRate(String value) {
        _mrktRate = value;
    }

    public String getnValFactor() {
        return _nValFactor;
    }

    public void setnValFactor(String value) {
        _nValFactor = value;
    }

    public String getscripCode() {
        return _scripCode;
    }

    public void setscripCode(String value) {
        _scripCode = value;
    }

    public String getscripName() {
        return _scripName;
    }

    public void setscripName(String value) {
        _scripName = value;
    }

    public void setclientcode(String value) {
        _clientcode = value;
    }
}
