/*
 * Holds the same four String values as the first set in CDSLHoldingUIGetSet (firm number,
 * financial year, dpId and holding date) under identical accessor names, each only storing or
 * returning its field.
 */
package com.tormetro.CustomAdapter;

public class CDSLHoldingUIGetSet1 {
    private String _firmNumber;
    private String _financialYear;
    private String _dpId;
    private String _holdingDate;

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
     * Two underscores here against one in the setter below, matching CDSLHoldingUIGetSet.
     */
    public String get__holdingDate() {
        return _holdingDate;
    }

    public void set_holdingDate(String _holdingDate) {
        this._holdingDate = _holdingDate;
    }
}
