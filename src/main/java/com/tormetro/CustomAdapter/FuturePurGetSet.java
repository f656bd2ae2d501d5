package com.tormetro.CustomAdapter;

/**
 * Plain holder of text values. No field is parsed or checked, so each getter returns exactly what
 * its setter last stored, and null until a setter runs.
 */
public class FuturePurGetSet {

    /**
     * Stock and balance figures are kept as strings, so any arithmetic needs parsing first. A
     * null, empty or non-numeric value passes through this class unchanged.
     */
    private String _BenStk;
    private String _PoaStk;
    private String _MargStk;
    private String _totStk;
    private String _Collat;
    private String _CurrBal;
    private String _BrCode;
    private String _Family;
    /**
     * Stored as given with no date parsing, so its format is whatever the caller supplied.
     */
    private String _openDate;
    private String _subGroup;
    /**
     * The numbered fields start at _C3, and this class has no _C1 or _C2. Code that walks them by
     * number must begin at 3.
     */
    private String _C3;
    private String _C4;
    private String _C5;
    private String _C6;
    private String _C7;
    private String _C8;
    private String _C9;
    private String _C10;
    private String _C11;
    private String _C12;
    /**
     * _Clientcode and _ClientName are separate fields. Setting one never updates the other, so
     * keeping them matched is up to the caller.
     */
    private String _Clientcode;
    private String _ClientName;
    private String _T7;
    private String _T15;

    /**
     * @return The _BenStk
     */
    public String get_BenStk() {
        return _BenStk;
    }

    /**
     * @param _BenStk The _BenStk
     */
    public void set_BenStk(String _BenStk) {
        // Stores the given reference as is. Passing null clears the value, and nothing rejects it.
        this._BenStk = _BenStk;
    }

    /**
     * @return The _PoaStk
     */
    public String get_PoaStk() {
        return _PoaStk;
    }

    /**
     * @param _PoaStk The _PoaStk
     */
    public void set_PoaStk(String _PoaStk) {
        this._PoaStk = _PoaStk;
    }

    /**
     * @return The _MargStk
     */
    public String get_MargStk() {
        return _MargStk;
    }

    /**
     * @param _MargStk The _MargStk
     */
    public void set_MargStk(String _MargStk) {
        this._MargStk = _MargStk;
    }

    /**
     * @return The _totStk
     */
    public String get_totStk() {
        return _totStk;
    }

    /**
     * @param _totStk The _totStk
     */
    public void set_totStk(String _totStk) {
        this._totStk = _totStk;
    }

    /**
     * @return The _Collat
     */
    public String get_Collat() {
        return _Collat;
    }

    /**
     * @param _Collat The _Collat
     */
    public void set_Collat(String _Collat) {
        this._Collat = _Collat;
    }

    /**
     * @return The _CurrBal
     */
    public String get_CurrBal() {
        return _CurrBal;
    }

    /**
     * @param _CurrBal The _CurrBal
     */
    public void set_CurrBal(String _CurrBal) {
        this._CurrBal = _CurrBal;
    }

    /**
     * @return The _BrCode
     */
    public String get_BrCode() {
        return _BrCode;
    }

    /**
     * @param _BrCode The _BrCode
     */
    public void set_BrCode(String _BrCode) {
        this._BrCode = _BrCode;
    }

    /**
     * @return The _Family
     */
    public String get_Family() {
        return _Family;
    }

    /**
     * @param _Family The _Family
     */
    public void set_Family(String _Family) {
        this._Family = _Family;
    }

    /**
     * @return The _openDate
     */
    public String get_openDate() {
        return _openDate;
    }

    /**
     * @param _openDate The _openDate
     */
    public void set_openDate(String _openDate) {
        this._openDate = _openDate;
    }

    /**
     * @return The _subGroup
     */
    public String get_subGroup() {
        return _subGroup;
    }

    /**
     * @param _subGroup The _subGroup
     */
    public void set_subGroup(String _subGroup) {
        this._subGroup = _subGroup;
    }

    /**
     * @return The _C3
     */
    public String get_C3() {
        return _C3;
    }

    /**
     * @param _C3 The _C3
     */
    public void set_C3(String _C3) {
        this._C3 = _C3;
    }

    /**
     * @return The _C4
     */
    public String get_C4() {
        return _C4;
    }

    /**
     * @param _C4 The _C4
     */
    public void set_C4(String _C4) {
        this._C4 = _C4;
    }

    /**
     * @return The _C5
     */
    public String get_C5() {
        return _C5;
    }

    /**
     * @param _C5 The _C5
     */
    public void set_C5(String _C5) {
        this._C5 = _C5;
    }

    /**
     * @return The _C6
     */
    public String get_C6() {
        return _C6;
    }

    /**
     * @param _C6 The _C6
     */
    public void set_C6(String _C6) {
        this._C6 = _C6;
    }

    /**
     * @return The _C7
     */
    public String get_C7() {
        return _C7;
    }

    /**
     * @param _C7 The _C7
     */
    public void set_C7(String _C7) {
        this._C7 = _C7;
    }

    /**
     * @return The _C8
     */
    public String get_C8() {
        return _C8;
    }

    /**
     * @param _C8 The _C8
     */
    public void set_C8(String _C8) {
        this._C8 = _C8;
    }

    /**
     * @return The _C9
     */
    public String get_C9() {
        return _C9;
    }

    /**
     * @param _C9 The _C9
     */
    public void set_C9(String _C9) {
        this._C9 = _C9;
    }

    /**
     * @return The _C10
     */
    public String get_C10() {
        return _C10;
    }

    /**
     * @param _C10 The _C10
     */
    public void set_C10(String _C10) {
        this._C10 = _C10;
    }

    /**
     * @return The _C11
     */
    public String get_C11() {
        return _C11;
    }

    /**
     * @param _C11 The _C11
     */
    public void set_C11(String _C11) {
        this._C11 = _C11;
    }

    /**
     * @return The _C12
     */
    public String get_C12() {
        return _C12;
    }

    /**
     * @param _C12 The _C12
     */
    public void set_C12(String _C12) {
        this._C12 = _C12;
    }

    /**
     * @return The _Clientcode
     */
    public String get_Clientcode() {
        return _Clientcode;
    }

    /**
     * @param _Clientcode The _Clientcode
     */
    public void set_Clientcode(String _Clientcode) {
        this._Clientcode = _Clientcode;
    }

    /**
     * @return The _ClientName
     */
    public String get_ClientName() {
        return _ClientName;
    }

    /**
     * @param _ClientName The _ClientName
     */
    public void set_ClientName(String _ClientName) {
        this._ClientName = _ClientName;
    }

    /**
     * @return The _T7
     */
    public String get_T7() {
        return _T7;
    }

    /**
     * @param _T7 The _T7
     */
    public void set_T7(String _T7) {
        this._T7 = _T7;
    }

    /**
     * @return The _T15
     */
    public String get_T15() {
        return _T15;
    }

    /**
     * @param _T15 The _T15
     */
    public void set_T15(String _T15) {
        this._T15 = _T15;
    }
}
