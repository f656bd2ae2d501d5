/*
 * Holds one payment-status record as nineteen separate String fields, each read and written from
 * outside only through its paired get_/set_ accessor. No method converts, validates or links the
 * values, so amounts and dates stay as whatever text the caller stored. A field that was never set
 * reads back as null. The object keeps no state beyond its own fields and does no synchronization,
 * so an instance filled on one thread and read on another needs outside coordination.
 */
package com.tormetro.CustomAdapter;

public class PaymentStatusGetSet {
	private String _tokenNo;
	private String _requestDate;
	/**
	 * _amountRequested is text, not a number, so any arithmetic or comparison needs the caller to
	 * parse it first; compared as strings, "10" sorts before "9".
	 */
	private String _amountRequested;
	private String _userNotes;
	/**
	 * The capital S in _Status carries into get_Status and set_Status, so callers must match that
	 * exact case.
	 */
	private String _Status;
	private String _bankCode;
	private String _bankName;
	private String _modeTransfer;
	private String _acceptedMode;
	private String _bankAccNo; 
	private String _ifscCode;
	private String _voucherNo; 
	private String _realizationStatus; 
	private String _entryDoneAt; 
	/**
	 * _approvedCredit is kept apart from _amountRequested; nothing here ties the two together or
	 * checks one against the other.
	 */
	private String _approvedCredit; 
	private String _approvedBy;
	private String _approvedDate;
	private String _requestedBy;
	private String _source;
	
	public String get_tokenNo() {
		return _tokenNo;
	}
	public void set_tokenNo(String _tokenNo) {
		this._tokenNo = _tokenNo;
	}
	public String get_requestDate() {
		return _requestDate;
	}
	public void set_requestDate(String _requestDate) {
		this._requestDate = _requestDate;
	}
	public String get_amountRequested() {
		return _amountRequested;
	}
	public void set_amountRequested(String _amountRequested) {
		this._amountRequested = _amountRequested;
	}
	public String get_userNotes() {
		return _userNotes;
	}
	public void set_userNotes(String _userNotes) {
		this._userNotes = _userNotes;
	}
	public String get_Status() {
		return _Status;
	}
	public void set_Status(String _Status) {
		this._Status = _Status;
	}
	public String get_bankCode() {
		return _bankCode;
	}
	public void set_bankCode(String _bankCode) {
		this._bankCode = _bankCode;
	}
	public String get_bankName() {
		return _bankName;
	}
	public void set_bankName(String _bankName) {
		this._bankName = _bankName;
	}
	public String get_modeTransfer() {
		return _modeTransfer;
	}
	public void set_modeTransfer(String _modeTransfer) {
		this._modeTransfer = _modeTransfer;
	}
	public String get_acceptedMode() {
		return _acceptedMode;
	}
	public void set_acceptedMode(String _acceptedMode) {
		this._acceptedMode = _acceptedMode;
	}
	public String get_bankAccNo() {
		return _bankAccNo;
	}
	public void set_bankAccNo(String _bankAccNo) {
		this._bankAccNo = _bankAccNo;
	}
	public String get_ifscCode() {
		return _ifscCode;
	}
	public void set_ifscCode(String _ifscCode) {
		this._ifscCode = _ifscCode;
	}
	public String get_voucherNo() {
		return _voucherNo;
	}
	public void set_voucherNo(String _voucherNo) {
		this._voucherNo = _voucherNo;
	}
	public String get_realizationStatus() {
		return _realizationStatus;
	}
	public void set_realizationStatus(String _realizationStatus) {
		this._realizationStatus = _realizationStatus;
	}
	public String get_entryDoneAt() {
		return _entryDoneAt;
	}
	public void set_entryDoneAt(String _entryDoneAt) {
		this._entryDoneAt = _entryDoneAt;
	}
	public String get_approvedCredit() {
		return _approvedCredit;
	}
	public void set_approvedCredit(String _approvedCredit) {
		this._approvedCredit = _approvedCredit;
	}
	public String get_approvedBy() {
		return _approvedBy;
	}
	public void set_approvedBy(String _approvedBy) {
		this._approvedBy = _approvedBy;
	}
	public String get_approvedDate() {
		return _approvedDate;
	}
	public void set_approvedDate(String _approvedDate) {
		this._approvedDate = _approvedDate;
	}
	public String get_requestedBy() {
		return _requestedBy;
	}
	public void set_requestedBy(String _requestedBy) {
		this._requestedBy = _requestedBy;
	}
	public String get_source() {
		return _source;
	}
	/**
	 * Like every setter in this class, this stores the reference as given and accepts null or
	 * empty text. The `this.` is needed because the parameter shares the field's name; without it
	 * the field would stay null.
	 */
	public void set_source(String _source) {
		this._source = _source;
	}

	
}
