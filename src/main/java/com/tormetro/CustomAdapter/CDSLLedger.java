/*
 * Holds one ledger row as eight String values, each stored and returned unchanged by a getter and
 * setter pair with no parsing or arithmetic. The balance is therefore whatever the caller sets,
 * not a value derived from the credit and debit fields.
 */
package com.tormetro.CustomAdapter;

public class CDSLLedger {
    private String _date;
    /**
     * The credit and debit fields are public, so callers can assign them directly as well as
     * through setCrBal and setDrBal, and the getters return the latest value from either route.
     */
    public String _CrBal;
    public String _DrBal;
    private String _balnc;
    private String _voucher;
    private String _exch;
    private String _narrn;
    private String _banckCode;

    public String getDate() {
        return _date;

    }

    public void setDate(String date) {
        this._date = date;

    }

    public String getVoucher() {
        return _voucher;

    }

    public void setVoucher(String voucher) {
        this._voucher = voucher;
    }


    public String getCrBal() {
        return _CrBal;
    }

    public void setCrBal(String CrBal) {
        this._CrBal = CrBal;
    }

    public String getDrBal() {
        return _DrBal;
    }

    public void setDrBal(String DrBal) {
        this._DrBal = DrBal;
    }

    public String getBalance() {
        return _balnc;
    }

    public void setBalance(String balance) {
        this._balnc = balance;
    }

    public String getNarr() {
        return _narrn;
    }

    public void setNarr(String narr) {
        this._narrn = narr;
    }
    public String getExch() {
        return _exch;
    }

    public void setExch(String exch) {
        this._exch = exch;
    }
    public String getBankCode() {
        return _banckCode;
    }

    public void setBankCode(String bankCode) {
        this._banckCode = bankCode;
    }
}
