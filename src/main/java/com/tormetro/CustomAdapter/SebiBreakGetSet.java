/*
 * Holds one row of twenty-nine private String values, each with a getter and a setter that store
 * and return it unchanged, null until set. Fields with a leading underscore use get_name/set_name
 * accessors, while the upper-case fields use getNAME/setNAME, so callers must match each field's
 * style. Fields are declared in three places: the first four sit next to their accessors, and the
 * rest are in one block after the upper-case accessors. Stored totals and their components are
 * independent fields, so nothing recalculates one when another changes.
 */
package com.tormetro.CustomAdapter;

public class SebiBreakGetSet {

    /**
     * The first four fields are each declared just above their accessors. The rest are declared
     * further down, which Java allows because a field's scope covers the whole class.
     */
    private String _scripCode;

    /*get set Properti*/
    public String get_scripCode()
    {
        return _scripCode;
    }
    public  void set_scripCode(String _scripCode)
    {
        this._scripCode = _scripCode;
    }

    private String _scripName;
    public String get_scripName()
    {
        return _scripName;
    }
    public  void set_scripName(String _scripName)
    {
        this._scripName = _scripName;
    }

    /**
     * _fundedStkPer is held apart from NFUNDEDSTOCK and NFUNDEDSTOCKATCOST; no ratio is computed
     * here, so nothing keeps the three in step.
     */
    private String _fundedStkPer;
    public String get_fundedStkPer()
    {
        return  _fundedStkPer;
    }
    public void set_fundedStkPer(String _fundedStkPer)
    {
        this._fundedStkPer = _fundedStkPer;
    }

    /**
     * _varMargin still uses the get_/set_ style, while the fields that follow use getNAME/setNAME
     * with no underscore.
     */
    private String _varMargin;
    public String get_varMargin()
    {
        return _varMargin;
    }
    public  void set_varMargin(String _varMargin)
    {
        this._varMargin = _varMargin;
    }

    /**
     * CBRANCHCODE is read by getCBRANCHCODE, not get_CBRANCHCODE, unlike the underscore fields
     * above.
     */
    public String getCBRANCHCODE() {
        return CBRANCHCODE;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the field would stay null.
     */
    public void setCBRANCHCODE(String CBRANCHCODE) {
        this.CBRANCHCODE = CBRANCHCODE;
    }

    public String getNMARKETRATE() {
        return NMARKETRATE;
    }

    public void setNMARKETRATE(String NMARKETRATE) {
        this.NMARKETRATE = NMARKETRATE;
    }

    public String getNOSSTOCKAVG() {
        return NOSSTOCKAVG;
    }

    public void setNOSSTOCKAVG(String NOSSTOCKAVG) {
        this.NOSSTOCKAVG = NOSSTOCKAVG;
    }

    /**
     * Factors and rates such as NBENFACTOR and NELMRATE are Strings, so any product with
     * NMARKETRATE or a quantity needs parsing first and is done outside this class.
     */
    public String getNBENFACTOR() {
        return NBENFACTOR;
    }

    public void setNBENFACTOR(String NBENFACTOR) {
        this.NBENFACTOR = NBENFACTOR;
    }

    public String getNELMRATE() {
        return NELMRATE;
    }

    public void setNELMRATE(String NELMRATE) {
        this.NELMRATE = NELMRATE;
    }

    public String getNSEBIMTFTODEL() {
        return NSEBIMTFTODEL;
    }

    public void setNSEBIMTFTODEL(String NSEBIMTFTODEL) {
        this.NSEBIMTFTODEL = NSEBIMTFTODEL;
    }

    public String getNTODELIVER() {
        return NTODELIVER;
    }

    public void setNTODELIVER(String NTODELIVER) {
        this.NTODELIVER = NTODELIVER;
    }

    /**
     * The NSEBIMTF fields and the plain NCOLLAT fields are parallel but separate storage; setting
     * one never changes the other.
     */
    public String getNSEBIMTFQUANTITY() {
        return NSEBIMTFQUANTITY;
    }

    public void setNSEBIMTFQUANTITY(String NSEBIMTFQUANTITY) {
        this.NSEBIMTFQUANTITY = NSEBIMTFQUANTITY;
    }

    public String getNSEBIMTFCOLLATERAL() {
        return NSEBIMTFCOLLATERAL;
    }

    public void setNSEBIMTFCOLLATERAL(String NSEBIMTFCOLLATERAL) {
        this.NSEBIMTFCOLLATERAL = NSEBIMTFCOLLATERAL;
    }

    public String getNSEBIMTFCOLLATBVAL() {
        return NSEBIMTFCOLLATBVAL;
    }

    public void setNSEBIMTFCOLLATBVAL(String NSEBIMTFCOLLATBVAL) {
        this.NSEBIMTFCOLLATBVAL = NSEBIMTFCOLLATBVAL;
    }

    public String getNSEBIMTFDEMATSTK() {
        return NSEBIMTFDEMATSTK;
    }

    public void setNSEBIMTFDEMATSTK(String NSEBIMTFDEMATSTK) {
        this.NSEBIMTFDEMATSTK = NSEBIMTFDEMATSTK;
    }

    public String getNSEBIMTFDEMATBVAL() {
        return NSEBIMTFDEMATBVAL;
    }

    public void setNSEBIMTFDEMATBVAL(String NSEBIMTFDEMATBVAL) {
        this.NSEBIMTFDEMATBVAL = NSEBIMTFDEMATBVAL;
    }

    public String getNCOLLATQUANTITY() {
        return NCOLLATQUANTITY;
    }

    public void setNCOLLATQUANTITY(String NCOLLATQUANTITY) {
        this.NCOLLATQUANTITY = NCOLLATQUANTITY;
    }

    public String getNCOLLATERAL() {
        return NCOLLATERAL;
    }

    public void setNCOLLATERAL(String NCOLLATERAL) {
        this.NCOLLATERAL = NCOLLATERAL;
    }

    public String getNCOLLATBVAL() {
        return NCOLLATBVAL;
    }

    public void setNCOLLATBVAL(String NCOLLATBVAL) {
        this.NCOLLATBVAL = NCOLLATBVAL;
    }

    /**
     * Totals such as NTOTALMTFSTK, NTOTALNORMALSTK and NTOTALSTK are stored rather than summed.
     * Changing a component field leaves its total as it was, so each total must be set explicitly.
     */
    public String getNTOTALMTFSTK() {
        return NTOTALMTFSTK;
    }

    public void setNTOTALMTFSTK(String NTOTALMTFSTK) {
        this.NTOTALMTFSTK = NTOTALMTFSTK;
    }

    public String getNTOTALMTFBSTK() {
        return NTOTALMTFBSTK;
    }

    public void setNTOTALMTFBSTK(String NTOTALMTFBSTK) {
        this.NTOTALMTFBSTK = NTOTALMTFBSTK;
    }

    public String getNTOTALNORMALSTK() {
        return NTOTALNORMALSTK;
    }

    public void setNTOTALNORMALSTK(String NTOTALNORMALSTK) {
        this.NTOTALNORMALSTK = NTOTALNORMALSTK;
    }

    public String getNTOTALBNORMALSTK() {
        return NTOTALBNORMALSTK;
    }

    public void setNTOTALBNORMALSTK(String NTOTALBNORMALSTK) {
        this.NTOTALBNORMALSTK = NTOTALBNORMALSTK;
    }

    public String getNTOTALSTK() {
        return NTOTALSTK;
    }

    public void setNTOTALSTK(String NTOTALSTK) {
        this.NTOTALSTK = NTOTALSTK;
    }

    public String getNTOTALBSTK() {
        return NTOTALBSTK;
    }

    public void setNTOTALBSTK(String NTOTALBSTK) {
        this.NTOTALBSTK = NTOTALBSTK;
    }

    public String getNFUNDEDSTOCK() {
        return NFUNDEDSTOCK;
    }

    public void setNFUNDEDSTOCK(String NFUNDEDSTOCK) {
        this.NFUNDEDSTOCK = NFUNDEDSTOCK;
    }

    public String getNFUNDEDSTOCKATCOST() {
        return NFUNDEDSTOCKATCOST;
    }

    public void setNFUNDEDSTOCKATCOST(String NFUNDEDSTOCKATCOST) {
        this.NFUNDEDSTOCKATCOST = NFUNDEDSTOCKATCOST;
    }

    /**
     * This block also declares _clientCode and _clientName, whose get_/set_ accessors come after
     * it at the end of the class.
     */
    private String CBRANCHCODE;
    private String _clientCode;
    private String _clientName;
    private String NMARKETRATE;
    private String NOSSTOCKAVG;
    private String NBENFACTOR;
    private String NELMRATE;
    private String NSEBIMTFTODEL;
    private String NTODELIVER;
    private String NSEBIMTFQUANTITY;
    private String NSEBIMTFCOLLATERAL;
    private String NSEBIMTFCOLLATBVAL;
    private String NSEBIMTFDEMATSTK;
    private String NSEBIMTFDEMATBVAL;
    private String NCOLLATQUANTITY;
    private String NCOLLATERAL;
    private String NCOLLATBVAL;
    private String NTOTALMTFSTK;
    private String NTOTALMTFBSTK;
    private String NTOTALNORMALSTK;
    private String NTOTALBNORMALSTK;
    private String NTOTALSTK;
    private String NTOTALBSTK;
    private String NFUNDEDSTOCK;
    private String NFUNDEDSTOCKATCOST;

    /**
     * Returns the client code as set, or null if set_clientCode has not been called.
     */
    public String get_clientCode()
    {
        return _clientCode;
    }
    public  void set_clientCode(String _clientCode)
    {
        this._clientCode = _clientCode;
    }

    public String get_clientName()
    {
        return _clientName;
    }
    /**
     * Like the other setters, it overwrites without checks, so null or an empty string is kept as
     * given.
     */
    public  void set_clientName(String _clientName)
    {
        this._clientName = _clientName;
    }

}
