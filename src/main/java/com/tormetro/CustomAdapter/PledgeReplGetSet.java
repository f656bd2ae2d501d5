/*
 * Holds one pledge row for a client and scrip. It stores identifiers (client, scrip, ISINCODE,
 * PLEDGEEDPID, PLEDGEEDPCODE), two valuation factors and a market rate. It then stores accepted,
 * returned and balance quantities and values for three groups (plain, REPLEDGE and SEBIMTF),
 * ending with three FINAL figures. Every field is a String whose getter and setter pass the
 * reference through unchanged. No method works out a balance from accepted and returned amounts,
 * or a final figure from the groups, so the caller must supply each one consistently. Unset fields
 * read back as null.
 */
package com.tormetro.CustomAdapter;

public class PledgeReplGetSet {
	private String CLIENTCODE;
	private String CLIENTNAME;
	private String SCRIPCODE;
	private String SCRIPNAME;
	private String PLEDGEEDPID;
	private String PLEDGEEDPCODE;
	/**
	 * EXCHVALFACTOR and VALFACTOR are stored side by side as text; this class applies neither of
	 * them to MARKETRATE or to any value.
	 */
	private String EXCHVALFACTOR;
	private String VALFACTOR;
	private String ISINCODE;
	private String MARKETRATE;
	private String ACCEPTEDQTY;
	private String RETURNEDQTY;
	/**
	 * BALANCEQTY is stored, not derived. With ACCEPTEDQTY "100" and RETURNEDQTY "40", it holds
	 * whatever was last set, not "60", until a caller sets it.
	 */
	private String BALANCEQTY;
	private String ACCEPTEDVALUE;
	private String RETURNEDVALUE;
	private String BALANCEVALUE;
	/**
	 * Each group keeps a BALANCEVALUE and a separate BALANCEVALUEATVAR; the two are set
	 * independently and nothing keeps them in step.
	 */
	private String BALANCEVALUEATVAR;
	private String REPLEDGEACCEPTEDQTY;
	private String REPLEDGERETURNEDQTY;
	private String REPLEDGEBALANCEQTY;
	private String REPLEDGEACCEPTEDVALUE;
	private String REPLEDGERETURNEDVALUE;
	private String REPLEDGEBALANCEVALUE;
	private String REPLEDGEBALANCEVALUEATVAR;
	private String SEBIMTFACCEPTEDQTY;
	private String SEBIMTFRETURNEDQTY;
	private String SEBIMTFBALANCEQTY;
	private String SEBIMTFACCEPTEDVALUE;
	/**
	 * From this field down the private modifier is missing, so these six fields are
	 * package-private. Any class in com.tormetro.CustomAdapter can read or overwrite them directly
	 * without going through the accessors.
	 */
	String SEBIMTFRETURNEDVALUE;
	
	String SEBIMTFBALANCEVALUE;
	String SEBIMTFBALANCEVALUEATVAR;
	/**
	 * FINALBALANCE has no QTY suffix, unlike the per-group balance quantities, and its accessors
	 * are getFINALBALANCE and setFINALBALANCE.
	 */
	String FINALBALANCE;
	String FINALVALUE;
	String FINALVALUEATVAR;
	public String getCLIENTCODE() {
		return CLIENTCODE;
	}
	/**
	 * These setters assign without `this.`, which works only because the parameter name differs
	 * from the field in the case of its first letter. Renaming the parameter to match the field
	 * exactly would make the line assign the parameter to itself and leave the field null.
	 */
	public void setCLIENTCODE(String cLIENTCODE) {
		CLIENTCODE = cLIENTCODE;
	}
	public String getCLIENTNAME() {
		return CLIENTNAME;
	}
	public void setCLIENTNAME(String cLIENTNAME) {
		CLIENTNAME = cLIENTNAME;
	}
	public String getSCRIPCODE() {
		return SCRIPCODE;
	}
	public void setSCRIPCODE(String sCRIPCODE) {
		SCRIPCODE = sCRIPCODE;
	}
	public String getSCRIPNAME() {
		return SCRIPNAME;
	}
	public void setSCRIPNAME(String sCRIPNAME) {
		SCRIPNAME = sCRIPNAME;
	}
	public String getPLEDGEEDPID() {
		return PLEDGEEDPID;
	}
	public void setPLEDGEEDPID(String pLEDGEEDPID) {
		PLEDGEEDPID = pLEDGEEDPID;
	}
	public String getPLEDGEEDPCODE() {
		return PLEDGEEDPCODE;
	}
	public void setPLEDGEEDPCODE(String pLEDGEEDPCODE) {
		PLEDGEEDPCODE = pLEDGEEDPCODE;
	}
	public String getEXCHVALFACTOR() {
		return EXCHVALFACTOR;
	}
	public void setEXCHVALFACTOR(String eXCHVALFACTOR) {
		EXCHVALFACTOR = eXCHVALFACTOR;
	}
	public String getVALFACTOR() {
		return VALFACTOR;
	}
	public void setVALFACTOR(String vALFACTOR) {
		VALFACTOR = vALFACTOR;
	}
	public String getISINCODE() {
		return ISINCODE;
	}
	public void setISINCODE(String iSINCODE) {
		ISINCODE = iSINCODE;
	}
	public String getMARKETRATE() {
		return MARKETRATE;
	}
	public void setMARKETRATE(String mARKETRATE) {
		MARKETRATE = mARKETRATE;
	}
	public String getACCEPTEDQTY() {
		return ACCEPTEDQTY;
	}
	public void setACCEPTEDQTY(String aCCEPTEDQTY) {
		ACCEPTEDQTY = aCCEPTEDQTY;
	}
	public String getRETURNEDQTY() {
		return RETURNEDQTY;
	}
	public void setRETURNEDQTY(String rETURNEDQTY) {
		RETURNEDQTY = rETURNEDQTY;
	}
	public String getBALANCEQTY() {
		return BALANCEQTY;
	}
	public void setBALANCEQTY(String bALANCEQTY) {
		BALANCEQTY = bALANCEQTY;
	}
	public String getACCEPTEDVALUE() {
		return ACCEPTEDVALUE;
	}
	public void setACCEPTEDVALUE(String aCCEPTEDVALUE) {
		ACCEPTEDVALUE = aCCEPTEDVALUE;
	}
	public String getRETURNEDVALUE() {
		return RETURNEDVALUE;
	}
	public void setRETURNEDVALUE(String rETURNEDVALUE) {
		RETURNEDVALUE = rETURNEDVALUE;
	}
	public String getBALANCEVALUE() {
		return BALANCEVALUE;
	}
	public void setBALANCEVALUE(String bALANCEVALUE) {
		BALANCEVALUE = bALANCEVALUE;
	}
	public String getBALANCEVALUEATVAR() {
		return BALANCEVALUEATVAR;
	}
	public void setBALANCEVALUEATVAR(String bALANCEVALUEATVAR) {
		BALANCEVALUEATVAR = bALANCEVALUEATVAR;
	}
	public String getREPLEDGEACCEPTEDQTY() {
		return REPLEDGEACCEPTEDQTY;
	}
	public void setREPLEDGEACCEPTEDQTY(String rEPLEDGEACCEPTEDQTY) {
		REPLEDGEACCEPTEDQTY = rEPLEDGEACCEPTEDQTY;
	}
	public String getREPLEDGERETURNEDQTY() {
		return REPLEDGERETURNEDQTY;
	}
	public void setREPLEDGERETURNEDQTY(String rEPLEDGERETURNEDQTY) {
		REPLEDGERETURNEDQTY = rEPLEDGERETURNEDQTY;
	}
	public String getREPLEDGEBALANCEQTY() {
		return REPLEDGEBALANCEQTY;
	}
	public void setREPLEDGEBALANCEQTY(String rEPLEDGEBALANCEQTY) {
		REPLEDGEBALANCEQTY = rEPLEDGEBALANCEQTY;
	}
	public String getREPLEDGEACCEPTEDVALUE() {
		return REPLEDGEACCEPTEDVALUE;
	}
	public void setREPLEDGEACCEPTEDVALUE(String rEPLEDGEACCEPTEDVALUE) {
		REPLEDGEACCEPTEDVALUE = rEPLEDGEACCEPTEDVALUE;
	}
	public String getREPLEDGERETURNEDVALUE() {
		return REPLEDGERETURNEDVALUE;
	}
	public void setREPLEDGERETURNEDVALUE(String rEPLEDGERETURNEDVALUE) {
		REPLEDGERETURNEDVALUE = rEPLEDGERETURNEDVALUE;
	}
	public String getREPLEDGEBALANCEVALUE() {
		return REPLEDGEBALANCEVALUE;
	}
	public void setREPLEDGEBALANCEVALUE(String rEPLEDGEBALANCEVALUE) {
		REPLEDGEBALANCEVALUE = rEPLEDGEBALANCEVALUE;
	}
	public String getREPLEDGEBALANCEVALUEATVAR() {
		return REPLEDGEBALANCEVALUEATVAR;
	}
	public void setREPLEDGEBALANCEVALUEATVAR(String rEPLEDGEBALANCEVALUEATVAR) {
		REPLEDGEBALANCEVALUEATVAR = rEPLEDGEBALANCEVALUEATVAR;
	}
	/**
	 * The SEBIMTF fields repeat the plain and REPLEDGE sets name for name apart from the prefix. A
	 * caller must use the matching prefix, or values land in the wrong set without any error.
	 */
	public String getSEBIMTFACCEPTEDQTY() {
		return SEBIMTFACCEPTEDQTY;
	}
	public void setSEBIMTFACCEPTEDQTY(String sEBIMTFACCEPTEDQTY) {
		SEBIMTFACCEPTEDQTY = sEBIMTFACCEPTEDQTY;
	}
	public String getSEBIMTFRETURNEDQTY() {
		return SEBIMTFRETURNEDQTY;
	}
	public void setSEBIMTFRETURNEDQTY(String sEBIMTFRETURNEDQTY) {
		SEBIMTFRETURNEDQTY = sEBIMTFRETURNEDQTY;
	}
	public String getSEBIMTFBALANCEQTY() {
		return SEBIMTFBALANCEQTY;
	}
	public void setSEBIMTFBALANCEQTY(String sEBIMTFBALANCEQTY) {
		SEBIMTFBALANCEQTY = sEBIMTFBALANCEQTY;
	}
	public String getSEBIMTFACCEPTEDVALUE() {
		return SEBIMTFACCEPTEDVALUE;
	}
	public void setSEBIMTFACCEPTEDVALUE(String sEBIMTFACCEPTEDVALUE) {
		SEBIMTFACCEPTEDVALUE = sEBIMTFACCEPTEDVALUE;
	}
	public String getSEBIMTFRETURNEDVALUE() {
		return SEBIMTFRETURNEDVALUE;
	}
	public void setSEBIMTFRETURNEDVALUE(String sEBIMTFRETURNEDVALUE) {
		SEBIMTFRETURNEDVALUE = sEBIMTFRETURNEDVALUE;
	}
	
	public String getSEBIMTFBALANCEVALUE() {
		return SEBIMTFBALANCEVALUE;
	}
	public void setSEBIMTFBALANCEVALUE(String sEBIMTFBALANCEVALUE) {
		SEBIMTFBALANCEVALUE = sEBIMTFBALANCEVALUE;
	}
	public String getSEBIMTFBALANCEVALUEATVAR() {
		return SEBIMTFBALANCEVALUEATVAR;
	}
	public void setSEBIMTFBALANCEVALUEATVAR(String sEBIMTFBALANCEVALUEATVAR) {
		SEBIMTFBALANCEVALUEATVAR = sEBIMTFBALANCEVALUEATVAR;
	}
	public String getFINALBALANCE() {
		return FINALBALANCE;
	}
	public void setFINALBALANCE(String fINALBALANCE) {
		FINALBALANCE = fINALBALANCE;
	}
	public String getFINALVALUE() {
		return FINALVALUE;
	}
	public void setFINALVALUE(String fINALVALUE) {
		FINALVALUE = fINALVALUE;
	}
	public String getFINALVALUEATVAR() {
		return FINALVALUEATVAR;
	}
	public void setFINALVALUEATVAR(String fINALVALUEATVAR) {
		// Like every setter here, this stores the reference as given and accepts null or
		// non-numeric text. Parsing problems appear only where a caller converts the value.
		FINALVALUEATVAR = fINALVALUEATVAR;
	}
	
	
	
	
	
	
	

}
