/*
 * Holds one client's open position in a scrip as six String fields with plain accessors. None of
 * the accessors computes or checks anything.
 */
package com.tormetro.CustomAdapter;

public class PoOpenValGetSet {
	private String _clientcode;
	private String _scripCode;
	private String _scripName;
	private String _openStk;
	private String _MktRate;
	/**
	 * _secAmt is stored separately from _openStk and _MktRate; nothing here multiplies them, so
	 * the caller must set it to keep the three consistent.
	 */
	private String _secAmt;
	
	public String get_clientcode() {
		return _clientcode;
	}
	public void set_clientcode(String _clientcode) {
		this._clientcode = _clientcode;
	}
	public String get_scripCode() {
		return _scripCode;
	}
	public void set_scripCode(String _scripCode) {
		this._scripCode = _scripCode;
	}
	public String get_scripName() {
		return _scripName;
	}
	public void set_scripName(String _scripName) {
		this._scripName = _scripName;
	}
	public String get_openStk() {
		return _openStk;
	}
	public void set_openStk(String _openStk) {
		this._openStk = _openStk;
	}
	public String get_MktRate() {
		return _MktRate;
	}
	public void set_MktRate(String _MktRate) {
		this._MktRate = _MktRate;
	}
	public String get_secAmt() {
		return _secAmt;
	}
	public void set_secAmt(String _secAmt) {
		this._secAmt = _secAmt;
	}

}
