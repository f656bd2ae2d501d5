/*
 * Holds one transaction row as eight String values: date, txnCd, credit and debit values, closing
 * balance, isin, short name and nar. Each is stored and returned unchanged, with no arithmetic
 * linking the balances.
 */
package com.tormetro.CustomAdapter;

public class CDSLTxn {

    private String _date;
    private String _txnCd;
    private String _CrBal;
    /**
     * The fields from _DrBal on are public and can be assigned without the setters, while _date,
     * _txnCd and _CrBal are reachable only through getDate, getTxnCd, getCr and their setters.
     */
    public String _DrBal;
    public String _ClosingBal;
    public String _isin;
    public String _shortName;
    public String _nar;

    public String getDate() {
        return _date;

    }

    public void setDate(String date) {
        this._date = date;

    }

    public String getTxnCd() {
        return _txnCd;

    }

    public void setTxnCd(String TxnCd) {
        this._txnCd = TxnCd;

    }

    public String getCr() {
        return _CrBal;
    }

    public void setCr(String CrBal) {
        this._CrBal = CrBal;
    }

    public String getDr() {
        return _DrBal;
    }

    public void setDr(String DrBal) {
        this._DrBal = DrBal;
    }

    public String getClosingBal() {
        return _ClosingBal;
    }

    public void setClosingBal(String ClosingBal) {
        this._ClosingBal = ClosingBal;
    }
    public String getIsin() {
        return _isin;
    }

    public void setIsin(String Isin) {
        this._isin = Isin;
    }
    public String getShortName() {
        return _shortName;
    }

    public void setShortName(String ShortName) {
        this._shortName = ShortName;
    }
    public String getnar() {
        return _nar;
    }

    public void setnar(String Nar) {
        this._nar = Nar;
    }
}
