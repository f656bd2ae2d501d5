/*
 * Holds one client's margin figures: a client code and name, a _totalShortfall value, and
 * twenty-seven uppercase-named String fields, each with a plain getter and setter. Nothing in the
 * class adds the other values into _totalShortfall or checks them against it, so any total must be
 * worked out and stored by the caller. Every value is text and an unset field reads back as null.
 * There is no declared constructor, so a caller builds an empty object and fills it field by
 * field.
 */
package com.tormetro.CustomAdapter;

public class PeakMarginGetSet {
	private String _clientcode;
	private String _clientname;
	/**
	 * _totalShortfall stands alone: setting any of the shortfall fields below does not change it.
	 */
	private String _totalShortfall;
	
	/**
	 * The uppercase fields get accessor names made from the field name with no underscore, unlike
	 * the three fields above. So the getter for NVARMARGIN is getNVARMARGIN, not get_NVARMARGIN.
	 */
	private String NVARMARGIN;
	private String NBSECSPAN;
	private String NBSECSHORTFALL;
	private String NBSECOPTPREMIUM;
	/**
	 * Names must be used exactly as spelled. BSECMTMPL has no leading N while NBSECSPAN does, so
	 * its accessors are getBSECMTMPL and setBSECMTMPL, and a caller building names from a shared
	 * prefix would miss them.
	 */
	private String BSECMTMPL;
	private String NNCDXSPAN;
	private String NNCDXSHORTFALL;
	private String NNCDXOPTPREMIUM;
	private String NCDXMTMPL;
	private String NEQTYSHORTFALL;
	private String NEQMTM;
	private String NNSEFSPAN;
	private String NNSEFOPTPREMIUM;
	private String NSEFMTMPL;
	private String NNSEFSHORTFALL;
	private String NNSECSPAN;
	private String NNSECOPTPREMIUM;
	private String NSECMTMPL;
	private String NNSECSHORTFALL;
	/**
	 * NMCXSPAN and NMCXCSPAN differ by one letter, and each has its own field and accessor pair;
	 * setting one leaves the other untouched.
	 */
	private String NMCXSPAN;
	private String NMCXSHORTFALL;
	private String NMCXOPTPREMIUM;
	private String MCXMTMPL;
	private String NMCXCSPAN;
	private String NMCXCSHORTFALL;
	private String NMCXCOPTPREMIUM;
	private String MCXCMTMPL;
	
	
	public String get_clientcode() {
		return _clientcode;
	}
	public void set_clientcode(String _clientcode) {
		this._clientcode = _clientcode;
	}
	public String get_clientname() {
		return _clientname;
	}
	public void set_clientname(String _clientname) {
		this._clientname = _clientname;
	}
	public String get_totalShortfall() {
		return _totalShortfall;
	}
	public void set_totalShortfall(String _totalShortfall) {
		this._totalShortfall = _totalShortfall;
	}
	
	public String getNVARMARGIN() {
		return NVARMARGIN;
	}
	/**
	 * Each setter here takes a parameter named exactly like its field, so `this.` is what makes
	 * the assignment reach the field. Dropping it would assign the parameter to itself and leave
	 * the field null.
	 */
	public void setNVARMARGIN(String NVARMARGIN) {
		this.NVARMARGIN = NVARMARGIN;
	}
	public String getNBSECSPAN() {
		return NBSECSPAN;
	}
	public void setNBSECSPAN(String NBSECSPAN) {
		this.NBSECSPAN = NBSECSPAN;
	}
	public String getNBSECSHORTFALL() {
		return NBSECSHORTFALL;
	}
	public void setNBSECSHORTFALL(String NBSECSHORTFALL) {
		this.NBSECSHORTFALL = NBSECSHORTFALL;
	}
	public String getNBSECOPTPREMIUM() {
		return NBSECOPTPREMIUM;
	}
	public void setNBSECOPTPREMIUM(String NBSECOPTPREMIUM) {
		this.NBSECOPTPREMIUM = NBSECOPTPREMIUM;
	}
	public String getBSECMTMPL() {
		return BSECMTMPL;
	}
	public void setBSECMTMPL(String BSECMTMPL) {
		this.BSECMTMPL = BSECMTMPL;
	}
	public String getNNCDXSPAN() {
		return NNCDXSPAN;
	}
	public void setNNCDXSPAN(String NNCDXSPAN) {
		this.NNCDXSPAN = NNCDXSPAN;
	}
	public String getNNCDXSHORTFALL() {
		return NNCDXSHORTFALL;
	}
	public void setNNCDXSHORTFALL(String NNCDXSHORTFALL) {
		this.NNCDXSHORTFALL = NNCDXSHORTFALL;
	}
	public String getNNCDXOPTPREMIUM() {
		return NNCDXOPTPREMIUM;
	}
	public void setNNCDXOPTPREMIUM(String NNCDXOPTPREMIUM) {
		this.NNCDXOPTPREMIUM = NNCDXOPTPREMIUM;
	}
	public String getNCDXMTMPL() {
		return NCDXMTMPL;
	}
	public void setNCDXMTMPL(String NCDXMTMPL) {
		this.NCDXMTMPL = NCDXMTMPL;
	}
	public String getNEQTYSHORTFALL() {
		return NEQTYSHORTFALL;
	}
	public void setNEQTYSHORTFALL(String NEQTYSHORTFALL) {
		this.NEQTYSHORTFALL = NEQTYSHORTFALL;
	}
	public String getNEQMTM() {
		return NEQMTM;
	}
	public void setNEQMTM(String NEQMTM) {
		this.NEQMTM = NEQMTM;
	}
	public String getNNSEFSPAN() {
		return NNSEFSPAN;
	}
	public void setNNSEFSPAN(String NNSEFSPAN) {
		this.NNSEFSPAN = NNSEFSPAN;
	}
	public String getNNSEFOPTPREMIUM() {
		return NNSEFOPTPREMIUM;
	}
	public void setNNSEFOPTPREMIUM(String NNSEFOPTPREMIUM) {
		this.NNSEFOPTPREMIUM = NNSEFOPTPREMIUM;
	}
	public String getNSEFMTMPL() {
		return NSEFMTMPL;
	}
	public void setNSEFMTMPL(String NSEFMTMPL) {
		this.NSEFMTMPL = NSEFMTMPL;
	}
	public String getNNSEFSHORTFALL() {
		return NNSEFSHORTFALL;
	}
	public void setNNSEFSHORTFALL(String NNSEFSHORTFALL) {
		this.NNSEFSHORTFALL = NNSEFSHORTFALL;
	}
	public String getNNSECSPAN() {
		return NNSECSPAN;
	}
	public void setNNSECSPAN(String NNSECSPAN) {
		this.NNSECSPAN = NNSECSPAN;
	}
	public String getNNSECOPTPREMIUM() {
		return NNSECOPTPREMIUM;
	}
	public void setNNSECOPTPREMIUM(String NNSECOPTPREMIUM) {
		this.NNSECOPTPREMIUM = NNSECOPTPREMIUM;
	}
	public String getNSECMTMPL() {
		return NSECMTMPL;
	}
	public void setNSECMTMPL(String NSECMTMPL) {
		this.NSECMTMPL = NSECMTMPL;
	}
	public String getNNSECSHORTFALL() {
		return NNSECSHORTFALL;
	}
	public void setNNSECSHORTFALL(String NNSECSHORTFALL) {
		this.NNSECSHORTFALL = NNSECSHORTFALL;
	}
	public String getNMCXSPAN() {
		return NMCXSPAN;
	}
	public void setNMCXSPAN(String NMCXSPAN) {
		this.NMCXSPAN = NMCXSPAN;
	}
	public String getNMCXSHORTFALL() {
		return NMCXSHORTFALL;
	}
	public void setNMCXSHORTFALL(String NMCXSHORTFALL) {
		this.NMCXSHORTFALL = NMCXSHORTFALL;
	}
	public String getNMCXOPTPREMIUM() {
		return NMCXOPTPREMIUM;
	}
	public void setNMCXOPTPREMIUM(String NMCXOPTPREMIUM) {
		this.NMCXOPTPREMIUM = NMCXOPTPREMIUM;
	}
	public String getMCXMTMPL() {
		return MCXMTMPL;
	}
	public void setMCXMTMPL(String MCXMTMPL) {
		this.MCXMTMPL = MCXMTMPL;
	}
	public String getNMCXCSPAN() {
		return NMCXCSPAN;
	}
	public void setNMCXCSPAN(String NMCXCSPAN) {
		this.NMCXCSPAN = NMCXCSPAN;
	}
	public String getNMCXCSHORTFALL() {
		return NMCXCSHORTFALL;
	}
	public void setNMCXCSHORTFALL(String NMCXCSHORTFALL) {
		this.NMCXCSHORTFALL = NMCXCSHORTFALL;
	}
	public String getNMCXCOPTPREMIUM() {
		return NMCXCOPTPREMIUM;
	}
	public void setNMCXCOPTPREMIUM(String NMCXCOPTPREMIUM) {
		this.NMCXCOPTPREMIUM = NMCXCOPTPREMIUM;
	}
	public String getMCXCMTMPL() {
		return MCXCMTMPL;
	}
	/**
	 * Like each setter here, it stores the given reference as is. Null or non-numeric text is
	 * accepted and only causes trouble when a caller parses the value.
	 */
	public void setMCXCMTMPL(String MCXCMTMPL) {
		this.MCXCMTMPL = MCXCMTMPL;
	}
	
	
	
}
