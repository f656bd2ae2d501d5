/*
 * Carries one ledger entry as strings: branch, product, book type and its name, settlement, two
 * dates, voucher, credit and debit balances, a balance, narration, exchange and bank code. Each
 * accessor copies its value in or out without checks, so a field that was never set reads as null.
 */
package com.tormetro.CustomAdapter;

public class LdLedger {
    /**
     * _CrBal and _DrBal are public, so code may assign them directly; setCrBal and setDrBal write
     * the same fields, and getCrBal and getDrBal see either kind of write.
     */
    public String _CrBal, _DrBal;
    private String _branchCode, _productCode,_bookType,_tranDate;
    private String _settlement, _date, _voucher, _balnc, _narrn, _exch, _banckCode, _DrCrBal,_booktypeName;

    public String get_booktypeName() {
        return _booktypeName;
    }

    public void set_booktypeName(String value) {
        _booktypeName = value;
    }

    public String get_branchCode() {
        return _branchCode;
    }

    public void set_branchCode(String value) {
        _branchCode = value;
    }

    public String get_productCode() {
        return _productCode;
    }

    public void set_productCode(String value) {
        _productCode = value;
    }

    public String get_bookType() {
        return _bookType;
    }

    public void set_bookType(String value) {
        _bookType = value;
    }

    /**
     * _tranDate and _date are separate fields, and setting one leaves the other unchanged.
     */
    public String get_tranDate() {
        return _tranDate;
    }

    public void set_tranDate(String value) {
        _tranDate = value;
    }

    public String get_settlement() {
        return _settlement;
    }

    public void set_settlement(String value) {
        _settlement = value;
    }

    /**
     * From here the accessors drop the get_ style: getDate, getBalance, getNarr and getBankCode
     * read _date, _balnc, _narrn and _banckCode, so searching by the getter name will not find the
     * field.
     */
    public String getDate() {
        return _date;
    }

    public void setDate(String value) {
        _date = value;
    }

    public String getVoucher() {
        return _voucher;
    }

    public void setVoucher(String value) {
        _voucher = value;
    }

    public String getCrBal() {
        return _CrBal;
    }

    public void setCrBal(String value) {
        _CrBal = value;
    }

    public String getDrBal() {
        return _DrBal;
    }

    public void setDrBal(String value) {
        _DrBal = value;
    }

    public String getBalance() {
        return _balnc;
    }

    public void setBalance(String value) {
        _balnc = value;
    }

    public String getNarr() {
        return _narrn;
    }

    public void setNarr(String value) {
        _narrn = value;
    }

    public String getExch() {
        return _exch;
    }

    public void setExch(String value) {
        _exch = value;
    }

    public String getBankCode() {
        return _banckCode;
    }

    public void setBankCode(String value) {
        _banckCode = value;
    }
}
