/*
 * Holds one voucher line as fourteen text fields: _accCode, _accName, _drCr, _drAmt, _crAmt, four
 * narration slots, _bankName, _account, _cheque, _invoiceNo and _invoiceDate. Each has a plain
 * getter and setter. Nothing checks that _drCr agrees with which amount is filled, so callers keep
 * those consistent.
 */
package com.tormetro.CustomAdapter;

public class FinRecPayJVGetSet {
	
	private String _accCode;
	private String _accName;
	private String _drCr;
	private String _drAmt;
	private String _crAmt;
	/**
	 * Four separate narration slots, each set and read on its own. Nothing joins them, so a caller
	 * wanting the full text must combine them.
	 */
	private String _naration1;
	private String _naration2;
	private String _naration3;
	private String _naration4;
	private String _bankName;
	private String _account;
	private String _cheque;
	private String _invoiceNo;
	private String _invoiceDate;
	
	
	
	
	/**
	 * Invoice number and date are text, and the date is stored in whatever form it is given.
	 */
	public String get_invoiceNo() {
		return this._invoiceNo;
	}
	public void set_invoiceNo(String pInvoiceNo) {
		this._invoiceNo = pInvoiceNo;
	}
	
	public String get_invoiceDate() {
		return this._invoiceDate;
	}
	public void set_invoiceDate(String pInvoiceDate) {
		this._invoiceDate = pInvoiceDate;
	}
	public String get_accCode() {
		return this._accCode;
	}
	public void set_accCode(String pAccCode) {
		this._accCode = pAccCode;
	}
	
	public String get_accName() {
		return this._accName;
	}
	public void set_accName(String pAccName) {
		this._accName = pAccName;
	}
	
	public String get_drCr() {
		return this._drCr;
	}
	public void set_drCr(String pDrCr) {
		this._drCr = pDrCr;
	}
	
	public String get_drAmt() {
		return this._drAmt;
	}
	public void set_drAmt(String pDrAmt) {
		this._drAmt = pDrAmt;
	}
	
	public String get_crAmt() {
		return this._crAmt;
	}
	public void set_crAmt(String pCrAmt) {
		this._crAmt = pCrAmt;
	}
	
	public String get_naration1() {
		return this._naration1;
	}
	public void set_naration1(String pNaration1) {
		this._naration1 = pNaration1;
	}
	
	public String get_naration2() {
		return this._naration2;
	}
	public void set_naration2(String pNaration2) {
		this._naration2 = pNaration2;
	}
	
	public String get_naration3() {
		return this._naration3;
	}
	public void set_naration3(String pNaration3) {
		this._naration3 = pNaration3;
	}
	
	public String get_naration4() {
		return this._naration4;
	}
	public void set_naration4(String pNaration4) {
		this._naration4 = pNaration4;
	}
	
	public String get_bankName() {
		return this._bankName;
	}
	public void set_bankName(String pBankName) {
		this._bankName = pBankName;
	}
	
	public String get_account() {
		return this._account;
	}
	public void set_account(String pAccount) {
		this._account = pAccount;
	}
	
	public String get_cheque() {
		return this._cheque;
	}
	public void set_cheque(String pCheque) {
		this._cheque = pCheque;
	}
	
}
