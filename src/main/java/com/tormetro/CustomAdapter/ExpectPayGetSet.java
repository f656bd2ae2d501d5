/*
 * Holds one account's summary as plain text fields: name, code, net debit, net credit, ledger
 * balance, branch code, and twelve further values named _bse through _nsem. Each field has a
 * getter and setter that read or overwrite it with no checks or conversion, and a field never set
 * returns null.
 */
package com.tormetro.CustomAdapter;

public class ExpectPayGetSet {

    /**
     * All values are Strings, so numeric amounts stay as text and any parsing or formatting is
     * left to the code that reads them.
     */
    private String _AccName;
    private String _AccCode;
    private String _NetDebit;
    private String _ledgerBa0lance;
    private String _NetCredit;
    private String _BranchCode;

    /**
     * Twelve values stored and returned without change, each read and written only through its own
     * get_ and set_ pair, so callers must match these exact spellings.
     */
    private String _bse;
    private String _bsec;
    private String _bsef;
    private String _bsem;
    private String _mcx;
    private String _mcxc;
    private String _ncdx;
    private String _nse;
    private String _nsec;
    private String _nsef;
    private String _nsel;
    private String _nsem;

    /**
     * The accessor names repeat the field's spelling _ledgerBa0lance, so callers must use that
     * exact name.
     */
    public String get_ledgerBa0lance() {
        return this._ledgerBa0lance;
    }

    /**
     * A later call replaces the earlier value; passing null sets the field back to null.
     */
    public void set_ledgerBa0lance(String pledgerBa0lance) {
        this._ledgerBa0lance = pledgerBa0lance;
    }

    public String get_AccName() {
        return this._AccName;
    }

    public void set_AccName(String pAccName) {
        this._AccName = pAccName;
    }

    public String get_AccCode() {
        return this._AccCode;
    }

    public void set_AccCode(String pAccCode) {
        this._AccCode = pAccCode;
    }

    public String get_NetDebit() {
        return this._NetDebit;
    }

    public void set_NetDebit(String pNetDebit) {
        this._NetDebit = pNetDebit;
    }

    public String get_NetCredit() {
        return this._NetCredit;
    }

    public void set_NetCredit(String pNetCredit) {
        this._NetCredit = pNetCredit;
    }

    public String get_BranchCode() {
        return this._BranchCode;
    }

    public void set_BranchCode(String pBranchCode) {
        this._BranchCode = pBranchCode;
    }

    /**
     * Each getter and setter from here on follows the same pattern: the getter returns the field
     * and the setter assigns the argument directly.
     */
    public String get_bse() {
        return this._bse;
    }

    public void set_bse(String pbse) {
        this._bse = pbse;
    }

    public String get_bsec() {
        return this._bsec;
    }

    public void set_bsec(String pbsec) {
        this._bsec = pbsec;
    }

    public String get_bsef() {
        return this._bsef;
    }

    public void set_bsef(String pbsef) {
        this._bsef = pbsef;
    }

    public String get_bsem() {
        return this._bsem;
    }

    public void set_bsem(String pbsem) {
        this._bsem = pbsem;
    }

    public String get_mcx() {
        return this._mcx;
    }

    public void set_mcx(String pmcx) {
        this._mcx = pmcx;
    }

    public String get_mcxc() {
        return this._mcxc;
    }

    public void set_mcxc(String pmcxc) {
        this._mcxc = pmcxc;
    }

    public String get_ncdx() {
        return this._ncdx;
    }

    public void set_ncdx(String pncdx) {
        this._ncdx = pncdx;
    }

    public String get_nse() {
        return this._nse;
    }

    public void set_nse(String pnse) {
        this._nse = pnse;
    }

    public String get_nsec() {
        return this._nsec;
    }

    public void set_nsec(String pnsec) {
        this._nsec = pnsec;
    }

    public String get_nsef() {
        return this._nsef;
    }

    public void set_nsef(String pnsef) {
        this._nsef = pnsef;
    }

    public String get_nsel() {
        return this._nsel;
    }

    public void set_nsel(String pnsel) {
        this._nsel = pnsel;
    }

    public String get_nsem() {
        return this._nsem;
    }

    public void set_nsem(String pnsem) {
        this._nsem = pnsem;
    }
}
