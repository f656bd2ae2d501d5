/*
 * Holds one client's margin and exposure summary for an exchange and date as text fields. Each
 * field has a getter that returns it and a setter that replaces it. No totals, percentages or net
 * figures are derived here: values such as _netQty or _bullBearNet are only what a caller stored,
 * and an unset field returns null.
 */
package com.tormetro.CustomAdapter;

public class SpanConsentGetSet {
	
	/**
	 * The fields are grouped in two comma-separated declarations. Accessor names copy each field's
	 * spelling exactly, including get_spanMarging, so callers must use that form.
	 */
	private String _clientCode, _clientName,_totalMargin,_totalExposure , _prLoss , _exch , _date , _spanMarging, _spanMarginPer, _mvmMargin;
	private String  _grossQty  , _bullishPos , _bearishPos , _bullBearNet ,_expPer , _netQty , _netValue,_grossExp;
	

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
	public String get_totalMargin() {
		return _totalMargin;
	}
	public void set_totalMargin(String _totalMargin) {
		this._totalMargin = _totalMargin;
	}
	public String get_totalExposure() {
		return _totalExposure;
	}
	public void set_totalExposure(String _totalExposure) {
		this._totalExposure = _totalExposure;
	}
	public String get_prLoss() {
		return _prLoss;
	}
	public void set_prLoss(String _prLoss) {
		this._prLoss = _prLoss;
	}
	public String get_exch() {
		return _exch;
	}
	public void set_exch(String _exch) {
		this._exch = _exch;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public String get_spanMarging() {
		return _spanMarging;
	}
	public void set_spanMarging(String _spanMarging) {
		this._spanMarging = _spanMarging;
	}
	public String get_spanMarginPer() {
		return _spanMarginPer;
	}
	public void set_spanMarginPer(String _spanMarginPer) {
		this._spanMarginPer = _spanMarginPer;
	}
	public String get_mvmMargin() {
		return _mvmMargin;
	}
	public void set_mvmMargin(String _mvmMargin) {
		this._mvmMargin = _mvmMargin;
	}
	public String get_grossQty() {
		return _grossQty;
	}
	public void set_grossQty(String _grossQty) {
		this._grossQty = _grossQty;
	}
	public String get_bullishPos() {
		return _bullishPos;
	}
	public void set_bullishPos(String _bullishPos) {
		this._bullishPos = _bullishPos;
	}
	public String get_bearishPos() {
		return _bearishPos;
	}
	public void set_bearishPos(String _bearishPos) {
		this._bearishPos = _bearishPos;
	}
	/**
	 * _bullBearNet is not computed from _bullishPos and _bearishPos, so changing either one leaves
	 * it untouched.
	 */
	public String get_bullBearNet() {
		return _bullBearNet;
	}
	public void set_bullBearNet(String _bullBearNet) {
		this._bullBearNet = _bullBearNet;
	}
	public String get_expPer() {
		return _expPer;
	}
	public void set_expPer(String _expPer) {
		this._expPer = _expPer;
	}

	public String get_netQty() {
		return _netQty;
	}
	public void set_netQty(String _netQty) {
		this._netQty = _netQty;
	}
	public String get_netValue() {
		return _netValue;
	}
	public void set_netValue(String _netValue) {
		this._netValue = _netValue;
	}
	/**
	 * _grossExp is stored independently of _totalExposure and _grossQty, and no setter updates
	 * more than its own field.
	 */
	public String get_grossExp() {
		return _grossExp;
	}
	public void set_grossExp(String _grossExp) {
		this._grossExp = _grossExp;
	}
}
