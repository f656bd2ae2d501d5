/*
 * Holds two strings with plain getters and setters; both read as null until set.
 */
package com.tormetro.CustomAdapter;

public class CommFinYearGetSet {

	private String _finyears,_dates;

	public String get_dates() {
		return _dates;
	}

	public void set_dates(String _dates) {
		this._dates = _dates;
	}

	public String get_finyears() {
		return _finyears;
	}

	public void set_finyears(String _finyears) {
		this._finyears = _finyears;
	}

	
}
