/*
 * Carries one Tab2 record as fourteen public String fields, each paired with a get_/set_ method
 * that returns or replaces the field unchanged. Dates, quantities and statuses stay in whatever
 * text form the caller supplied, and unset fields read as null. Setters and direct field
 * assignment write the same storage. Several field names also appear in the Tab1 class, but the
 * two classes share no state, so moving data between them takes explicit get/set calls.
 */
package com.tormetro.CustomAdapter;

public class PoPledgeTab2GetSet {

    // PP Tab2
    public String DTRANSACTIONDATE;
    public String CSCRIPCODE;
    public String CSCRIPNAME;
    public String NACCEPETEDQTY;
    /**
     * The request date and requested quantity are separate from the transaction date and accepted
     * quantity above, and nothing links a request to what was accepted.
     */
    public String DREQUESTDATE;
    public String NREQUESTEDQTY;
    public String CPRFNUMBER;
    public String NDPTRANSACTIONNO;
    public String CPLEDGEEDPID;
    public String CPLEDGEEDPCODE;
    public String CSTATUS;
    public String CMACHINEIP;
    public String CUSERNAME;
    public String CENTRYDONEAT;


    /**
     * Returns the transaction date as text with no parsing; null if it was never set.
     */
    public String get_DTRANSACTIONDATE()
    {
        return DTRANSACTIONDATE;
    }

    /**
     * Stores the given text without checking its format, so an empty string is kept as an empty
     * string.
     */
    public void set_DTRANSACTIONDATE(String _DTRANSACTIONDATE)
    {
        this.DTRANSACTIONDATE = _DTRANSACTIONDATE;
    }

    public String get_CSCRIPCODE()
    {
        return CSCRIPCODE;
    }

    public void set_CSCRIPCODE(String _CSCRIPCODE)
    {
        this.CSCRIPCODE = _CSCRIPCODE;
    }

    public String get_CSCRIPNAME()
    {
        return CSCRIPNAME;
    }

    public void set_CSCRIPNAME(String _CSCRIPNAME)
    {
        this.CSCRIPNAME = _CSCRIPNAME;
    }

    public String get_NACCEPETEDQTY()
    {
        return NACCEPETEDQTY;
    }

    public void set_NACCEPETEDQTY(String _NACCEPETEDQTY)
    {
        this.NACCEPETEDQTY = _NACCEPETEDQTY;
    }

    public String get_DREQUESTDATE()
    {
        return DREQUESTDATE;
    }

    public void set_DREQUESTDATE(String _DREQUESTDATE)
    {
        this.DREQUESTDATE = _DREQUESTDATE;
    }

    public String get_NREQUESTEDQTY()
    {
        return NREQUESTEDQTY;
    }

    public void set_NREQUESTEDQTY(String _NREQUESTEDQTY)
    {
        this.NREQUESTEDQTY = _NREQUESTEDQTY;
    }

    public String get_CPRFNUMBER()
    {
        return CPRFNUMBER;
    }

    public void set_CPRFNUMBER(String _CPRFNUMBER)
    {
        this.CPRFNUMBER = _CPRFNUMBER;
    }

    public String get_NDPTRANSACTIONNO()
    {
        return NDPTRANSACTIONNO;
    }

    public void set_NDPTRANSACTIONNO(String _NDPTRANSACTIONNO)
    {
        this.NDPTRANSACTIONNO = _NDPTRANSACTIONNO;
    }

    public String get_CPLEDGEEDPID()
    {
        return CPLEDGEEDPID;
    }

    public void set_CPLEDGEEDPID(String _CPLEDGEEDPID)
    {
        this.CPLEDGEEDPID = _CPLEDGEEDPID;
    }

    public String get_CPLEDGEEDPCODE()
    {
        return CPLEDGEEDPCODE;
    }

    public void set_CPLEDGEEDPCODE(String _CPLEDGEEDPCODE)
    {
        this.CPLEDGEEDPCODE = _CPLEDGEEDPCODE;
    }

    public String get_CSTATUS()
    {
        return CSTATUS;
    }

    /**
     * The status is free text; no set of allowed values is enforced here.
     */
    public void set_CSTATUS(String _CSTATUS)
    {
        this.CSTATUS = _CSTATUS;
    }

    public String get_CMACHINEIP()
    {
        return CMACHINEIP;
    }

    public void set_CMACHINEIP(String _CMACHINEIP)
    {
        this.CMACHINEIP = _CMACHINEIP;
    }

    public String get_CUSERNAME()
    {
        return CUSERNAME;
    }

    public void set_CUSERNAME(String _CUSERNAME)
    {
        this.CUSERNAME = _CUSERNAME;
    }

    public String get_CENTRYDONEAT()
    {
        return CENTRYDONEAT;
    }

    /**
     * Like every setter in this class, it replaces the field and returns nothing, so there is no
     * signal if the value was already set.
     */
    public void set_CENTRYDONEAT(String _CENTRYDONEAT)
    {
        this.CENTRYDONEAT = _CENTRYDONEAT;
    }
}
