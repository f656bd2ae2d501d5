/*
 * Holds six String fields under the names _DpCode, _DpId, _Poa, _Default, _FirmBenf and
 * _RestrictoutGng, with one getter and one setter for each. Values are kept exactly as given, with
 * no checks.
 */
package com.tormetro.CustomAdapter;

public class DpGetset {
    /**
     * Flag-like fields such as _Poa and _Default are plain text here, and each is null until its
     * setter runs.
     */
    private String _DpCode, _DpId, _Poa, _Default, _FirmBenf, _RestrictoutGng;

    public String get_DpCode() {
        return _DpCode;
    }

    public void set_DpCode(String _DpCode) {
        this._DpCode = _DpCode;
    }

    public String get_DpId() {
        return _DpId;
    }

    public void set_DpId(String _DpId) {
        this._DpId = _DpId;
    }

    public String get_Poa() {
        return _Poa;
    }

    public void set_Poa(String _Poa) {
        this._Poa = _Poa;
    }

    public String get_Default() {
        return _Default;
    }

    public void set_Default(String _Default) {
        this._Default = _Default;
    }

    public String get_FirmBenf() {
        return _FirmBenf;
    }

    public void set_FirmBenf(String _FirmBenf) {
        this._FirmBenf = _FirmBenf;
    }

    public String get_RestrictoutGng() {
        return _RestrictoutGng;
    }

    public void set_RestrictoutGng(String _RestrictoutGng) {
        this._RestrictoutGng = _RestrictoutGng;
    }

}
