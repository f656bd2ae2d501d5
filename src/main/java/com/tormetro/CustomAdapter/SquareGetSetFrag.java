/*
 * Holds one row that combines client fields, scrip identifiers and position figures, all as text.
 * Each field has a get_/set_ pair named after it, so _netQty is read with get_netQty and written
 * with set_netQty. Setters store the argument as given, with no trimming, parsing or null check,
 * and any field that has not been set reads as null. Nothing in the class computes one field from
 * another.
 */
package com.tormetro.CustomAdapter;

public class SquareGetSetFrag
{
    /**
     * The four declaration lines only group fields for layout; the accessors below do not follow
     * this order, and _exch and _dpID, declared last, have their accessors first.
     */
    private String _scripCode,_scripName, _netQty,_clientCode,_isinCode,_stkCode, _symBol, _netVal;
    private String _sellQty, _booktype, _runBal, _settlement, _group, _dpCode, _productCode;
    private String _relation, _introdCode, _teamLeader, _dealerCode, _subFamily, _SubCode, _brCode;
    /**
     * _markRate is text like the quantity and value fields, so "-100" in _netQty stays a string,
     * and both sign handling and numeric sorting require parsing by the caller.
     */
    private String _termCode, _family, _series, _clientName, _markRate, _exch, _dpID;

    /**
     * get_exch/set_exch and get_dpID/set_dpID take a parameter named after the field and assign
     * through this, while the setters below take a parameter named value; both forms just store
     * the argument.
     */
    public String get_exch() {
        return _exch;
    }

    public void set_exch(String _exch) {
        this._exch = _exch;
    }

    public String get_dpID() {
        return _dpID;
    }

    public void set_dpID(String _dpID) {
        this._dpID = _dpID;
    }

    public String get_markRate()
    {
        return _markRate;
    }

    public void set_markRate(String value)
    {
        _markRate = value;
    }

    public String get_clientCode()
    {
        return _clientCode;
    }

    public void set_clientCode(String value)
    {
        _clientCode = value;
    }

    public String get_clientName()
    {
        return _clientName;
    }

    public void set_clientName(String value)
    {
        _clientName = value;
    }

    public String get_scripCode()
    {
        return _scripCode;
    }

    public void set_scripCode(String value)
    {
        _scripCode = value;
    }

    public String get_netQty()
    {
        return _netQty;
    }

    public void set_netQty(String value)
    {
        _netQty = value;
    }

    /**
     * _netVal and _netQty are set independently, and neither is derived from the other or from
     * _markRate.
     */
    public String get_netVal()
    {
        return _netVal;
    }

    public void set_netVal(String value)
    {
        _netVal = value; }

    public String get_isinCode()
    {
        return _isinCode;
    }

    public void set_isinCode(String value)
    {
        _isinCode = value;
    }

    public String get_scripName()
    {
        return _scripName;
    }

    public void set_scripName(String value)
    {
        _scripName = value;
    }

    public String get_stkCode()
    {
        return _stkCode;
    }

    public void set_stkCode(String value)
    {
        _stkCode = value;
    }

    public String get_symBol()
    {
        return _symBol;
    }

    public void set_symBol(String value)
    {
        _symBol = value;
    }

    public String get_series()
    {
        return _series;
    }

    public void set_series(String value)
    {
        _series = value;
    }

    public String get_family()
    {
        return _family;
    }

    public void set_family(String value)
    {
        _family = value;
    }

    public String get_termCode()
    {
        return _termCode;
    }

    public void set_termCode(String value)
    {
        _termCode = value;
    }

    public String get_brCode()
    {
        return _brCode;
    }

    public void set_brCode(String value)
    {
        _brCode = value;
    }

    /**
     * _SubCode, with a capital S, is a separate field from _subFamily; each is reached only
     * through its own pair.
     */
    public String get_SubCode()
    {
        return _SubCode;
    }

    public void set_SubCode(String value)
    {
        _SubCode = value;
    }

    public String get_subFamily()
    {
        return _subFamily;
    }

    public void set_subFamily(String value)
    {
        _subFamily = value;
    }

    public String get_dealerCode()
    {
        return _dealerCode;
    }

    public void set_dealerCode(String value)
    {
        _dealerCode = value;
    }

    public String get_teamLeader()
    {
        return _teamLeader;
    }

    public void set_teamLeader(String value)
    {
        _teamLeader = value;
    }

    public String get_introdCode()
    {
        return _introdCode;
    }

    public void set_introdCode(String value)
    {
        _introdCode = value;
    }

    public String get_relation()
    {
        return _relation;
    }

    public void set_relation(String value)
    {
        _relation = value;
    }

    public String get_productCode()
    {
        return _productCode;
    }

    public void set_productCode(String value)
    {
        _productCode = value;
    }

    public String get_dpCode()
    {
        return _dpCode;
    }

    public void set_dpCode(String value)
    {
        _dpCode = value;
    }

    public String get_group()
    {
        return _group;
    }

    public void set_group(String value)
    {
        _group = value;
    }

    /**
     * _settlement, _group and _booktype are free text, with no set of allowed values enforced
     * here.
     */
    public String get_settlement()
    {
        return _settlement;
    }

    public void set_settlement(String value)
    {
        _settlement = value;
    }

    public String get_runBal()
    {
        return _runBal;
    }

    public void set_runBal(String value)
    {
        _runBal = value;
    }

    public String get_booktype()
    {
        return _booktype;
    }

    public void set_booktype(String value)
    {
        _booktype = value;
    }

    /**
     * _sellQty is kept apart from _netQty and _runBal; changing it does not alter either of them.
     */
    public String get_sellQty()
    {
        return _sellQty;
    }

    public void set_sellQty(String value)
    {
        _sellQty = value;
    }
}
