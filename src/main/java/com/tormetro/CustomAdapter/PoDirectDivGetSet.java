/*
 * Holds one row of eight String values about a scrip: code, name, quantity, rate, amount, DP id,
 * DP name and date. Each has a plain getter and setter that convert and check nothing, and an
 * unset field reads back as null.
 */
package com.tormetro.CustomAdapter;

public class PoDirectDivGetSet {
	private String _ScripCode;
	private String _ScripName;
	private String _Quantity;
	private String _Rate;
	private String _Amt;
	private String _DpID;
	private String _DPName;
	private String _Date;
	public String get_ScripCode() {
		return _ScripCode;
	}
	public void set_ScripCode(String _ScripCode) {
		this._ScripCode = _ScripCode;
	}
	public String get_ScripName() {
		return _ScripName;
	}
	public void set_ScripName(String _ScripName) {
		this._ScripName = _ScripName;
	}
	public String get_Quantity() {
		return _Quantity;
	}
	public void set_Quantity(String _Quantity) {
		this._Quantity = _Quantity;
	}
	public String get_Rate() {
		return _Rate;
	}
	public void set_Rate(String _Rate) {
		this._Rate = _Rate;
	}
	public String get_Amt() {
		return _Amt;
	}
	/**
	 * _Amt is stored on its own and is not computed from _Quantity and _Rate. With quantity "10"
	 * and rate "5", it holds whatever was set, not "50".
	 */
	public void set_Amt(String _Amt) {
		this._Amt = _Amt;
	}
	public String get_DpID() {
		return _DpID;
	}
	public void set_DpID(String _DpID) {
		this._DpID = _DpID;
	}
	public String get_DPName() {
		return _DPName;
	}
	public void set_DPName(String _DPName) {
		this._DPName = _DPName;
	}
	public String get_Date() {
		return _Date;
	}
	/**
	 * _Date is free text with no format check, so callers must agree on one format when setting
	 * and parsing it.
	 */
	public void set_Date(String _Date) {
		this._Date = _Date;
	}
	

}
