/*
 * Holds one row of a family portfolio report as text: a client's code and name, quantity, average,
 * investment and current values, and realised, unrealised and today's gain or loss, plus tot
 * fields carrying totals on the same object. Every field has a getter and a setter that assign or
 * return it unchanged, and an unset field reads as null.
 */
package com.tormetro.CustomAdapter;

public class FamilyPortfolioReportGetSet {

    /**
     * Fields for a single client. The tot fields below sit on the same type, so one object can
     * carry both its own figures and the totals.
     */
    private String clientCode;
    private String clientName;
    private String netQty;
    private String netAverage;
    private String investmentValue;
    private String currentValue;
    private String realisedGainLoss;
    private String unRealisedGainLoss;
    private String todayPrLoss;
    /**
     * The spelling differs from the per-client fields: totUnrealizedGainLoss and
     * totRealizedGainLoss use a z, while unRealisedGainLoss and realisedGainLoss use an s.
     */
    private String totInvestValue;
    private String totCurrentValue;
    private String totUnrealizedGainLoss;
    private String totRealizedGainLoss;
    private String totTodayPrLoss;

    /**
     * Only getNetQty and setNetQty capitalise the word after get or set. The other accessors keep
     * the field's lowercase start, such as getclientCode.
     */
    public String getNetQty() {
        return netQty;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field rather than
     * the parameter itself.
     */
    public void setNetQty(String netQty) {
        this.netQty = netQty;
    }

    public String getclientCode() {
        return clientCode;
    }

    public void setclientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getclientName() {
        return clientName;
    }

    public void setclientName(String clientName) {
        this.clientName = clientName;
    }

    public String getinvestmentValue() {
        return investmentValue;
    }

    public void setinvestmentValue(String investmentValue) {
        this.investmentValue = investmentValue;
    }

    public String getcurrentValue() {
        return currentValue;
    }

    public void setcurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getrealisedGainLoss() {
        return realisedGainLoss;
    }

    public void setrealisedGainLoss(String realisedGainLoss) {
        this.realisedGainLoss = realisedGainLoss;
    }

    public String getunRealisedGainLoss() {
        return unRealisedGainLoss;
    }

    public void setunRealisedGainLoss(String unRealisedGainLoss) {
        this.unRealisedGainLoss = unRealisedGainLoss;
    }

    public String gettodayPrLoss() {
        return todayPrLoss;
    }

    public void settodayPrLoss(String todayPrLoss) {
        this.todayPrLoss = todayPrLoss;
    }

    public String gettotInvestValue() {
        return totInvestValue;
    }

    public void settotInvestValue(String totInvestValue) {
        this.totInvestValue = totInvestValue;
    }

    public String gettotCurrentValue() {
        return totCurrentValue;
    }

    public void settotCurrentValue(String totCurrentValue) {
        this.totCurrentValue = totCurrentValue;
    }

    public String gettotUnrealizedGainLoss() {
        return totUnrealizedGainLoss;
    }

    public void settotUnrealizedGainLoss(String totUnrealizedGainLoss) {
        this.totUnrealizedGainLoss = totUnrealizedGainLoss;
    }

    public String gettotRealizedGainLoss() {
        return totRealizedGainLoss;
    }

    public void settotRealizedGainLoss(String totRealizedGainLoss) {
        this.totRealizedGainLoss = totRealizedGainLoss;
    }

    public String gettotTodayPrLoss() {
        return totTodayPrLoss;
    }

    public void settotTodayPrLoss(String totTodayPrLoss) {
        this.totTodayPrLoss = totTodayPrLoss;
    }

    public String getnetAverage() {
        return netAverage;
    }

    public void setnetAverage(String netAverage) {
        this.netAverage = netAverage;
    }
}
