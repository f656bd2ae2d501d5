/*
 * Holds one record of nine String fields: date, product code, debit, credit, balance, number of
 * days, debit and credit rates, and an interest amount. It has one getter and one setter per
 * field. Values are stored and returned as given, with no parsing or checks, so numbers stay in
 * whatever text form the caller supplies.
 */
package com.tormetro.CustomAdapter;

public class DelayBreakGetSet {
    /**
     * Every field starts as null until its setter is called, and a setter accepts null.
     */
    private String _Date, _ProductCode, _Credit, _Bal, _NoOfDays, _DebitPer, _CreditPer, _IntAmt, _Debit;

    public String get_Debit() {
        return _Debit;
    }

    public void set_Debit(String _Debit) {
        this._Debit = _Debit;
    }

    public String get_Date() {
        return _Date;
    }

    public void set_Date(String _Date) {
        this._Date = _Date;
    }

    public String get_ProductCode() {
        return _ProductCode;
    }

    public void set_ProductCode(String _ProductCode) {
        this._ProductCode = _ProductCode;
    }

    public String get_Credit() {
        return _Credit;
    }

    public void set_Credit(String _Credit) {
        this._Credit = _Credit;
    }

    public String get_Bal() {
        return _Bal;
    }

    public void set_Bal(String _Bal) {
        this._Bal = _Bal;
    }

    public String get_NoOfDays() {
        return _NoOfDays;
    }

    public void set_NoOfDays(String _NoOfDays) {
        this._NoOfDays = _NoOfDays;
    }

    public String get_DebitPer() {
        return _DebitPer;
    }

    public void set_DebitPer(String _DebitPer) {
        this._DebitPer = _DebitPer;
    }

    public String get_CreditPer() {
        return _CreditPer;
    }

    public void set_CreditPer(String _CreditPer) {
        this._CreditPer = _CreditPer;
    }

    public String get_IntAmt() {
        return _IntAmt;
    }

    public void set_IntAmt(String _IntAmt) {
        this._IntAmt = _IntAmt;
    }
}
