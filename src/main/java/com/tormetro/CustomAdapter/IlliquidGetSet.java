/*
 * Stores one scrip's row under the name IlliquidGetSet: ScripCode, ScripName, isinCode and a set
 * of factors, rates and flags, each a String with a plain getter and setter. Nothing is computed
 * and setters take the value as given, so every field stays null until set and numeric values
 * remain text. Field declarations are interleaved with the accessors; Java lets a method use a
 * field declared later, so this order has no effect.
 */
package com.tormetro.CustomAdapter;

public class IlliquidGetSet
{
    private String ScripCode;
    private String ScripName;
    private String isinCode;

    /**
     * valFactor is used here before its declaration a few lines down, which Java permits for
     * fields.
     */
    public String getValFactor() {
        return valFactor;
    }

    public void setValFactor(String valFactor) {
        this.valFactor = valFactor;
    }

    private String illiQuid;
    private String valFactor;

    private String approved;
    private String varHaircut;
    private String corpFactor;
    private String personalFactor;
    /**
     * elmRate, varHaircut and the other rate-like fields are text; Double.parseDouble throws on
     * null or non-numeric input, so code that computes with them must handle a field that was
     * never set.
     */
    private String elmRate;
    private String niftyScrip;
    private String csebimtfapplicable;
    private String nimpactCost;
    private String nsebiimtfHaircut;
    private String nmarketRate;
    /**
     * Date is a String field, not java.util.Date, so any date format stored is kept as given and
     * nothing checks it.
     */
    private String Date;

    public String getDate() {
        return Date;
    }
    /**
     * The parameter shares the field's name, so this.Date is needed to assign the field rather
     * than the parameter itself.
     */
    public void setDate(String Date) {
        this.Date= Date;
    }

    public String getScripCode() {
        return ScripCode;
    }
    public void setScripCode(String ScripCode) {
        this.ScripCode= ScripCode;
    }

    public String getScripName() {
        return ScripName;
    }
    public void setScripName(String ScripName) {
        this.ScripName= ScripName;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public String getIlliQuid() {
        return illiQuid;
    }

    public void setIlliQuid(String illiQuid) {
        this.illiQuid = illiQuid;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getVarHaircut() {
        return varHaircut;
    }

    public void setVarHaircut(String varHaircut) {
        this.varHaircut = varHaircut;
    }

    public String getCorpFactor() {
        return corpFactor;
    }

    public void setCorpFactor(String corpFactor) {
        this.corpFactor = corpFactor;
    }

    public String getPersonalFactor() {
        return personalFactor;
    }

    public void setPersonalFactor(String personalFactor) {
        this.personalFactor = personalFactor;
    }

    public String getElmRate() {
        return elmRate;
    }

    public void setElmRate(String elmRate) {
        this.elmRate = elmRate;
    }

    public String getNiftyScrip() {
        return niftyScrip;
    }

    public void setNiftyScrip(String niftyScrip) {
        this.niftyScrip = niftyScrip;
    }

    public String getCsebimtfapplicable() {
        return csebimtfapplicable;
    }

    public void setCsebimtfapplicable(String csebimtfapplicable) {
        this.csebimtfapplicable = csebimtfapplicable;
    }

    public String getNimpactCost() {
        return nimpactCost;
    }

    public void setNimpactCost(String nimpactCost) {
        this.nimpactCost = nimpactCost;
    }

    public String getNsebiimtfHaircut() {
        return nsebiimtfHaircut;
    }

    public void setNsebiimtfHaircut(String nsebiimtfHaircut) {
        this.nsebiimtfHaircut = nsebiimtfHaircut;
    }

    public String getNmarketRate() {
        return nmarketRate;
    }

    public void setNmarketRate(String nmarketRate) {
        this.nmarketRate = nmarketRate;
    }
}
