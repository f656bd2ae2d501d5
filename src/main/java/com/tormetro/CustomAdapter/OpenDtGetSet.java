/*
 * Holds client account data as strings. The fields are client code and name, branch, status,
 * email, a term code, _pan, DP code and id, mobile, _DOB, opening and last-trade dates, and total
 * and traded client counts. Accessors pass values through unchanged, and unset fields read as
 * null.
 */
package com.tormetro.CustomAdapter;

public class OpenDtGetSet {
    private String _clientCode, _brCode, _status, _email, _termcode, _pan, _DpCode, _Dpid, _mobile,_lastTradeDate;
    /**
     * _totalClients and _tradedClients sit beside the per-client fields, so one instance can carry
     * counts while the client fields stay null, or the reverse; nothing keeps the two groups
     * consistent.
     */
    private String _clientName, _openDt, _DOB,_totalClients,_tradedClients;

    public String get_totalClients() {
        return _totalClients;
    }

    public void set_totalClients(String value) {
        _totalClients = value;
    }
    public String get_tradedClients() {
        return _tradedClients;
    }

    public void set_tradedClients(String value) {
        _tradedClients = value;
    }

    /**
     * _lastTradeDate, _openDt and _DOB are plain text with no date parsing, so their format is
     * whatever the caller stored, and comparing them as strings orders them correctly only if that
     * format sorts that way.
     */
    public String get_lastTradeDate() {
        return _lastTradeDate;
    }

    public void set_lastTradeDate(String value) {
        _lastTradeDate = value;
    }
    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String value) {
        _clientCode = value;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String value) {
        _clientName = value;
    }

    public String get_openDt() {
        return _openDt;
    }

    public void set_openDt(String value) {
        _openDt = value;
    }

    public String get_brCode() {
        return _brCode;
    }

    public void set_brCode(String value) {
        _brCode = value;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String value) {
        _status = value;
    }


    public String get_email() {
        return _email;
    }

    public void set_email(String value) {
        _email = value;
    }


    public String get_termcode() {
        return _termcode;
    }

    public void set_termcode(String value) {
        _termcode = value;
    }

    public String get_pan() {
        return _pan;
    }

    public void set_pan(String value) {
        _pan = value;
    }

    public String get_DpCode() {
        return _DpCode;
    }

    public void set_DpCode(String value) {
        _DpCode = value;
    }

    public String get_Dpid() {
        return _Dpid;
    }

    public void set_Dpid(String value) {
        _Dpid = value;
    }

    public String get_mobile() {
        return _mobile;
    }

    public void set_mobile(String value) {
        _mobile = value;
    }

    public String get_DOB() {
        return _DOB;
    }

    public void set_DOB(String value) {
        _DOB = value;
    }
}
