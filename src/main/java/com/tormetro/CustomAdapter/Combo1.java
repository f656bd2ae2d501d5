/*
 * Holds two strings with a getter and setter each; the exchange pair is named getExc and setExch.
 */
package com.tormetro.CustomAdapter;

public class Combo1 {
    private String _strDpId,_strExch;

    public String getExc() {
        return _strExch;
    }
    public void setExch(String value) {
        this._strExch = value;
    }

    public String get_strDpId() {
        return _strDpId;
    }

    public void set_strDpId(String _strDpId) {
        this._strDpId = _strDpId;
    }
}
