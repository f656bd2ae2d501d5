/*
 * Holds one client's record as a mutable set of text values: a client code and name, plus many
 * amount, stock and percentage figures. Each figure sits in its own String field behind a getter
 * that returns it and a setter that overwrites it. Nothing is computed, parsed or checked here. A
 * caller creates the object with the implicit no-argument constructor, fills whichever fields it
 * has in any order, and later reads them back.
 */
package com.tormetro.CustomAdapter;

/**
 * No constructor is declared, so every field starts as null and stays null until its setter runs.
 * A getter called first returns null, not an empty string or zero. No equals or hashCode is
 * defined, so two instances holding the same values are unequal under equals and act as distinct
 * keys in hash-based collections.
 */
public class SebiGetSet {

    /**
     * Each N-prefixed field holds a figure as text. The setter stores the String it is given
     * without trimming or number checks, so a value like "1,250.50" or "" comes back unchanged.
     * Any arithmetic needs the caller to parse the value and handle null, blank or malformed text.
     */
    private String NOTHERBALANCE;
    private String NFINALBALANCE;
    private String NSEBIMTFCOLLATBVAL;
    private String NSEBIMTFDEMATSTK;
    private String NSEBIMTFDEMATBVAL;
    private String NCOLLATERAL;
    private String NCOLLATBVAL;
    private String NDEMATSTK;
    private String NDEMATBVAL;
    private String NPOASTK;
    private String NPOABVAL;
    private String NSEBIMTFPOASTK;
    private String NSEBIMTFPOABVAL;
    /**
     * Several fields share one declaration here and on the following lines. Each still has its own
     * getter and setter below, so splitting or merging these declarations changes nothing for
     * callers.
     */
    private String NTOTALMTFSTK, NTOTALMTFBSTK, NTOTALNORMALSTK, NTOTALBNORMALSTK;
    private String NAPPPER, NSHORTEXCESSPER, NSHORTEXAMT, NFUNDEDSTOCK, NFUNDEDSTOCKPER, NFUNDEDSTOCKATCOST,
            NSEBIMTFFUNDEDSTOCKPER;
    private String NREVERSECOLLATERAL, NREVERSEFINANCE, NSHORTDEMATSTK, NSHORTPOASTOCK;
    private String NSHORTLEDBALANCE, NTOTALSTK, NTOTALBSTK, NVARMARGIN;
    /**
     * The underscore-prefixed fields use a second accessor style, get_clientCode rather than
     * getClientCode. Accessor names copy each field's spelling exactly, so callers, and any code
     * that finds accessors by name, must use that spelling.
     */
    private String _clientCode, _clientName, _mtfBal, _mtfColl, _shortAmt;


    /**
     * The client code and name accessors pass the reference straight through, so a null set here
     * is returned as null.
     */
    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String _clientCode) {
        this._clientCode = _clientCode;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String _clientName) {
        this._clientName = _clientName;
    }

    /**
     * The _mtfBal, _mtfColl and _shortAmt values are stored apart from the N-prefixed figures.
     * Setting one never updates another, so whoever fills the object must keep related totals
     * consistent.
     */
    public String get_mtfBal() {
        return _mtfBal;
    }

    public void set_mtfBal(String _mtfBal) {
        this._mtfBal = _mtfBal;
    }

    public String get_mtfColl() {
        return _mtfColl;
    }

    public void set_mtfColl(String _mtfColl) {
        this._mtfColl = _mtfColl;
    }

    public String get_shortAmt() {
        return _shortAmt;
    }

    public void set_shortAmt(String _shortAmt) {
        this._shortAmt = _shortAmt;
    }

    /**
     * From here on, each getter and setter mirrors one upper-case field. Each setter's parameter
     * has the same name as its field, which is why the assignment goes through this.
     */
    public String getNOTHERBALANCE() {
        return NOTHERBALANCE;
    }

    public void setNOTHERBALANCE(String NOTHERBALANCE) {
        this.NOTHERBALANCE = NOTHERBALANCE;
    }

    public String getNFINALBALANCE() {
        return NFINALBALANCE;
    }

    public void setNFINALBALANCE(String NFINALBALANCE) {
        this.NFINALBALANCE = NFINALBALANCE;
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

    public String getNDEMATSTK() {
        return NDEMATSTK;
    }

    public void setNDEMATSTK(String NDEMATSTK) {
        this.NDEMATSTK = NDEMATSTK;
    }

    public String getNDEMATBVAL() {
        return NDEMATBVAL;
    }

    public void setNDEMATBVAL(String NDEMATBVAL) {
        this.NDEMATBVAL = NDEMATBVAL;
    }

    public String getNPOASTK() {
        return NPOASTK;
    }

    public void setNPOASTK(String NPOASTK) {
        this.NPOASTK = NPOASTK;
    }

    public String getNPOABVAL() {
        return NPOABVAL;
    }

    public void setNPOABVAL(String NPOABVAL) {
        this.NPOABVAL = NPOABVAL;
    }

    public String getNSEBIMTFPOASTK() {
        return NSEBIMTFPOASTK;
    }

    public void setNSEBIMTFPOASTK(String NSEBIMTFPOASTK) {
        this.NSEBIMTFPOASTK = NSEBIMTFPOASTK;
    }

    public String getNSEBIMTFPOABVAL() {
        return NSEBIMTFPOABVAL;
    }

    public void setNSEBIMTFPOABVAL(String NSEBIMTFPOABVAL) {
        this.NSEBIMTFPOABVAL = NSEBIMTFPOABVAL;
    }

    /**
     * The four total fields are separate inputs, not sums. NTOTALMTFSTK is never derived from the
     * individual stock fields, so it holds only what a setter last stored.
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

    /**
     * Percentage-named fields such as NAPPPER hold whatever text the caller supplied. Nothing here
     * fixes whether "25" or "0.25" is meant, so the code that sets these fields and the code that
     * reads them must agree on the format.
     */
    public String getNAPPPER() {
        return NAPPPER;
    }

    public void setNAPPPER(String NAPPPER) {
        this.NAPPPER = NAPPPER;
    }

    public String getNSHORTEXCESSPER() {
        return NSHORTEXCESSPER;
    }

    public void setNSHORTEXCESSPER(String NSHORTEXCESSPER) {
        this.NSHORTEXCESSPER = NSHORTEXCESSPER;
    }

    public String getNSHORTEXAMT() {
        return NSHORTEXAMT;
    }

    public void setNSHORTEXAMT(String NSHORTEXAMT) {
        this.NSHORTEXAMT = NSHORTEXAMT;
    }

    public String getNFUNDEDSTOCK() {
        return NFUNDEDSTOCK;
    }

    public void setNFUNDEDSTOCK(String NFUNDEDSTOCK) {
        this.NFUNDEDSTOCK = NFUNDEDSTOCK;
    }

    public String getNFUNDEDSTOCKPER() {
        return NFUNDEDSTOCKPER;
    }

    public void setNFUNDEDSTOCKPER(String NFUNDEDSTOCKPER) {
        this.NFUNDEDSTOCKPER = NFUNDEDSTOCKPER;
    }

    public String getNFUNDEDSTOCKATCOST() {
        return NFUNDEDSTOCKATCOST;
    }

    public void setNFUNDEDSTOCKATCOST(String NFUNDEDSTOCKATCOST) {
        this.NFUNDEDSTOCKATCOST = NFUNDEDSTOCKATCOST;
    }

    public String getNSEBIMTFFUNDEDSTOCKPER() {
        return NSEBIMTFFUNDEDSTOCKPER;
    }

    public void setNSEBIMTFFUNDEDSTOCKPER(String NSEBIMTFFUNDEDSTOCKPER) {
        this.NSEBIMTFFUNDEDSTOCKPER = NSEBIMTFFUNDEDSTOCKPER;
    }

    public String getNREVERSECOLLATERAL() {
        return NREVERSECOLLATERAL;
    }

    public void setNREVERSECOLLATERAL(String NREVERSECOLLATERAL) {
        this.NREVERSECOLLATERAL = NREVERSECOLLATERAL;
    }

    public String getNREVERSEFINANCE() {
        return NREVERSEFINANCE;
    }

    public void setNREVERSEFINANCE(String NREVERSEFINANCE) {
        this.NREVERSEFINANCE = NREVERSEFINANCE;
    }

    public String getNSHORTDEMATSTK() {
        return NSHORTDEMATSTK;
    }

    public void setNSHORTDEMATSTK(String NSHORTDEMATSTK) {
        this.NSHORTDEMATSTK = NSHORTDEMATSTK;
    }

    public String getNSHORTPOASTOCK() {
        return NSHORTPOASTOCK;
    }

    public void setNSHORTPOASTOCK(String NSHORTPOASTOCK) {
        this.NSHORTPOASTOCK = NSHORTPOASTOCK;
    }

    public String getNSHORTLEDBALANCE() {
        return NSHORTLEDBALANCE;
    }

    public void setNSHORTLEDBALANCE(String NSHORTLEDBALANCE) {
        this.NSHORTLEDBALANCE = NSHORTLEDBALANCE;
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

    /**
     * This is the last pair. A new field needs its own hand-written getter and setter, as each one
     * here has.
     */
    public String getNVARMARGIN() {
        return NVARMARGIN;
    }

    public void setNVARMARGIN(String NVARMARGIN) {
        this.NVARMARGIN = NVARMARGIN;
    }


}
