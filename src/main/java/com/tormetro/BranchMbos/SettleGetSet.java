/*
 * Holds three strings, a date, a record number and a value named _vallan, each with a plain getter
 * and setter and null until set.
 */
package com.tormetro.BranchMbos;

public class SettleGetSet {

    private String _date;
    private String _recno;
    private String _vallan;

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public String get_recno() {
        return _recno;
    }

    public void set_recno(String _recno) {
        this._recno = _recno;
    }

    public String get_vallan() {
        return _vallan;
    }

    public void set_vallan(String _vallan) {
        this._vallan = _vallan;
    }
}
