/*
 * Holds five text values (a caption, buy, sell and gain totals, and an overall gain or loss)
 * behind plain getters and setters with no checks.
 */
package com.tormetro.CustomAdapter;

public class shorttermTaxGetSet {
    /**
     * Fields stay null until set, and getters return them unchanged, so any number formatting
     * happens elsewhere.
     */
    private String _caption,_totalBuyValue,_totalSellValue,_totalGain,overallGainLoss;

    public String get_caption() {
        return _caption;
    }

    public void set_caption(String _caption) {
        this._caption = _caption;
    }

    public String get_totalBuyValue() {
        return _totalBuyValue;
    }

    public void set_totalBuyValue(String _totalBuyValue) {
        this._totalBuyValue = _totalBuyValue;
    }

    public String get_totalSellValue() {
        return _totalSellValue;
    }

    public void set_totalSellValue(String _totalSellValue) {
        this._totalSellValue = _totalSellValue;
    }

    public String get_totalGain() {
        return _totalGain;
    }

    public void set_totalGain(String _totalGain) {
        this._totalGain = _totalGain;
    }

    /**
     * Unlike the other fields, this one has no leading underscore, so its accessor names drop it
     * too.
     */
    public String getOverallGainLoss() {
        return overallGainLoss;
    }

    public void setOverallGainLoss(String overallGainLoss) {
        this.overallGainLoss = overallGainLoss;
    }
}
