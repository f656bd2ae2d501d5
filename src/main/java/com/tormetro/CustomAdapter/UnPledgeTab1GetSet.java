/*
 * Holds the values of one unpledge request as independent text fields. Each field has one getter
 * that returns it unchanged and one setter that overwrites it, with no validation, parsing or link
 * between fields.
 */
package com.tormetro.CustomAdapter;

/**
 * One row of the unpledge request tab: client, scrip, DP codes and ids, quantities, rate, token
 * and status, kept as the Strings given.
 */
public class UnPledgeTab1GetSet {
    /**
     * Every field starts as null and stays null until its setter runs, so a reader must handle
     * null for any value the filling code never set, rather than expect an empty string.
     */
    private String _CBENDPCODE;
    private String _CBENDPID;
    private String _CCLDPCODE;
    private String _CCLDPID;
    private String _CCLIENTCODE;
    private String _CREMARK;
    private String _CSCRIPCODE;
    private String _CSCRIPNAME;
    private String _CSTATUS;
    private String _NACTIVE;
    /**
     * The quantities, the rate and the token are Strings, not numbers. Nothing here parses them,
     * so a caller that compares, sums or sorts them must convert them itself and handle blank or
     * non-numeric text.
     */
    private String _NBENQTY;
    private String _NMARKETRATE;
    private String _NPRODUCTCODE;
    private String _NREQUESTEDQTY;
    private String _NTOKENNUMBER;

    public String get_CBENDPCODE() {
        return _CBENDPCODE;
    }

    /**
     * Each setter stores the given reference as it is, so passing null clears the value and the
     * matching getter then returns null.
     */
    public void set_CBENDPCODE(String value) {
        _CBENDPCODE = value;
    }

    public String get_CBENDPID() {
        return _CBENDPID;
    }

    public void set_CBENDPID(String value) {
        _CBENDPID = value;
    }

    public String get_CCLDPCODE() {
        return _CCLDPCODE;
    }

    public void set_CCLDPCODE(String value) {
        _CCLDPCODE = value;
    }

    public String get_CCLDPID() {
        return _CCLDPID;
    }

    public void set_CCLDPID(String value) {
        _CCLDPID = value;
    }

    public String get_CCLIENTCODE() {
        return _CCLIENTCODE;
    }

    public void set_CCLIENTCODE(String value) {
        _CCLIENTCODE = value;
    }

    public String get_CREMARK() {
        return _CREMARK;
    }

    public void set_CREMARK(String value) {
        _CREMARK = value;
    }

    public String get_CSCRIPCODE() {
        return _CSCRIPCODE;
    }

    public void set_CSCRIPCODE(String value) {
        _CSCRIPCODE = value;
    }

    public String get_CSCRIPNAME() {
        return _CSCRIPNAME;
    }

    public void set_CSCRIPNAME(String value) {
        _CSCRIPNAME = value;
    }

    public String get_CSTATUS() {
        return _CSTATUS;
    }

    public void set_CSTATUS(String value) {
        _CSTATUS = value;
    }

    public String get_NACTIVE() {
        return _NACTIVE;
    }

    public void set_NACTIVE(String value) {
        _NACTIVE = value;
    }

    public String get_NBENQTY() {
        return _NBENQTY;
    }

    public void set_NBENQTY(String value) {
        _NBENQTY = value;
    }

    public String get_NMARKETRATE() {
        return _NMARKETRATE;
    }

    public void set_NMARKETRATE(String value) {
        _NMARKETRATE = value;
    }

    public String get_NPRODUCTCODE() {
        return _NPRODUCTCODE;
    }

    public void set_NPRODUCTCODE(String value) {
        _NPRODUCTCODE = value;
    }

    public String get_NREQUESTEDQTY() {
        return _NREQUESTEDQTY;
    }

    public void set_NREQUESTEDQTY(String value) {
        _NREQUESTEDQTY = value;
    }

    public String get_NTOKENNUMBER() {
        return _NTOKENNUMBER;
    }

    public void set_NTOKENNUMBER(String value) {
        _NTOKENNUMBER = value;
    }
}
