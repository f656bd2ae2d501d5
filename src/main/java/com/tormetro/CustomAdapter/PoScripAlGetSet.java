/*
 * Holds one row of seven private String values, reachable only through get_/set_ pairs. Each
 * setter's parameter has the same name as its field, so the this. prefix is what sends the write
 * to the field. Values are stored and returned unchanged, and a field reads as null before it is
 * set.
 */
package com.tormetro.CustomAdapter;

public class PoScripAlGetSet {

    private String _ScripCode;
    private String _ScripName;
    private String _Quantity;
    private String _MktRate;
    private String _StockVal;
    private String _SectorName;
    private String _SectorPer;

    public String get_ScripCode()
    {
        return _ScripCode;
    }
    public void set_ScripCode(String _ScripCode)
    {
        // Without this., the assignment would copy the parameter onto itself and leave the field
        // null.
        this._ScripCode = _ScripCode;
    }

    public String get_ScripName()
    {
        return _ScripName;
    }
    public void set_ScripName(String _ScripName)
    {
        this._ScripName = _ScripName;
    }

    public String get_Quantity()
    {
        return _Quantity;
    }
    public void set_Quantity(String _Quantity)
    {
        this._Quantity = _Quantity;
    }

    public String get_MktRate()
    {
        return _MktRate;
    }
    public void set_MktRate(String _MktRate)
    {
        this._MktRate = _MktRate;
    }

    public String get_StockVal()
    {
        return _StockVal;
    }
    public void set_StockVal(String _StockVal)
    {
        this._StockVal = _StockVal;
    }

    public String get_SectorName()
    {
        return _SectorName;
    }
    public void set_SectorName(String _SectorName)
    {
        this._SectorName = _SectorName;
    }

    /**
     * _SectorPer is plain text like the rest and is not computed from _StockVal here, so any
     * relation between the two is up to the caller.
     */
    public String get_SectorPer()
    {
        return _SectorPer;
    }
    public void set_SectorPer(String _SectorPer)
    {
        this._SectorPer = _SectorPer;
    }

}
