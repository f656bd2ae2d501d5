/*
 * Bundles six private String values behind get_/set_ pairs that store and return each value
 * unchanged. Each value is null until it is set.
 */
package com.tormetro.CustomAdapter;

public class PortGetSet {

    private String _SectorName;
    private String _StockVal;
    /**
     * _StockPert is set independently of _StockVal, so no percentage is derived in this class.
     */
    private String _StockPert;
    private String _Description;
    private String _AmtDrCr;
    private String _TotalDrCr;

    public String get_SectorName()
    {
        return _SectorName;
    }
    public void set_SectorName(String _SectorName)
    {
        this._SectorName = _SectorName;
    }

    public String get_StockVal()
    {
        return _StockVal;
    }
    public void set_StockVal(String _StockVal)
    {
        this._StockVal = _StockVal;
    }

    public String get_StockPert()
    {
        return _StockPert;
    }
    public void set_StockPert(String _StockPert)
    {
        this._StockPert = _StockPert;
    }

    public String get_Description()
    {
        return _Description;
    }
    public void set_Description(String _Description)
    {
        this._Description = _Description;
    }

    /**
     * The amount is kept as text, so any debit or credit sign convention is carried only by the
     * string itself.
     */
    public String get_AmtDrCr()
    {
        return _AmtDrCr;
    }
    public void set_AmtDrCr(String _AmtDrCr)
    {
        this._AmtDrCr = _AmtDrCr;
    }

    /**
     * _TotalDrCr is stored, not summed from _AmtDrCr, so a caller that needs a running total must
     * compute it and set it here.
     */
    public String get_TotalDrCr()
    {
        return _TotalDrCr;
    }
    public void set_TotalDrCr(String _TotalDrCr)
    {
        this._TotalDrCr = _TotalDrCr;
    }

}
