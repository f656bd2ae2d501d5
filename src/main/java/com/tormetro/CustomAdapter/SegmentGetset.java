/*
 * Carries one exchange-segment row as six text fields, each with a getter that returns it and a
 * setter that replaces it. Nothing is validated, so the agreement and closure dates keep whatever
 * format the caller stored, and unset fields read as null.
 */
package com.tormetro.CustomAdapter;

public class SegmentGetset {

    private String _Exch;
    private String _Segment;
    private String _Activation;
    private String _agreementDate;
    private String _closureDate;
    private String _resnForAct;
	

	
	
	public String get_Exch() 
	{
		return _Exch;
	}

	public void set_Exch(String value) 
	{
		_Exch = value;
	}


	public String get_Segment() 
	{
		return _Segment;
	}

	public void set_Segment(String value) 
	{
		_Segment = value;
	}

	
	public String get_Activation() 
	{
		return _Activation;
	}

	public void set_Activation(String value) 
	{
		_Activation = value;
	}

	public String get_agreementDate() {
		return _agreementDate;
	}

	public void set_agreementDate(String value) {
		_agreementDate = value;
	}

	public String get_closureDate() {
		return _closureDate;
	}

	public void set_closureDate(String value) {
		_closureDate = value;
	}
	public String get_resnForAct() {
		return _resnForAct;
	}

	public void set_resnForAct(String value) {
		_resnForAct = value;
	}
}
