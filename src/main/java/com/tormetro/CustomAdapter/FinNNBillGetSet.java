/*
 * Holds one bill line as eighteen text fields: scrip code and name, _price, _ot, expiry date and
 * multiplier, plus quantity, rate, amount and marker values in three sets prefixed _dr, _cr and
 * _drCr. Each field has a getter and setter that store or return the String unchanged. Nothing
 * here ties the sets together; for example, _drCrAmt is not worked out from _drAmt and _crAmt and
 * must be set by the caller.
 */
package com.tormetro.CustomAdapter;

public class FinNNBillGetSet {

    /**
     * Values arrive and leave as text. Amounts, rates and quantities are not parsed, so arithmetic
     * on them needs conversion by the caller.
     */
    private String _drAmt;
    private String _crAmt;
    private String _drCrQty;
    private String _crRate;
    private String _drCrMarker;
    private String _crQty;
    private String _crMarker;
    private String _drCrRate;
    private String _drCrAmt;
    private String _drMarker;
    private String _drQty;
    private String _drRate;
    private String _scripName;
    private String _scripCode;
    private String _price;
    private String _ot;
    /**
     * Expiry date is kept as text in whatever format the caller sets.
     */
    private String _expiryDate;
    private String _multiplier;

    public String get_scripCode() {
        return this._scripCode;
    }

    public void set_scripCode(String pScripCode) {
        this._scripCode = pScripCode;
    }

    public String get_scripName() {
        return this._scripName;
    }

    public void set_scripName(String pScripName) {
        this._scripName = pScripName;
    }


    public String get_price() {
        return this._price;
    }

    public void set_price(String pPrice) {
        this._price = pPrice;
    }

    public String get_ot() {
        return this._ot;
    }

    public void set_ot(String pOt) {
        this._ot = pOt;
    }

    public String get_drAmt() {
        return this._drAmt;
    }

    public void set_drAmt(String pDrAmt) {
        this._drAmt = pDrAmt;
    }

    public String get_crAmt() {
        return this._crAmt;
    }

    public void set_crAmt(String pCrAmt) {
        this._crAmt = pCrAmt;
    }

    /**
     * The _drCr accessors read and write their own fields, separate from the _dr and _cr ones.
     */
    public String get_drCrRate() {
        return this._drCrRate;
    }

    public void set_drCrRate(String pDrCrRate) {
        this._drCrRate = pDrCrRate;
    }

    public String get_drCrAmt() {
        return this._drCrAmt;
    }

    public void set_drCrAmt(String pDrCrAmt) {
        this._drCrAmt = pDrCrAmt;
    }

    public String get_drCrQty() {
        return this._drCrQty;
    }

    public void set_drCrQty(String pDrCrQty) {
        this._drCrQty = pDrCrQty;
    }

    public String get_drCrMarker() {
        return this._drCrMarker;
    }

    public void set_drCrMarker(String pDrCrMarker) {
        this._drCrMarker = pDrCrMarker;
    }

    public String get_crQty() {
        return this._crQty;
    }

    public void set_crQty(String pCrQty) {
        this._crQty = pCrQty;
    }

    public String get_drQty() {
        return this._drQty;
    }

    public void set_drQty(String pDrQty) {
        this._drQty = pDrQty;
    }

    public String get_crMarker() {
        return this._crMarker;
    }

    public void set_crMarker(String pCrMarker) {
        this._crMarker = pCrMarker;
    }

    public String get_drMarker() {
        return this._drMarker;
    }

    public void set_drMarker(String pDrMarker) {
        this._drMarker = pDrMarker;
    }

    public String get_crRate() {
        return this._crRate;
    }

    public void set_crRate(String pCrRate) {
        this._crRate = pCrRate;
    }

    public String get_drRate() {
        return this._drRate;
    }

    public void set_drRate(String pDrRate) {
        this._drRate = pDrRate;
    }

    public String get_expiryDate() {
        return this._expiryDate;
    }

    public void set_expiryDate(String pExpiryDate) {
        this._expiryDate = pExpiryDate;
    }

    /**
     * Multiplier is text like the rest; nothing in this class applies it to price, quantity or
     * amount.
     */
    public String get_multiplier() {
        return this._multiplier;
    }

    public void set_multiplier(String pMultiplier) {
        this._multiplier = pMultiplier;
    }


}
