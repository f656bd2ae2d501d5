/*
 * Holds one unpledge status row as independent text fields, each read by its getter and replaced
 * by its setter. No field is checked, converted or tied to another, and no other state is kept.
 */
package com.tormetro.CustomAdapter;

/**
 * One row of the unpledge status tab: request details, maker/checker and dates, kept as the
 * Strings given.
 */
public class UnPledgeTab2GetSet {
    /**
     * All sixteen fields start as null, so a getter for a field that was never set returns null
     * and not an empty string.
     */
    private String _CBENDPCODE;
    private String _CBENDPID;
    private String _CCHECKEDBY;
    private String _CCLIENTDPCODE;
    private String _CCLIENTDPID;
    private String _CMAKERCHEQUER;
    private String _CSCRIPCODE;
    private String _CSCRIPNAME;
    private String _CSTATUS;
    /**
     * The three date fields are kept as whatever text was set, with no parsing or formatting.
     * Their format is therefore whatever the code that fills the row supplies, and sorting them as
     * Strings follows character order, not calendar order.
     */
    private String _DCHECKEDON;
    private String _DENTRYDONEON;
    private String _DREQUESTDATE;
    /**
     * The quantity fields are text as well, so any arithmetic or comparison on them needs parsing
     * by the caller, including a choice of what to do with blank values.
     */
    private String _NBENQTY;
    private String _NINACTIVE;
    private String _NQUANTITYTGIVEN;
    private String _NREQUESTEDQTY;

    public String get_CBENDPCODE() {
        return _CBENDPCODE;
    }

    public void set_CBENDPCODE(String value) {
        _CBENDPCODE = value;
    }

    public String get_CBENDPID() {
        return _CBENDPID;
    }

    public void set_CBENDPID(String value) {
        _CBENDPID = value;
    }

    public String get_CCHECKEDBY() {
        return _CCHECKEDBY;
    }

    public void set_CCHECKEDBY(String value) {
        _CCHECKEDBY = value;
    }

    public String get_CCLIENTDPCODE() {
        return _CCLIENTDPCODE;
    }

    public void set_CCLIENTDPCODE(String value) {
        _CCLIENTDPCODE = value;
    }

    public String get_CCLIENTDPID() {
        return _CCLIENTDPID;
    }

    public void set_CCLIENTDPID(String value) {
        _CCLIENTDPID = value;
    }

    public String get_CMAKERCHEQUER() {
        return _CMAKERCHEQUER;
    }

    public void set_CMAKERCHEQUER(String value) {
        _CMAKERCHEQUER = value;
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

    public String get_DCHECKEDON() {
        return _DCHECKEDON;
    }

    public void set_DCHECKEDON(String value) {
        _DCHECKEDON = value;
    }

    public String get_DENTRYDONEON() {
        return _DENTRYDONEON;
    }

    public void set_DENTRYDONEON(String value) {
        _DENTRYDONEON = value;
    }

    public String get_DREQUESTDATE() {
        return _DREQUESTDATE;
    }

    public void set_DREQUESTDATE(String value) {
        _DREQUESTDATE = value;
    }

    public String get_NBENQTY() {
        return _NBENQTY;
    }

    public void set_NBENQTY(String value) {
        _NBENQTY = value;
    }

    public String get_NINACTIVE() {
        return _NINACTIVE;
    }

    public void set_NINACTIVE(String value) {
        _NINACTIVE = value;
    }

    public String get_NQUANTITYTGIVEN() {
        return _NQUANTITYTGIVEN;
    }

    public void set_NQUANTITYTGIVEN(String value) {
        _NQUANTITYTGIVEN = value;
    }

    public String get_NREQUESTEDQTY() {
        return _NREQUESTEDQTY;
    }

    public void set_NREQUESTEDQTY(String value) {
        _NREQUESTEDQTY = value;
    }
}
