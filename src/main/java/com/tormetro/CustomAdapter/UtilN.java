package com.tormetro.CustomAdapter;

/**
 * Holds eight values as Strings, stored exactly as set with no parsing or checking. Each field
 * stays null until its setter runs, so readers must handle null.
 */
public class UtilN {

    /**
     * Values are kept as text, so any arithmetic or comparison is left to the caller. An empty
     * string and null are stored as distinct values.
     */
    private String _ntMrgn, _perUtil, _financ, _dmtStk, _colla,
            _poa, _umOnFinBal, _umOnNetMarg;

    /**
     * @return the ntMrgn
     */
    public String getNtMrgn() {
        return _ntMrgn;
    }

    /**
     * @param ntMrgn the ntMrgn to set
     */
    public void setNtMrgn(String ntMrgn) {
        this._ntMrgn = ntMrgn;
    }

    /**
     * @return the financ
     */
    public String getFinanc() {
        return _financ;
    }

    /**
     * @param financ the financ to set
     */
    public void setFinanc(String financ) {
        this._financ = financ;
    }

    /**
     * @return the dmtStk
     */
    public String getDmtStk() {
        return _dmtStk;
    }

    /**
     * @param dmtStk the dmtStk to set
     */
    public void setDmtStk(String dmtStk) {
        this._dmtStk = dmtStk;
    }

    /**
     * @return the colla
     */
    public String getColla() {
        return _colla;
    }

    /**
     * @param colla the colla to set
     */
    public void setColla(String colla) {
        this._colla = colla;
    }

    /**
     * @return the poa
     */
    public String getPoa() {
        return _poa;
    }

    /**
     * @param poa the poa to set
     */
    public void setPoa(String poa) {
        this._poa = poa;
    }

    /**
     * @return the umOnFinBal
     */
    public String getUmOnFinBal() {
        return _umOnFinBal;
    }

    /**
     * @param umOnFinBal the umOnFinBal to set
     */
    public void setUmOnFinBal(String umOnFinBal) {
        this._umOnFinBal = umOnFinBal;
    }

    /**
     * @return the umOnNetMarg
     */
    public String getUmOnNetMarg() {
        return _umOnNetMarg;
    }

    /**
     * @param umOnNetMarg the umOnNetMarg to set
     */
    public void setUmOnNetMarg(String umOnNetMarg) {
        this._umOnNetMarg = umOnNetMarg;
    }

    /**
     * @return the perUtil
     */
    public String getPerUtil() {
        return _perUtil;
    }

    /**
     * @param perUtil the perUtil to set
     */
    public void setPerUtil(String perUtil) {
        this._perUtil = perUtil;
    }


}
