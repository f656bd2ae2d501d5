/*
 * Mutable holder of four strings, each with a plain getter and setter. Nothing is checked, and
 * setters store the reference as given. No constructor is declared, so all four read as null until
 * set.
 */
package com.tormetro.CustomAdapter;

public class ComboBank {
	private String _strBankCode,_strBankname,_strBankacNo,_strBankIfsc;

	public String get_strBankCode() {
		return _strBankCode;
	}

	public void set_strBankCode(String _strBankCode) {
		this._strBankCode = _strBankCode;
	}

	public String get_strBankname() {
		return _strBankname;
	}

	public void set_strBankname(String _strBankname) {
		this._strBankname = _strBankname;
	}

	public String get_strBankacNo() {
		return _strBankacNo;
	}

	public void set_strBankacNo(String _strBankacNo) {
		this._strBankacNo = _strBankacNo;
	}

	public String get_strBankIfsc() {
		return _strBankIfsc;
	}

	public void set_strBankIfsc(String _strBankIfsc) {
		this._strBankIfsc = _strBankIfsc;
	}

	
}
