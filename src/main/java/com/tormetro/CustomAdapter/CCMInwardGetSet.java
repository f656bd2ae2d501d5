/*
 * Holds five private strings, each with a plain getter and setter. No value is parsed or checked,
 * and each starts null until set.
 */
package com.tormetro.CustomAdapter;

public class CCMInwardGetSet {
    private String _clientCode;
    private String _clientName;
    private String _inwardDate;
    private String _status;
    /**
     * _noOfDays is stored as given and is not computed from _inwardDate.
     */
    private String _noOfDays;

    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String _clientCode) {
        this._clientCode = _clientCode;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String _clientName) {
        this._clientName = _clientName;
    }

    public String get_inwardDate() {
        return _inwardDate;
    }

    public void set_inwardDate(String _inwardDate) {
        this._inwardDate = _inwardDate;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_noOfDays() {
        return _noOfDays;
    }

    public void set_noOfDays(String _noOfDays) {
        this._noOfDays = _noOfDays;
    }
}
