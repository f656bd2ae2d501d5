/*
 * Holds one firm's entry as four text fields (firm number, name, _FinYrs and branch id), each
 * behind a getter and setter that store or return the String unchanged; an unset field reads as
 * null.
 */
package com.tormetro.CustomAdapter;

public class FirmGetset {

    private String _FirmNumber;
    private String _FinYrs;
    private String _BranchId;
    private String _FirmName;


    public String get_FirmName() {
        return this._FirmName;
    }

    public void set_FirmName(String pFirmName) {
        this._FirmName = pFirmName;
    }

    public String get_FirmNumber() {
        return this._FirmNumber;
    }

    public void set_FirmNumber(String pFirmNumber) {
        this._FirmNumber = pFirmNumber;
    }


    public String get_FinYrs() {
        return this._FinYrs;
    }

    public void set_FinYrs(String pFinYrs) {
        this._FinYrs = pFinYrs;
    }

    public String get_BranchId() {
        return this._BranchId;
    }

    public void set_BranchId(String pBranchId) {
        this._BranchId = pBranchId;
    }

}
