/*
 * Holds one client's financial line as six text fields (description, final balance, balance,
 * client name, client code and product code), each behind a plain getter and setter. Accessor
 * names do not always match the field's case: get_Clientcode reads _clientcode, get_Clientname
 * reads _clientname and get_Balance reads _balance.
 */
package com.tormetro.CustomAdapter;

public class FamilyFinacialGetSet {
	private String _description;
	private String _finalBal;
	private String _balance;
	private String _clientname;
	private String _clientcode;
	private String _productCode;

	public String get_productCode() {
		return this._productCode;
	}

	public void set_productCode(String pProductCode) {
		this._productCode = pProductCode;
	}


	public String get_finalBal() {
		return this._finalBal;
	}

	public void set_finalBal(String pFinalBal) {
		this._finalBal = pFinalBal;
	}


	public String get_Clientcode() {
		return this._clientcode;
	}

	public void set_Clientcode(String pClientCode) {
		this._clientcode = pClientCode;
	}

	public String get_Clientname() {
		return this._clientname;
	}

	public void set_Clientname(String pClientName) {
		this._clientname = pClientName;
	}

	public String get_Description() {
		return this._description;
	}

	public void set_Description(String pDescription) {
		this._description = pDescription;
	}

	public String get_Balance() {
		return this._balance;
	}

	public void set_Balance(String pBalance) {
		this._balance = pBalance;
	}

}
