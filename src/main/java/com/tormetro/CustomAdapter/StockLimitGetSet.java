/*
 * Holds one client's limit and margin summary as text: identity and assignment codes, charges and
 * interest, notional amounts, and margin and stock figures. Each field has a get_/set_ pair that
 * stores and returns the String unchanged, with no parsing or checks, and any field not set reads
 * as null. Nothing here computes derived figures, so _NetRelMargin, _RelMargin, _FreeMargin and
 * _TotalMargin agree with each other only if the caller sets them that way. Two accessors carry an
 * extra underscore, so their names differ from their partners'.
 */
package com.tormetro.CustomAdapter;

public class StockLimitGetSet
{
    /**
     * _ClientCode is declared on its own line but is otherwise a String field like the others,
     * with no key role enforced by this class.
     */
    private String _ClientCode;
    private String _ClientName,_Status,_BranchCode,_CTCLBranchCode,_PendingChqAccepted,_AdhocCharges;
    private String _AccruedInterest,_PISAmount,_DematCharges,_Scheme,_FONotional,_MFNotional;
    private String _CompanyName,_EmployeeCode,_BDRCode,_ClientCategory,_MarginRequired,_FreeMargin;
    /**
     * The field is spelled _TotalStoc, and its accessors get_TotalStoc and set_TotalStoc use the
     * same spelling.
     */
    private String _TotalMargin,_SpanMargin,_CashMargin,_StkBHcut,_TotalStoc,_OSSales,_NetRelMargin;
    private String _StockPosition,_Collaterals,_CollatBHcut,_UnRealizedAmt,_RelMargin,_FinanceDrCr;

    public String get_ClientCode()
    {
        return _ClientCode;
    }

    public void set_ClientCode(String value)
    {
        _ClientCode = value;
    }

    public String get_ClientName()
    {
        return _ClientName;
    }

    public void set_ClientName(String value)
    {
        _ClientName = value;
    }

    /**
     * _NetRelMargin and _RelMargin are separate strings; the class keeps no relation between them.
     */
    public String get_NetRelMargin()
    {
        return _NetRelMargin;
    }

    public void set_NetRelMargin(String value)
    {
        _NetRelMargin = value;
    }

    public String get_RelMargin()
    {
        return _RelMargin;
    }

    public void set_RelMargin(String value)
    {
        _RelMargin = value;
    }

    public String get_StkBHcut()
    {
        return _StkBHcut;
    }

    /**
     * The setter is set__StkBHcut, with two underscores, while the getter above is get_StkBHcut;
     * both act on _StkBHcut.
     */
    public void set__StkBHcut(String value)
    {
        _StkBHcut = value;
    }

    public String get_StockPosition()
    {
        return _StockPosition;
    }

    public void set_StockPosition(String value)
    {
        _StockPosition = value;
    }

    public String get_OSSales()
    {
        return _OSSales;
    }

    public void set_OSSales(String value)
    {
        _OSSales = value;
    }

    public String get_TotalStoc()
    {
        return _TotalStoc;
    }

    public void set_TotalStoc(String value)
    {
        _TotalStoc = value;
    }

    public String get_CashMargin()
    {
        return _CashMargin;
    }

    public void set_CashMargin(String value)
    {
        _CashMargin = value;
    }

    public String get_SpanMargin()
    {
        return _SpanMargin;
    }

    public void set_SpanMargin(String value)
    {
        _SpanMargin = value;
    }

    public String get_Collaterals()
    {
        return _Collaterals;
    }

    public void set_Collaterals(String value)
    {
        _Collaterals = value;
    }

    /**
     * _CollatBHcut is stored apart from _Collaterals, so changing one leaves the other as it was.
     */
    public String get_CollatBHcut()
    {
        return _CollatBHcut;
    }

    public void set_CollatBHcut(String value)
    {
        _CollatBHcut = value;
    }

    /**
     * The getter is get__FinanceDrCr, with two underscores, while the setter below is
     * set_FinanceDrCr; both use _FinanceDrCr.
     */
    public String get__FinanceDrCr()
    {
        return _FinanceDrCr;
    }

    public void set_FinanceDrCr(String value)
    {
        _FinanceDrCr = value;
    }

    public String get_UnRealizedAmt()
    {
        return _UnRealizedAmt;
    }

    public void set_UnRealizedAmt(String value)
    {
        _UnRealizedAmt = value;
    }

    /**
     * _MarginRequired, _FreeMargin and _TotalMargin are independent, and setting one does not
     * update the others.
     */
    public String get_MarginRequired()
    {
        return _MarginRequired;
    }

    public void set_MarginRequired(String value)
    {
        _MarginRequired = value;
    }

    public String get_FreeMargin()
    {
        return _FreeMargin;
    }

    public void set_FreeMargin(String value)
    {
        _FreeMargin = value;
    }

    public String get_TotalMargin()
    {
        return _TotalMargin;
    }

    public void set_TotalMargin(String value)
    {
        _TotalMargin = value;
    }

    /**
     * _Status is free text, and no set of allowed values is enforced here.
     */
    public String get_Status()
    {
        return _Status;
    }

    public void set_Status(String value)
    {
        _Status = value;
    }

    public String get_BranchCode()
    {
        return _BranchCode;
    }

    public void set_BranchCode(String value)
    {
        _BranchCode = value;
    }

    public String get_CTCLBranchCode()
    {
        return _CTCLBranchCode;
    }

    public void set_CTCLBranchCode(String value)
    {
        _CTCLBranchCode = value;
    }

    public String get_PendingChqAccepted()
    {
        return _PendingChqAccepted;
    }

    public void set_PendingChqAccepted(String value)
    {
        _PendingChqAccepted = value;
    }

    public String get_AdhocCharges()
    {
        return _AdhocCharges;
    }

    public void set_AdhocCharges(String value)
    {
        _AdhocCharges = value;
    }

    public String get_AccruedInterest()
    {
        return _AccruedInterest;
    }

    public void set_AccruedInterest(String value)
    {
        _AccruedInterest = value;
    }

    public String get_PISAmount()
    {
        return _PISAmount;
    }

    public void set_PISAmount(String value)
    {
        _PISAmount = value;
    }

    public String get_DematCharges()
    {
        return _DematCharges;
    }

    public void set_DematCharges(String value)
    {
        _DematCharges = value;
    }

    public String get_Scheme()
    {
        return _Scheme;
    }

    public void set_Scheme(String value)
    {
        _Scheme = value;
    }

    /**
     * _FONotional and _MFNotional are amounts held as text, so summing them means parsing each one
     * and dealing with null.
     */
    public String get_FONotional()
    {
        return _FONotional;
    }

    public void set_FONotional(String value)
    {
        _FONotional = value;
    }

    public String get_MFNotional()
    {
        return _MFNotional;
    }

    public void set_MFNotional(String value)
    {
        _MFNotional = value;
    }

    public String get_CompanyName()
    {
        return _CompanyName;
    }

    public void set_CompanyName(String value)
    {
        _CompanyName = value;
    }

    public String get_EmployeeCode()
    {
        return _EmployeeCode;
    }

    public void set_EmployeeCode(String value)
    {
        _EmployeeCode = value;
    }

    public String get_BDRCode()
    {
        return _BDRCode;
    }

    public void set_BDRCode(String value)
    {
        _BDRCode = value;
    }

    /**
     * _ClientCategory, like every field here, can be overwritten any number of times, and the last
     * value set is what the getter returns.
     */
    public String get_ClientCategory()
    {
        return _ClientCategory;
    }

    public void set_ClientCategory(String value)
    {
        _ClientCategory = value;
    }
}
