/*
 * Holds one referral record as seven text fields: who referred, the referred client's name, and
 * the new client's code, name, mobile number, account opening date and chosen reward. Each has a
 * getter and setter that store or return the String with no checks, so the mobile number and date
 * keep whatever format the caller supplies.
 */
package com.tormetro.CustomAdapter;

public class FriendGetSet {

	private String _referredBy;
	private String _newAccountOpenDate;
	private String _newClientCode;
	private String _newClientMobNo;
	private String _newClientName;
	private String _chooseReward;
	private String _referredClientName;

	public String get_referredBy() {
		return this._referredBy;
	}

	public void set_referredBy(String pReferredBy) {
		this._referredBy = pReferredBy;
	}

	public String get_referredClientName() {
		return this._referredClientName;
	}

	public void set_referredClientName(String pReferredClientName) {
		this._referredClientName = pReferredClientName;
	}

	public String get_newClientMobNo() {
		return this._newClientMobNo;
	}

	public void set_newClientMobNo(String pNewClientMobNo) {
		this._newClientMobNo = pNewClientMobNo;
	}

	public String get_newClientCode() {
		return this._newClientCode;
	}

	/**
	 * The parameter here is named pClientCode, and in set_newClientName it is pClientName, but
	 * each setter still writes only its own new-client field.
	 */
	public void set_newClientCode(String pClientCode) {
		this._newClientCode = pClientCode;
	}

	public String get_newClientName() {
		return this._newClientName;
	}

	public void set_newClientName(String pClientName) {
		this._newClientName = pClientName;
	}

	public String get_newAccountOpenDate() {
		return this._newAccountOpenDate;
	}

	public void set_newAccountOpenDate(String pAccountOpenDate) {
		this._newAccountOpenDate = pAccountOpenDate;
	}

	public String get_chooseReward() {
		return this._chooseReward;
	}

	public void set_chooseReward(String pChooseReward) {
		this._chooseReward = pChooseReward;
	}

}
