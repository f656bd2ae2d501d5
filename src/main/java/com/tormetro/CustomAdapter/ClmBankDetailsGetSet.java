/*
 * Holds ten strings for one record, with a plain get_/set_ pair for each and no other logic.
 * Setters store whatever reference they are given, with no trimming or checks. There is no
 * constructor, so any field never set reads back as null.
 */
package com.tormetro.CustomAdapter;

public class ClmBankDetailsGetSet {

	/**
	 * All ten are declared in one statement but are independent of each other. Any of them may be
	 * null or empty, so callers must handle both.
	 */
	private String _accType,_bankName,_ifscCode,_accNo,_bankCode,_chequeprintName,_nachNO,_poa,_default,_micrcode;

	public String get_micrcode() {
		return _micrcode;
	}

	public void set_micrcode(String _micrcode) {
		this._micrcode = _micrcode;
	}

	public String get_default() {
		return _default;
	}

	public void set_default(String _default) {
		this._default = _default;
	}

	public String get_poa() {
		return _poa;
	}

	public void set_poa(String _poa) {
		this._poa = _poa;
	}

	public String get_nachNO() {
		return _nachNO;
	}

	public void set_nachNO(String _nachNO) {
		this._nachNO = _nachNO;
	}

	public String get_chequeprintName() {
		return _chequeprintName;
	}

	public void set_chequeprintName(String _chequeprintName) {
		this._chequeprintName = _chequeprintName;
	}

	public String get_bankCode() {
		return _bankCode;
	}

	public void set_bankCode(String _bankCode) {
		this._bankCode = _bankCode;
	}

	public String get_accNo() {
		return _accNo;
	}

	public void set_accNo(String _accNo) {
		this._accNo = _accNo;
	}

	public String get_ifscCode() {
		return _ifscCode;
	}

	public void set_ifscCode(String _ifscCode) {
		this._ifscCode = _ifscCode;
	}

	public String get_bankName() {
		return _bankName;
	}

	public void set_bankName(String _bankName) {
		this._bankName = _bankName;
	}

	public String get_accType() {
		return _accType;
	}

	public void set_accType(String _accType) {
		this._accType = _accType;
	}
}
