/*
 * Carries twenty-three NODE_ string values and five private underscore-prefixed strings, each with
 * a plain getter and setter. All values are stored as text exactly as given, so callers must parse
 * any numbers themselves, and every field is null until set.
 */
package com.tormetro.CustomAdapter;

public class ActualPrLssGetSet
{

    /**
     * NODE_ fields have no access modifier, so code in the same package can read or write them
     * directly without the accessors; the underscore fields below are private.
     */
    String NODE_NDRQUANTITY;
    String NODE_NDEBITVALUE;
    String NODE_NCRQUANTITY;
    String NODE_NCREDITVALUE;
    /**
     * NODE_NNETQUANTITY is not derived from the quantities above; it holds only what its setter
     * was given.
     */
    String NODE_NNETQUANTITY;
    String NODE_NDELVALUE;
    String NODE_NAVERAGE;
    String NODE_NSPECDRQTY;
    String NODE_NSPECDRVALUE;
    String NODE_NSPECCRQTY;
    String NODE_NSPECCRVALUE;
    /**
     * Each NODE_ value is independent; nothing here keeps totals or charges consistent with one
     * another.
     */
    String NODE_NCASHCHARGES;
    String NODE_NFOCHARGES;
    String NODE_NDELIVERYPRLO;
    String NODE_NOVERALLPROFITLOSSONOPTIONS;
    /**
     * Setting an individual figure never updates NODE_NOVERALLPROFITLOSS; callers must set it
     * themselves.
     */
    String NODE_NOVERALLPROFITLOSS;
    String NODE_NFOSQOFFQTY;
    String NODE_NFOSQOFFVALUE;

    /**
     * These five NODE_ values follow the same pattern: text in, text out, no checks.
     */
    String NODE_NUNOPTBOOKEDPROLOSS;
    String NODE_NFUTUNBOOKEDPROLOSS;
    String NODE_NOPTBOOKEDPROLOSS;
    String NODE_NFUTBOOKEDPROLOSS;
    String NODE_NFOBOOKEDPROLOSS;


    /**
     * Private underscore fields form a second, separate set of values with their own accessors,
     * unrelated to the NODE_ fields.
     */
    private String _clientCode;

    private String _clientName;

    private String _proLoss;

    private String _foBooked;

    private String _foUnbooked;

    /**
     * Each getter returns the stored reference unchanged, null included.
     */
    public String getNODE_NDRQUANTITY() {
        return NODE_NDRQUANTITY;
    }

    public void setNODE_NDRQUANTITY(String NODE_NDRQUANTITY) {
        this.NODE_NDRQUANTITY = NODE_NDRQUANTITY;
    }

    public String getNODE_NDEBITVALUE() {
        return NODE_NDEBITVALUE;
    }

    public void setNODE_NDEBITVALUE(String NODE_NDEBITVALUE) {
        this.NODE_NDEBITVALUE = NODE_NDEBITVALUE;
    }

    public String getNODE_NCRQUANTITY() {
        return NODE_NCRQUANTITY;
    }

    /**
     * The parameter name differs from the field, but this still assigns NODE_NCRQUANTITY.
     */
    public void setNODE_NCRQUANTITY(String NODE_NCRQUANTITU) {
        this.NODE_NCRQUANTITY = NODE_NCRQUANTITU;
    }

    public String getNODE_NCREDITVALUE() {
        return NODE_NCREDITVALUE;
    }

    public void setNODE_NCREDITVALUE(String NODE_NCREDITVALUE) {
        this.NODE_NCREDITVALUE = NODE_NCREDITVALUE;
    }

    public String getNODE_NNETQUANTITY() {
        return NODE_NNETQUANTITY;
    }

    public void setNODE_NNETQUANTITY(String NODE_NNETQUANTITY) {
        this.NODE_NNETQUANTITY = NODE_NNETQUANTITY;
    }

    public String getNODE_NDELVALUE() {
        return NODE_NDELVALUE;
    }

    public void setNODE_NDELVALUE(String NODE_NDELVALUE) {
        this.NODE_NDELVALUE = NODE_NDELVALUE;
    }

    public String getNODE_NAVERAGE() {
        return NODE_NAVERAGE;
    }

    public void setNODE_NAVERAGE(String NODE_NAVERAGE) {
        this.NODE_NAVERAGE = NODE_NAVERAGE;
    }

    public String getNODE_NSPECDRQTY() {
        return NODE_NSPECDRQTY;
    }

    public void setNODE_NSPECDRQTY(String NODE_NSPECDRQTY) {
        this.NODE_NSPECDRQTY = NODE_NSPECDRQTY;
    }

    public String getNODE_NSPECDRVALUE() {
        return NODE_NSPECDRVALUE;
    }

    public void setNODE_NSPECDRVALUE(String NODE_NSPECDRVALUE) {
        this.NODE_NSPECDRVALUE = NODE_NSPECDRVALUE;
    }

    public String getNODE_NSPECCRQTY() {
        return NODE_NSPECCRQTY;
    }

    public void setNODE_NSPECCRQTY(String NODE_NSPECCRQTY) {
        this.NODE_NSPECCRQTY = NODE_NSPECCRQTY;
    }

    public String getNODE_NSPECCRVALUE() {
        return NODE_NSPECCRVALUE;
    }

    public void setNODE_NSPECCRVALUE(String NODE_NSPECCRVALUE) {
        this.NODE_NSPECCRVALUE = NODE_NSPECCRVALUE;
    }

    public String getNODE_NCASHCHARGES() {
        return NODE_NCASHCHARGES;
    }

    public void setNODE_NCASHCHARGES(String NODE_NCASHCHARGES) {
        this.NODE_NCASHCHARGES = NODE_NCASHCHARGES;
    }

    public String getNODE_NFOCHARGES() {
        return NODE_NFOCHARGES;
    }

    public void setNODE_NFOCHARGES(String NODE_NFOCHARGES) {
        this.NODE_NFOCHARGES = NODE_NFOCHARGES;
    }

    public String getNODE_NDELIVERYPRLO() {
        return NODE_NDELIVERYPRLO;
    }

    public void setNODE_NDELIVERYPRLO(String NODE_NDELIVERYPRLO) {
        this.NODE_NDELIVERYPRLO = NODE_NDELIVERYPRLO;
    }

    /**
     * Getter and setter names repeat the field names exactly, so renaming a field means renaming
     * both accessors and every caller.
     */
    public String getNODE_NOVERALLPROFITLOSSONOPTIONS() {
        return NODE_NOVERALLPROFITLOSSONOPTIONS;
    }

    public void setNODE_NOVERALLPROFITLOSSONOPTIONS(String NODE_NOVERALLPROFITLOSSONOPTIONS) {
        this.NODE_NOVERALLPROFITLOSSONOPTIONS = NODE_NOVERALLPROFITLOSSONOPTIONS;
    }

    public String getNODE_NOVERALLPROFITLOSS() {
        return NODE_NOVERALLPROFITLOSS;
    }

    public void setNODE_NOVERALLPROFITLOSS(String NODE_NOVERALLPROFITLOSS) {
        this.NODE_NOVERALLPROFITLOSS = NODE_NOVERALLPROFITLOSS;
    }

    public String getNODE_NFOSQOFFQTY() {
        return NODE_NFOSQOFFQTY;
    }

    public void setNODE_NFOSQOFFQTY(String NODE_NFOSQOFFQTY) {
        this.NODE_NFOSQOFFQTY = NODE_NFOSQOFFQTY;
    }

    public String getNODE_NFOSQOFFVALUE() {
        return NODE_NFOSQOFFVALUE;
    }

    public void setNODE_NFOSQOFFVALUE(String NODE_NFOSQOFFVALUE) {
        this.NODE_NFOSQOFFVALUE = NODE_NFOSQOFFVALUE;
    }

    public String getNODE_NUNOPTBOOKEDPROLOSS() {
        return NODE_NUNOPTBOOKEDPROLOSS;
    }

    public void setNODE_NUNOPTBOOKEDPROLOSS(String NODE_NUNOPTBOOKEDPROLOSS) {
        this.NODE_NUNOPTBOOKEDPROLOSS = NODE_NUNOPTBOOKEDPROLOSS;
    }

    public String getNODE_NFUTUNBOOKEDPROLOSS() {
        return NODE_NFUTUNBOOKEDPROLOSS;
    }

    public void setNODE_NFUTUNBOOKEDPROLOSS(String NODE_NFUTUNBOOKEDPROLOSS) {
        this.NODE_NFUTUNBOOKEDPROLOSS = NODE_NFUTUNBOOKEDPROLOSS;
    }

    public String getNODE_NOPTBOOKEDPROLOSS() {
        return NODE_NOPTBOOKEDPROLOSS;
    }

    public void setNODE_NOPTBOOKEDPROLOSS(String NODE_NOPTBOOKEDPROLOSS) {
        this.NODE_NOPTBOOKEDPROLOSS = NODE_NOPTBOOKEDPROLOSS;
    }

    public String getNODE_NFUTBOOKEDPROLOSS() {
        return NODE_NFUTBOOKEDPROLOSS;
    }

    public void setNODE_NFUTBOOKEDPROLOSS(String NODE_NFUTBOOKEDPROLOSS) {
        this.NODE_NFUTBOOKEDPROLOSS = NODE_NFUTBOOKEDPROLOSS;
    }

    public String getNODE_NFOBOOKEDPROLOSS() {
        return NODE_NFOBOOKEDPROLOSS;
    }

    public void setNODE_NFOBOOKEDPROLOSS(String NODE_NFOBOOKEDPROLOSS) {
        this.NODE_NFOBOOKEDPROLOSS = NODE_NFOBOOKEDPROLOSS;
    }

    /**
     * _clientCode and _clientName have no link to the NODE_ values; an object can hold one set
     * without the other.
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
     * _proLoss is kept as text; no arithmetic or formatting happens here.
     */
    public String get_proLoss() {
        return _proLoss;
    }

    public void set_proLoss(String _proLoss) {
        this._proLoss = _proLoss;
    }

    public String get_foBooked() {
        return _foBooked;
    }

    public void set_foBooked(String _foBooked) {
        this._foBooked = _foBooked;
    }

    public String get_foUnbooked() {
        return _foUnbooked;
    }

    public void set_foUnbooked(String _foUnbooked) {
        this._foUnbooked = _foUnbooked;
    }
}
