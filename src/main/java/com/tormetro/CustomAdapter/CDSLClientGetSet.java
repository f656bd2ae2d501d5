/*
 * Holds three private strings, each with a plain getter and setter. Nothing is validated, and each
 * field is null until its setter is called.
 */
package com.tormetro.CustomAdapter;

public class CDSLClientGetSet {

    private String _cFirmNumber;
    private String _cclientBOID;
    private String _cClientName;

    public String get_cFirmNumber() {
        return _cFirmNumber;
    }

    public void set_cFirmNumber(String _cFirmNumber) {
        this._cFirmNumber = _cFirmNumber;
    }

    public String get_cclientBOID() {
        return _cclientBOID;
    }

    public void set_cclientBOID(String _cclientBOID) {
        this._cclientBOID = _cclientBOID;
    }

    public String get_cClientName() {
        return _cClientName;
    }

    public void set_cClientName(String _cClientName) {
        this._cClientName = _cClientName;
    }
}
