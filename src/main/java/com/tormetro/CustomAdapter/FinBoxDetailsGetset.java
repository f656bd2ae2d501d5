/*
 * Holds one voucher's details as eleven text fields: _branchCode, _voucherDate, _Exch, _BookType,
 * _settelment, _product, _cashBank, _cheque, _paymode, _purpose and _Bnumber. Each has a getter
 * and setter that store or return the String with no checks, so a date or number is never parsed
 * here and an unset field reads as null.
 */
package com.tormetro.CustomAdapter;

public class FinBoxDetailsGetset {

    /**
     * Every value, including the voucher date, is kept as the caller supplied it, so its format
     * depends entirely on whoever sets it.
     */
    private String _branchCode;
    private String _voucherDate;
    private String _Exch;
    private String _BookType;
    private String _settelment;
    private String _product;
    private String _cashBank;
    private String _cheque;
    private String _paymode;
    private String _purpose;
    private String _Bnumber;


    public String get_Bnumber() {
        return this._Bnumber;
    }

    public void set_Bnumber(String pBnumber) {
        this._Bnumber = pBnumber;
    }

    public String get_voucherDate() {
        return this._voucherDate;
    }

    public void set_voucherDate(String pVoucherDate) {
        this._voucherDate = pVoucherDate;
    }

    public String get_branchCode() {
        return this._branchCode;
    }

    public void set_branchCode(String pBranchCode) {
        this._branchCode = pBranchCode;
    }

    public String get_Exch() {
        return this._Exch;
    }

    public void set_Exch(String pExch) {
        this._Exch = pExch;
    }

    public String get_BookType() {
        return this._BookType;
    }

    public void set_BookType(String pBookType) {
        this._BookType = pBookType;
    }

    /**
     * The accessors keep the field's spelling, get_settelment and set_settelment, so callers must
     * use those exact names.
     */
    public String get_settelment() {
        return this._settelment;
    }

    public void set_settelment(String pSettelment) {
        this._settelment = pSettelment;
    }

    public String get_product() {
        return this._product;
    }

    public void set_product(String pProduct) {
        this._product = pProduct;
    }

    public String get_cashBank() {
        return this._cashBank;
    }

    public void set_cashBank(String pCashBank) {
        this._cashBank = pCashBank;
    }

    public String get_cheque() {
        return this._cheque;
    }

    public void set_cheque(String pCheque) {
        this._cheque = pCheque;
    }

    public String get_paymode() {
        return this._paymode;
    }

    public void set_paymode(String pPaymode) {
        this._paymode = pPaymode;
    }

    public String get_purpose() {
        return this._purpose;
    }

    public void set_purpose(String pPurpose) {
        this._purpose = pPurpose;
    }

}
