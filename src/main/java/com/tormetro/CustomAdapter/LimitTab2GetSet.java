/*
 * Holds one limit request as strings. The request covers client code and name; requested, passed
 * and approved limits; branch; notes; token number; request time; the users recorded against
 * request, pass and approval; a grade; aging; and limit type. Each getter returns its field, and
 * each setter stores its argument with no checks, so unset fields read as null and calls may come
 * in any order.
 */
package com.tormetro.CustomAdapter;

public class LimitTab2GetSet {
    /**
     * The requested, passed and approved amounts are independent strings: setting _passedLimit
     * does not change _limitReq or _approvLimit, and nothing compares them, so a passed value
     * larger than the request is stored as given.
     */
    private String _clientCode,_clientName,_limitReq,_passedLimit,_approvLimit,_branchCode,_limitNotes, _tokenNo,_reqTime;
    /**
     * _aging is stored text, not computed from _reqTime here, so updating the request time leaves
     * it unchanged.
     */
    private String _reqBy,_passedBy,_approveBy,_vipGrade,_aging,_limitType;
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

    public String get_limitReq() {
        return _limitReq;
    }
    public void set_limitReq(String value) {
        _limitReq = value;
    }

    public String get_passedLimit() {
        return _passedLimit;
    }
    public void set_passedLimit(String value) {
        _passedLimit = value;
    }

    public String get_approvLimit() {
        return _approvLimit;
    }
    public void set_approvLimit(String value) {
        _approvLimit = value;
    }

    public String get_branchCode() {
        return _branchCode;
    }
    public void set_branchCode(String value) {
        _branchCode = value;
    }

    public String get_limitNotes() {
        return _limitNotes;
    }
    public void set_limitNotes(String value) {
        _limitNotes = value;
    }

    public String get_tokenNo() {
        return _tokenNo;
    }
    public void set_tokenNo(String value) {
        _tokenNo = value;
    }

    public String get_reqTime() {
        return _reqTime;
    }
    public void set_reqTime(String value) {
        _reqTime = value;
    }
    public String get_reqBy() {
        return _reqBy;
    }
    public void set_reqBy(String value) {
        _reqBy = value;
    }
    public String get_passedBy() {
        return _passedBy;
    }
    public void set_passedBy(String value) {
        _passedBy = value;
    }
    public String get_approveBy() {
        return _approveBy;
    }
    public void set_approveBy(String value) {
        _approveBy = value;
    }
    public String get_vipGrade() {
        return _vipGrade;
    }
    public void set_vipGrade(String value) {
        _vipGrade = value;
    }
    public String get_aging() {
        return _aging;
    }
    public void set_aging(String value) {
        _aging = value;
    }
    public String get_limitType() {
        return _limitType;
    }
    public void set_limitType(String value) {
        _limitType = value;
    }
}
