/*
 * Holds one client's brokerage report figures as plain strings, set and read through one getter
 * and setter per field with no parsing, rounding or validation. Fields fall into an
 * underscore-prefixed group with get_ and set_ accessors and an upper-case group, four values per
 * measure across the CASH, FO, CUR and DER prefixes, with get and set accessors that have no
 * underscore. Every value is null until its setter runs, so code filling the object decides which
 * fields are present, and readers must handle null as well as number formatting.
 */
package com.tormetro.BranchMbos;

public class BrockRepGetSet {

	/**
	 * Client code and name identify the row; nothing here requires either to be set or to be
	 * unique across a list of these objects.
	 */
	private String _clientCode;
	private String _clientName;
	private String _netBrok;
	private String _exch;
	private String _normalBrok;

	/**
	 * Brokerage and refund values sit in pairs such as _normalBrok with _normalRef and _delBrok
	 * with _delRef, but nothing here derives a net figure from a pair; any total arrives through
	 * set_netBrok or set_grossBrok.
	 */
	private String _normalRef;
	private String _delBrok;
	private String _delRef;
	private String _futBrok;

	private String _futRef;
	private String _optBrok;
	private String _optRef;
	private String _grossBrok;

	/**
	 * Refund, tax, purchase and sales values are text, so adding them needs parsing first, and a
	 * null or blank string would make Double.parseDouble throw.
	 */
	private String _refundAmt;
	private String _incTax;
	private String _purchase;
	private String _sales;


	private String _otherInc;
	private String _netTurn;
	private String _grossTurnVal;
	/**
	 * _grossPie, _IncPie and _netBrokPie sit beside their matching value and percentage fields,
	 * but nothing links them, so setting one leaves the others unchanged.
	 */
	private String _grossPie;

	/**
	 * The odd capital in _IncTaxVAl carries into get_IncTaxVAl and set_IncTaxVAl, and callers use
	 * that spelling, so changing it means updating every call site.
	 */
	private String _IncTaxVAl;
	private String _IncBrokPer;
	private String _IncPie;

	private String _netBrokPer;
	private String _netBrokPie;

	/**
	 * Ranks are strings too: comparing them as text puts "10" before "9", so numeric ordering
	 * needs parsing first.
	 */
	private String _grossRank;
	private String _netRank;
	private String _turnRank;

	/**
	 * Upper-case fields repeat each measure per prefix: the GROSSPURCH, GROSSSALES, TOTALVOL and
	 * NETPSVALUE suffixes each appear with CASH, FO, CUR and DER.
	 */
	private String NCASHGROSSPURCH;

	private String NFOGROSSPURCH;

	private String NCURGROSSPURCH;

	private String NDERGROSSPURCH;

	private String NCASHGROSSSALES;

	private String NFOGROSSSALES;

	private String NCURGROSSSALES;

	private String NDERGROSSSALES;

	private String NCASHTOTALVOL;

	private String NFOTOTALVOL;

	private String NCURTOTALVOL;

	private String NDERTOTALVOL;

	private String NCASHNETPSVALUE;

	private String NFONETPSVALUE;

	private String NCURNETPSVALUE;

	private String NDERNETPSVALUE;

	/**
	 * The BROKERAGE group is declared in CUR, DER, CASH, FO order and spells its first prefix
	 * NCURR with a double R, so code that builds accessor names from the shared prefixes would not
	 * reach getNCURRBROKERAGE.
	 */
	private String NCURRBROKERAGE;

	private String NDERBROKERAGE;

	private String NCASHBROKERAGE;

	private String NFOBROKERAGE;

	/**
	 * Getters return the stored reference as is, null included, and setters overwrite it without
	 * comparing against the old value.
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

	public String get_netBrok() {
		return _netBrok;
	}

	public void set_netBrok(String _netBrok) {
		this._netBrok = _netBrok;
	}

	public String get_exch() {
		return _exch;
	}

	public void set_exch(String _exch) {
		this._exch = _exch;
	}

	public String get_normalBrok() {
		return _normalBrok;
	}

	public void set_normalBrok(String _normalBrok) {
		this._normalBrok = _normalBrok;
	}

	public String get_normalRef() {
		return _normalRef;
	}

	public void set_normalRef(String _normalRef) {
		this._normalRef = _normalRef;
	}

	public String get_delBrok() {
		return _delBrok;
	}

	public void set_delBrok(String _delBrok) {
		this._delBrok = _delBrok;
	}

	public String get_delRef() {
		return _delRef;
	}

	public void set_delRef(String _delRef) {
		this._delRef = _delRef;
	}

	public String get_futBrok() {
		return _futBrok;
	}

	public void set_futBrok(String _futBrok) {
		this._futBrok = _futBrok;
	}

	public String get_futRef() {
		return _futRef;
	}

	public void set_futRef(String _futRef) {
		this._futRef = _futRef;
	}

	public String get_optBrok() {
		return _optBrok;
	}

	public void set_optBrok(String _optBrok) {
		this._optBrok = _optBrok;
	}

	public String get_optRef() {
		return _optRef;
	}

	public void set_optRef(String _optRef) {
		this._optRef = _optRef;
	}

	public String get_grossBrok() {
		return _grossBrok;
	}

	public void set_grossBrok(String _grossBrok) {
		this._grossBrok = _grossBrok;
	}

	public String get_refundAmt() {
		return _refundAmt;
	}

	public void set_refundAmt(String _refundAmt) {
		this._refundAmt = _refundAmt;
	}

	public String get_incTax() {
		return _incTax;
	}

	public void set_incTax(String _incTax) {
		this._incTax = _incTax;
	}

	public String get_purchase() {
		return _purchase;
	}

	public void set_purchase(String _purchase) {
		this._purchase = _purchase;
	}

	public String get_sales() {
		return _sales;
	}

	public void set_sales(String _sales) {
		this._sales = _sales;
	}

	public String get_otherInc() {
		return _otherInc;
	}

	public void set_otherInc(String _otherInc) {
		this._otherInc = _otherInc;
	}

	public String get_netTurn() {
		return _netTurn;
	}

	public void set_netTurn(String _netTurn) {
		this._netTurn = _netTurn;
	}

	public String get_grossTurnVal() {
		return _grossTurnVal;
	}

	public void set_grossTurnVal(String _grossTurnVal) {
		this._grossTurnVal = _grossTurnVal;
	}

	public String get_grossPie() {
		return _grossPie;
	}

	public void set_grossPie(String _grossPie) {
		this._grossPie = _grossPie;
	}



	public String get_IncTaxVAl() {
		return _IncTaxVAl;
	}

	public void set_IncTaxVAl(String _IncTaxVAl) {
		this._IncTaxVAl = _IncTaxVAl;
	}

	public String get_IncBrokPer() {
		return _IncBrokPer;
	}

	public void set_IncBrokPer(String _IncBrokPer) {
		this._IncBrokPer = _IncBrokPer;
	}

	public String get_IncPie() {
		return _IncPie;
	}

	public void set_IncPie(String _IncPie) {
		this._IncPie = _IncPie;
	}



	public String get_netBrokPer() {
		return _netBrokPer;
	}

	public void set_netBrokPer(String _netBrokPer) {
		this._netBrokPer = _netBrokPer;
	}

	public String get_netBrokPie() {
		return _netBrokPie;
	}

	public void set_netBrokPie(String _netBrokPie) {
		this._netBrokPie = _netBrokPie;
	}

	public String get_grossRank() {
		return _grossRank;
	}

	public void set_grossRank(String _grossRank) {
		this._grossRank = _grossRank;
	}

	public String get_netRank() {
		return _netRank;
	}

	public void set_netRank(String _netRank) {
		this._netRank = _netRank;
	}

	public String get_turnRank() {
		return _turnRank;
	}

	public void set_turnRank(String _turnRank) {
		this._turnRank = _turnRank;
	}

	/**
	 * Accessors for the upper-case group drop the underscore, as in getNCASHGROSSPURCH, so code
	 * that looks members up by name must handle two naming styles in this class.
	 */
	public String getNCASHGROSSPURCH() {
		return NCASHGROSSPURCH;
	}

	public void setNCASHGROSSPURCH(String NCASHGROSSPURCH) {
		this.NCASHGROSSPURCH = NCASHGROSSPURCH;
	}

	public String getNFOGROSSPURCH() {
		return NFOGROSSPURCH;
	}

	public void setNFOGROSSPURCH(String NFOGROSSPURCH) {
		this.NFOGROSSPURCH = NFOGROSSPURCH;
	}

	public String getNCURGROSSPURCH() {
		return NCURGROSSPURCH;
	}

	public void setNCURGROSSPURCH(String NCURGROSSPURCH) {
		this.NCURGROSSPURCH = NCURGROSSPURCH;
	}

	public String getNDERGROSSPURCH() {
		return NDERGROSSPURCH;
	}

	public void setNDERGROSSPURCH(String NDERGROSSPURCH) {
		this.NDERGROSSPURCH = NDERGROSSPURCH;
	}

	public String getNCASHGROSSSALES() {
		return NCASHGROSSSALES;
	}

	public void setNCASHGROSSSALES(String NCASHGROSSSALES) {
		this.NCASHGROSSSALES = NCASHGROSSSALES;
	}

	public String getNFOGROSSSALES() {
		return NFOGROSSSALES;
	}

	public void setNFOGROSSSALES(String NFOGROSSSALES) {
		this.NFOGROSSSALES = NFOGROSSSALES;
	}

	public String getNCURGROSSSALES() {
		return NCURGROSSSALES;
	}

	public void setNCURGROSSSALES(String NCURGROSSSALES) {
		this.NCURGROSSSALES = NCURGROSSSALES;
	}

	public String getNDERGROSSSALES() {
		return NDERGROSSSALES;
	}

	public void setNDERGROSSSALES(String NDERGROSSSALES) {
		this.NDERGROSSSALES = NDERGROSSSALES;
	}

	public String getNCASHTOTALVOL() {
		return NCASHTOTALVOL;
	}

	public void setNCASHTOTALVOL(String NCASHTOTALVOL) {
		this.NCASHTOTALVOL = NCASHTOTALVOL;
	}

	public String getNFOTOTALVOL() {
		return NFOTOTALVOL;
	}

	public void setNFOTOTALVOL(String NFOTOTALVOL) {
		this.NFOTOTALVOL = NFOTOTALVOL;
	}

	public String getNCURTOTALVOL() {
		return NCURTOTALVOL;
	}

	public void setNCURTOTALVOL(String NCURTOTALVOL) {
		this.NCURTOTALVOL = NCURTOTALVOL;
	}

	public String getNDERTOTALVOL() {
		return NDERTOTALVOL;
	}

	public void setNDERTOTALVOL(String NDERTOTALVOL) {
		this.NDERTOTALVOL = NDERTOTALVOL;
	}

	public String getNCASHNETPSVALUE() {
		return NCASHNETPSVALUE;
	}

	public void setNCASHNETPSVALUE(String NCASHNETPSVALUE) {
		this.NCASHNETPSVALUE = NCASHNETPSVALUE;
	}

	public String getNFONETPSVALUE() {
		return NFONETPSVALUE;
	}

	public void setNFONETPSVALUE(String NFONETPSVALUE) {
		this.NFONETPSVALUE = NFONETPSVALUE;
	}

	public String getNCURNETPSVALUE() {
		return NCURNETPSVALUE;
	}

	public void setNCURNETPSVALUE(String NCURNETPSVALUE) {
		this.NCURNETPSVALUE = NCURNETPSVALUE;
	}

	public String getNDERNETPSVALUE() {
		return NDERNETPSVALUE;
	}

	public void setNDERNETPSVALUE(String NDERNETPSVALUE) {
		this.NDERNETPSVALUE = NDERNETPSVALUE;
	}

	public String getNCURRBROKERAGE() {
		return NCURRBROKERAGE;
	}

	public void setNCURRBROKERAGE(String NCURRBROKERAGE) {
		this.NCURRBROKERAGE = NCURRBROKERAGE;
	}

	public String getNDERBROKERAGE() {
		return NDERBROKERAGE;
	}

	public void setNDERBROKERAGE(String NDERBROKERAGE) {
		this.NDERBROKERAGE = NDERBROKERAGE;
	}

	public String getNCASHBROKERAGE() {
		return NCASHBROKERAGE;
	}

	public void setNCASHBROKERAGE(String NCASHBROKERAGE) {
		this.NCASHBROKERAGE = NCASHBROKERAGE;
	}

	public String getNFOBROKERAGE() {
		return NFOBROKERAGE;
	}

	public void setNFOBROKERAGE(String NFOBROKERAGE) {
		this.NFOBROKERAGE = NFOBROKERAGE;
	}

}
