/*
 * Holds one bill summary row as plain string fields, each reached through a matching getter and
 * setter that store and return the value unchanged, with no parsing, validation or defaulting.
 * Dates, codes and amounts stay as text exactly as supplied, so any arithmetic or formatting
 * happens in the code that fills or reads the object, and every field is null until its setter
 * runs.
 */
package com.tormetro.BranchMbos;

public class BillSumGetSet {

	private String _bookTypeCode;
	private String _branchCode;
	/**
	 * Bill and pay dates are stored as given; nothing here checks their format or that one comes
	 * before the other.
	 */
	private String _billDate;
	private String _payDate;

	private String _exch;
	private String _booktype;
	private String _settl;
	private String _prod;

	/**
	 * Margin, final and balance amounts are strings, so totalling them means parsing first, and a
	 * null or blank value would make Double.parseDouble throw.
	 */
	private String _margDr;
	private String _margCr;
	private String _finalAmt;
	private String _LegBal;

	private String _AccName;
	private String _AccCode;
	private String _NetDebit;
	private String _NetCredit;


	private String _BillNum;

	public String get_bookTypeCode() {
		return _bookTypeCode;
	}

	public void set_bookTypeCode(String _bookTypeCode) {
		this._bookTypeCode = _bookTypeCode;
	}

	public String get_branchCode() {
		return _branchCode;
	}

	public void set_branchCode(String _branchCode) {
		this._branchCode = _branchCode;
	}

	public String get_billDate() {
		return _billDate;
	}

	public void set_billDate(String _billDate) {
		this._billDate = _billDate;
	}

	public String get_payDate() {
		return _payDate;
	}

	public void set_payDate(String _payDate) {
		this._payDate = _payDate;
	}

	public String get_exch() {
		return _exch;
	}

	public void set_exch(String _exch) {
		this._exch = _exch;
	}

	public String get_booktype() {
		return _booktype;
	}

	public void set_booktype(String _booktype) {
		this._booktype = _booktype;
	}

	public String get_settl() {
		return _settl;
	}

	public void set_settl(String _settl) {
		this._settl = _settl;
	}

	public String get_prod() {
		return _prod;
	}

	public void set_prod(String _prod) {
		this._prod = _prod;
	}

	public String get_margDr() {
		return _margDr;
	}

	public void set_margDr(String _margDr) {
		this._margDr = _margDr;
	}

	public String get_margCr() {
		return _margCr;
	}

	public void set_margCr(String _margCr) {
		this._margCr = _margCr;
	}

	public String get_finalAmt() {
		return _finalAmt;
	}

	public void set_finalAmt(String _finalAmt) {
		this._finalAmt = _finalAmt;
	}

	/**
	 * Accessor names copy the field spellings exactly, leading underscore and capitals included,
	 * so callers must use get_LegBal rather than a conventional getLegBal.
	 */
	public String get_LegBal() {
		return _LegBal;
	}

	public void set_LegBal(String _LegBal) {
		this._LegBal = _LegBal;
	}

	public String get_AccName() {
		return _AccName;
	}

	public void set_AccName(String _AccName) {
		this._AccName = _AccName;
	}

	public String get_AccCode() {
		return _AccCode;
	}

	public void set_AccCode(String _AccCode) {
		this._AccCode = _AccCode;
	}

	public String get_NetDebit() {
		return _NetDebit;
	}

	public void set_NetDebit(String _NetDebit) {
		this._NetDebit = _NetDebit;
	}

	public String get_NetCredit() {
		return _NetCredit;
	}

	public void set_NetCredit(String _NetCredit) {
		this._NetCredit = _NetCredit;
	}

	public String get_BillNum() {
		return _BillNum;
	}

	public void set_BillNum(String _BillNum) {
		this._BillNum = _BillNum;
	}
}
