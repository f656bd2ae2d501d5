/*
 * Holds two independent sets of the same four String values: firm number, financial year, dpId and
 * holding date, with the second set carrying a 1 suffix on every field and accessor. Each accessor
 * only stores or returns its own field, so writing one set never changes the other, and every
 * value stays null until set.
 */
package com.tormetro.CustomAdapter;

public class CDSLHoldingUIGetSet {
    private String _firmNumber;
    private String _financialYear;
    private String _dpId;
    private String _holdingDate;
    private String _firmNumber1;
    private String _financialYear1;
    private String _dpId1;
    private String _holdingDate1;

    public String get_firmNumber() {
        return _firmNumber;
    }

    public void set_firmNumber(String _firmNumber) {
        this._firmNumber = _firmNumber;
    }

    public String get_financialYear() {
        return _financialYear;
    }

    public void set_financialYear(String _financialYear) {
        this._financialYear = _financialYear;
    }

    public String get_dpId() {
        return _dpId;
    }

    public void set_dpId(String _dpId) {
        this._dpId = _dpId;
    }

    /**
     * The holding-date getters in both sets are spelled with two underscores while their setters
     * use one, so get__holdingDate pairs with set_holdingDate and get__holdingDate1 with
     * set_holdingDate1.
     */
    public String get__holdingDate() {
        return _holdingDate;
    }

    public void set_holdingDate(String _holdingDate) {
        this._holdingDate = _holdingDate;
    }

    public String get_firmNumber1() {
        return _firmNumber1;
    }

    public void set_firmNumber1(String _firmNumber1) {
        this._firmNumber1 = _firmNumber1;
    }

    public String get_financialYear1() {
        return _financialYear1;
    }

    public void set_financialYear1(String _financialYear1) {
        this._financialYear1 = _financialYear1;
    }

    public String get_dpId1() {
        return _dpId1;
    }

    public void set_dpId1(String _dpId1) {
        this._dpId1 = _dpId1;
    }

    public String get__holdingDate1() {
        return _holdingDate1;
    }

    public void set_holdingDate1(String _holdingDate1) {
        this._holdingDate1 = _holdingDate1;
    }
}
