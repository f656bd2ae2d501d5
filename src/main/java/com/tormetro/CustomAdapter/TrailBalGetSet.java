/*
 * Stores one trial-balance account row as String fields set one by one. Amounts are not parsed,
 * and nothing here nets debit against credit or checks that the totals balance.
 */
package com.tormetro.CustomAdapter;

/**
 * One account row of the trial balance: code, name, opening, debit/credit totals and net amounts,
 * kept as the Strings given.
 */
public class TrailBalGetSet {
    private String _accCode;
    private String _accName;
    private String _creditTotal;
    private String _debitTotal;
    private String _netCredit;
    private String _netDebit;
    /**
     * The opening balance is split into credit and debit fields. Either, both or neither may be
     * set, and an unset one reads as null.
     */
    private String _opnCr;
    private String _opnDr;
    private String _branchCode;

    /**
     * The first six accessor pairs capitalise after the underscore (get_AccCode), but the opening
     * pair does not (get_opnCr); callers must use the exact spelling.
     */
    public String get_AccCode() {
        return _accCode;
    }

    public void set_AccCode(String value) {
        _accCode = value;
    }

    public String get_AccName() {
        return _accName;
    }

    public void set_AccName(String value) {
        _accName = value;
    }

    public String get_CreditTotal() {
        return _creditTotal;
    }

    public void set_CreditTotal(String value) {
        _creditTotal = value;
    }

    public String get_DebitTotal() {
        return _debitTotal;
    }

    public void set_DebitTotal(String value) {
        _debitTotal = value;
    }

    public String get_NetCredit() {
        return _netCredit;
    }

    public void set_NetCredit(String value) {
        _netCredit = value;
    }

    public String get_NetDebit() {
        return _netDebit;
    }

    public void set_NetDebit(String value) {
        _netDebit = value;
    }

    public String get_opnCr() {
        return _opnCr;
    }

    public void set_opnCr(String value) {
        _opnCr = value;
    }

    public String get_opnDr() {
        return _opnDr;
    }

    public void set_opnDr(String value) {
        _opnDr = value;
    }

    public void set_branchCode(String value) {
        _branchCode = value;
    }
}
