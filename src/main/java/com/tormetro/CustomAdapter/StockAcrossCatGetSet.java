/*
 * Carries one scrip's holdings split across several categories as text, each category with a
 * quantity, a value and a factored value, plus totals and other single fields. Field names are
 * upper case and the accessor names repeat them exactly, so getNBFCRATIO returns NBFCRATIO. No
 * field is calculated from another: FINALQTY, ILLIQTOTAL, NONILLIQTOTAL and every factored value
 * are stored as given, so nothing here keeps a total equal to the sum of its parts. All fields
 * start as null, and setters accept null or empty text.
 */
package com.tormetro.CustomAdapter;

public class StockAcrossCatGetSet
{
    /**
     * Even NBFCRATIO and the fields named as values are Strings, so any ratio or amount test means
     * parsing the text first.
     */
    private String NBFCRATIO, PPOASTKVALUE, NBFCFACTVALUE, NONNBFCFACTVALUE, NONNBFCVALUE;
    /**
     * ILLIQUID, SEBIMTFEXIST and NBFCELIGIBLE are plain Strings; the class does not restrict them
     * to any set of values, so comparisons depend on the exact text the caller stored.
     */
    private String ILLIQUID, SEBIMTFEXIST, ILLIQTOTAL, NONILLIQTOTAL, NBFCELIGIBLE, MARFACTVALUE;
    /**
     * Each quantity here has value and factored-value fields on the next lines, but the names are
     * not uniform: the PPOA value fields carry STK (PPOASTKVALUE, PPOAFACTSTKVALUE) and are
     * declared away from the other values, and the margin factored value is MARFACTVALUE.
     */
    private String SCRIPCODE, SCRIPNAME, NBENQTY, CUSABENQTY, POAQTY, PLEDGEPOAQTY, PPOAQTY, MARGINBENQTY;
    private String ISINCODE, FINALQTY, MARKET, VALUE, BENVALUE, CUSABENVALUE, POAVALUE, PLEDGEPOAVALUE, MARGINVALUE, NBFCVALUE, PERPOAVALUE;
    /**
     * VALFACT and FACTVALUE are separate fields, and nothing here derives either of them from
     * VALUE or from the other.
     */
    private String FACTVALUE, BENFACTVALUE, CUSABENFACTVALUE, POAFACTVALUE, PLEDGEPOAFACTVALUE, PPOAFACTSTKVALUE, PERPOAFACTVALUE, VALFACT;

    /**
     * The accessors do not follow declaration order; NBFCVALUE and PPOAFACTSTKVALUE, declared in
     * the middle of the field list, have their pairs at the end of the class.
     */
    public String getNBFCRATIO() {
        return NBFCRATIO;
    }

    public void setNBFCRATIO(String NBFCRATIO) {
        this.NBFCRATIO = NBFCRATIO;
    }

    public String getPPOASTKVALUE() {
        return PPOASTKVALUE;
    }

    public void setPPOASTKVALUE(String PPOASTKVALUE) {
        this.PPOASTKVALUE = PPOASTKVALUE;
    }

    public String getNBFCFACTVALUE() {
        return NBFCFACTVALUE;
    }

    public void setNBFCFACTVALUE(String NBFCFACTVALUE) {
        this.NBFCFACTVALUE = NBFCFACTVALUE;
    }

    public String getNONNBFCVALUE() {
        return NONNBFCVALUE;
    }

    public void setNONNBFCVALUE(String NONNBFCVALUE) {
        this.NONNBFCVALUE = NONNBFCVALUE;
    }

    public String getNONNBFCFACTVALUE() {
        return NONNBFCFACTVALUE;
    }

    public void setNONNBFCFACTVALUE(String NONNBFCFACTVALUE) {
        this.NONNBFCFACTVALUE = NONNBFCFACTVALUE;
    }


    public String getILLIQUID() {
        return ILLIQUID;
    }

    public void setILLIQUID(String ILLIQUID) {
        this.ILLIQUID = ILLIQUID;
    }

    public String getSEBIMTFEXIST() {
        return SEBIMTFEXIST;
    }

    public void setSEBIMTFEXIST(String SEBIMTFEXIST) {
        this.SEBIMTFEXIST = SEBIMTFEXIST;
    }

    /**
     * ILLIQTOTAL and NONILLIQTOTAL are independent stored strings; setting one does not change the
     * other or VALUE.
     */
    public String getILLIQTOTAL() {
        return ILLIQTOTAL;
    }

    public void setILLIQTOTAL(String ILLIQTOTAL) {
        this.ILLIQTOTAL = ILLIQTOTAL;
    }

    public String getNONILLIQTOTAL() {
        return NONILLIQTOTAL;
    }

    public void setNONILLIQTOTAL(String NONILLIQTOTAL) {
        this.NONILLIQTOTAL = NONILLIQTOTAL;
    }

    public String getNBFCELIGIBLE() {
        return NBFCELIGIBLE;
    }

    public void setNBFCELIGIBLE(String NBFCELIGIBLE) {
        this.NBFCELIGIBLE = NBFCELIGIBLE;
    }


    /**
     * SCRIPCODE and ISINCODE are both identifiers held as text, and neither is checked against the
     * other.
     */
    public String getSCRIPCODE() {
        return SCRIPCODE;
    }

    public void setSCRIPCODE(String SCRIPCODE) {
        this.SCRIPCODE = SCRIPCODE;
    }

    public String getSCRIPNAME() {
        return SCRIPNAME;
    }

    public void setSCRIPNAME(String SCRIPNAME) {
        this.SCRIPNAME = SCRIPNAME;
    }

    public String getNBENQTY() {
        return NBENQTY;
    }

    public void setNBENQTY(String NBENQTY) {
        this.NBENQTY = NBENQTY;
    }

    public String getCUSABENQTY() {
        return CUSABENQTY;
    }

    public void setCUSABENQTY(String CUSABENQTY) {
        this.CUSABENQTY = CUSABENQTY;
    }

    public String getPOAQTY() {
        return POAQTY;
    }

    public void setPOAQTY(String POAQTY) {
        this.POAQTY = POAQTY;
    }


    public String getPLEDGEPOAQTY() {
        return PLEDGEPOAQTY;
    }

    public void setPLEDGEPOAQTY(String PLEDGEPOAQTY) {
        this.PLEDGEPOAQTY = PLEDGEPOAQTY;
    }

    public String getPPOAQTY() {
        return PPOAQTY;
    }

    public void setPPOAQTY(String PPOAQTY) {
        this.PPOAQTY = PPOAQTY;
    }


    public String getMARGINBENQTY() {
        return MARGINBENQTY;
    }

    public void setMARGINBENQTY(String MARGINBENQTY) {
        this.MARGINBENQTY = MARGINBENQTY;
    }


    public String getISINCODE() {
        return ISINCODE;
    }

    public void setISINCODE(String ISINCODE) {
        this.ISINCODE = ISINCODE;
    }


    /**
     * FINALQTY is stored as given, not summed from NBENQTY, CUSABENQTY, POAQTY, PLEDGEPOAQTY,
     * PPOAQTY or MARGINBENQTY.
     */
    public String getFINALQTY() {
        return FINALQTY;
    }

    public void setFINALQTY(String FINALQTY) {
        this.FINALQTY = FINALQTY;
    }

    public String getMARKET() {
        return MARKET;
    }

    public void setMARKET(String MARKET) {
        this.MARKET = MARKET;
    }


    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getBENVALUE() {
        return BENVALUE;
    }

    public void setBENVALUE(String BENVALUE) {
        this.BENVALUE = BENVALUE;
    }

    public String getCUSABENVALUE() {
        return CUSABENVALUE;
    }

    public void setCUSABENVALUE(String CUSABENVALUE) {
        this.CUSABENVALUE = CUSABENVALUE;
    }

    public String getPOAVALUE() {
        return POAVALUE;
    }

    public void setPOAVALUE(String POAVALUE) {
        this.POAVALUE = POAVALUE;
    }


    public String getPLEDGEPOAVALUE() {
        return PLEDGEPOAVALUE;
    }

    public void setPLEDGEPOAVALUE(String PLEDGEPOAVALUE) {
        this.PLEDGEPOAVALUE = PLEDGEPOAVALUE;
    }

    public String getMARGINVALUE() {
        return MARGINVALUE;
    }

    public void setMARGINVALUE(String MARGINVALUE) {
        this.MARGINVALUE = MARGINVALUE;
    }

    public String getPERPOAVALUE() {
        return PERPOAVALUE;
    }

    public void setPERPOAVALUE(String PERPOAVALUE) {
        this.PERPOAVALUE = PERPOAVALUE;
    }

    /**
     * VALFACT has no numeric type or range here; a caller that uses it as a number must parse it
     * and handle text that is null or not numeric.
     */
    public String getVALFACT() {
        return VALFACT;
    }

    public void setVALFACT(String VALFACT) {
        this.VALFACT = VALFACT;
    }


    public String getFACTVALUE() {
        return FACTVALUE;
    }

    public void setFACTVALUE(String FACTVALUE) {
        this.FACTVALUE = FACTVALUE;
    }


    public String getBENFACTVALUE() {
        return BENFACTVALUE;
    }

    public void setBENFACTVALUE(String BENFACTVALUE) {
        this.BENFACTVALUE = BENFACTVALUE;
    }

    public String getCUSABENFACTVALUE() {
        return CUSABENFACTVALUE;
    }

    public void setCUSABENFACTVALUE(String CUSABENFACTVALUE) {
        this.CUSABENFACTVALUE = CUSABENFACTVALUE;
    }

    public String getPOAFACTVALUE() {
        return POAFACTVALUE;
    }

    public void setPOAFACTVALUE(String POAFACTVALUE) {
        this.POAFACTVALUE = POAFACTVALUE;
    }

    public String getPLEDGEPOAFACTVALUE() {
        return PLEDGEPOAFACTVALUE;
    }

    public void setPLEDGEPOAFACTVALUE(String PLEDGEPOAFACTVALUE) {
        this.PLEDGEPOAFACTVALUE = PLEDGEPOAFACTVALUE;
    }

    /**
     * MARFACTVALUE goes with MARGINVALUE and MARGINBENQTY despite the shorter prefix in its name.
     */
    public String getMARFACTVALUE() {
        return MARFACTVALUE;
    }

    public void setMARFACTVALUE(String MARFACTVALUE) {
        this.MARFACTVALUE = MARFACTVALUE;
    }

    public String getPERPOAFACTVALUE() {
        return PERPOAFACTVALUE;
    }

    public void setPERPOAFACTVALUE(String PERPOAFACTVALUE) {
        this.PERPOAFACTVALUE = PERPOAFACTVALUE;
    }

    /**
     * NBFCVALUE and NONNBFCVALUE are stored independently, and nothing checks that they add up to
     * VALUE or to any total.
     */
    public String getNBFCVALUE() {
        return NBFCVALUE;
    }

    public void setNBFCVALUE(String NBFCVALUE) {
        this.NBFCVALUE = NBFCVALUE;
    }

    /**
     * The accessors for PPOAFACTSTKVALUE come last, yet it belongs with PPOAQTY and PPOASTKVALUE.
     */
    public String getPPOAFACTSTKVALUE() {
        return PPOAFACTSTKVALUE;
    }

    public void setPPOAFACTSTKVALUE(String PPOAFACTSTKVALUE) {
        this.PPOAFACTSTKVALUE = PPOAFACTSTKVALUE;
    }

}
