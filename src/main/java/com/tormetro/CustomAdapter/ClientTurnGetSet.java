/*
 * Carries one client's turnover figures as Strings. These are the exchange, client code and name,
 * and the net, gross and refund totals, then one block per segment named JOB, DEL, FUT, OPT,
 * CURFUT and CUROPT, followed by buy and sell volumes and a few percentage and NINCLBROK values.
 * Every accessor only stores or returns its field, with no parsing and no arithmetic. Totals, net
 * values and percentages therefore hold whatever the caller set, not anything derived from the
 * other fields, and every value is null until its setter runs.
 */
package com.tormetro.CustomAdapter;

public class ClientTurnGetSet {
    // Property for Common Data Transfer #
    private String _exch;
    /**
     * _exch, _clientCode and _clientName identify the row, and no accessor checks them for null or
     * empty values.
     */
    private String _clientCode;
    private String _clientName;
    private String _netBrok;
    private String _grossBrok;
    private String _refundAmt;
    /**
     * Each segment block has the same shape: VOL, BROK, PER, REFUND and NETBROK, then a sixth
     * percentage field whose name and position vary by block.
     */
    private String NJOBVOL;
    private String NJOBBROK;
    private String NJOBPER;
    private String NJOBREFUND;
    private String NJOBNETBROK;
    /**
     * Not recalculated when NJOBNETBROK or NJOBVOL change; it holds only what setNNETJOBPER
     * stored.
     */
    private String NNETJOBPER;

    private String NDELVOL;
    private String NDELBROK;
    private String NDELPER;
    private String NDELREFUND;
    private String NDELNETBROK;
    /**
     * Sits in the same slot as NNETJOBPER, but the six DEL fields are separate strings with no
     * link to the JOB ones.
     */
    private String NNETDELPER;

    private String NFUTVOL;
    private String NFUTBROK;
    private String NFUTPER;
    private String NFUTREFUND;
    private String NFUTNETBROK;
    private String NNETFUTPER;

    /**
     * In the OPT block the sixth field is NTOTPER rather than an NNETOPT name; NNETOPTPER is
     * declared further down with the sell volumes.
     */
    private String NOPTVOL;
    private String NOPTBROK;
    private String NOPTPER;
    private String NOPTREFUND;
    private String NOPTNETBROK;
    private String NTOTPER;

    /**
     * The CURFUT block holds both NNETCURFUTPER and NCURFUTPER, declaring NNETCURFUTPER third, the
     * slot JOB, DEL and FUT use for their plain PER field.
     */
    private String NCURFUTVOL;
    private String NCURFUTBROK;
    private String NNETCURFUTPER;
    private String NCURFUTREFUND;
    private String NCURFUTNETBROK;
    private String NCURFUTPER;

    /**
     * CUROPT follows the CURFUT layout, with NNETCUROPTPER third and NCUROPTPER last.
     */
    private String NCUROPTVOL;
    private String NCUROPTBROK;
    private String NNETCUROPTPER;
    private String NCUROPTREFUND;
    private String NCUROPTNETBROK;
    private String NCUROPTPER;

    /**
     * Buy volumes are a CASH entry plus one each for FUT, OPT, CURFUT and CUROPT, with no JOB or
     * DEL entry.
     */
    private String NCASHBUYVOL;
    private String NFUTBUYVOL;
    private String NOPTBUYVOL;
    private String NCURFUTBUYVOL;
    private String NCUROPTBUYVOL;

    /**
     * The cash sell field is spelled SALE while the other four use SELL, so its accessors are
     * getNCASHSALEVOL and setNCASHSALEVOL.
     */
    private String NCASHSALEVOL;
    private String NFUTSELLVOL;
    private String NOPTSELLVOL;
    private String NCURFUTSELLVOL;
    private String NCUROPTSELLVOL;
    /**
     * Declared with the sell volumes though named for OPT; its accessors, like those of
     * NNETTOTPER, come after the sell-volume accessors.
     */
    private String NNETOPTPER;
    private String NNETTOTPER;

    /**
     * NINCLBROK stands apart from every block and, like the rest, is never computed from the BROK
     * fields.
     */
    private String NINCLBROK;

    /**
     * The first six fields use underscore accessors such as get_exch, while the uppercase fields
     * use getNAME and setNAME with the field name kept as is.
     */
    public String get_exch() {
        return _exch;
    }

    public void set_exch(String exch) {
        this._exch = exch;
    }


    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String clientCode) {
        this._clientCode = clientCode;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String clientName) {
        this._clientName = clientName;
    }

    public String get_netBrok() {
        return _netBrok;
    }

    /**
     * Storing a net value does not update _grossBrok or _refundAmt; the three are set
     * independently.
     */
    public void set_netBrok(String netBrok) {
        this._netBrok = netBrok;

    }

    public String get_grossBrok() {
        return _grossBrok;
    }

    public void set_grossBrok(String grossBrok) {
        this._grossBrok = grossBrok;

    }

    public String get_refundAmt() {
        return _refundAmt;
    }

    public void set_refundAmt(String refundAmt) {
        this._refundAmt = refundAmt;

    }


    // Property for Job Data Transfer #

    public String getNJOBVOL() {
        return NJOBVOL;
    }

    /**
     * The uppercase setters need this. because their parameters share the field names exactly and
     * would otherwise assign the parameter to itself.
     */
    public void setNJOBVOL(String NJOBVOL) {
        this.NJOBVOL = NJOBVOL;
    }

    public String getNJOBBROK() {
        return NJOBBROK;
    }

    public void setNJOBBROK(String NJOBBROK) {
        this.NJOBBROK = NJOBBROK;
    }

    public String getNJOBPER() {
        return NJOBPER;
    }

    public void setNJOBPER(String NJOBPER) {
        this.NJOBPER = NJOBPER;
    }

    public String getNJOBREFUND() {
        return NJOBREFUND;
    }

    public void setNJOBREFUND(String NJOBREFUND) {
        this.NJOBREFUND = NJOBREFUND;
    }

    public String getNJOBNETBROK() {
        return NJOBNETBROK;
    }

    public void setNJOBNETBROK(String NJOBNETBROK) {
        this.NJOBNETBROK = NJOBNETBROK;
    }

    public String getNNETJOBPER() {
        return NNETJOBPER;
    }

    public void setNNETJOBPER(String NNETJOBPER) {
        this.NNETJOBPER = NNETJOBPER;
    }

    // Property for Delivery Data Transfer #

    public String getNDELVOL() {
        return NDELVOL;
    }

    public void setNDELVOL(String NDELVOL) {
        this.NDELVOL = NDELVOL;
    }

    public String getNDELBROK() {
        return NDELBROK;
    }

    public void setNDELBROK(String NDELBROK) {
        this.NDELBROK = NDELBROK;
    }

    public String getNDELPER() {
        return NDELPER;
    }

    public void setNDELPER(String NDELPER) {
        this.NDELPER = NDELPER;
    }

    public String getNDELREFUND() {
        return NDELREFUND;
    }

    public void setNDELREFUND(String NDELREFUND) {
        this.NDELREFUND = NDELREFUND;
    }

    public String getNDELNETBROK() {
        return NDELNETBROK;
    }

    public void setNDELNETBROK(String NDELNETBROK) {
        this.NDELNETBROK = NDELNETBROK;
    }

    public String getNNETDELPER() {
        return NNETDELPER;
    }

    public void setNNETDELPER(String NNETDELPER) {
        this.NNETDELPER = NNETDELPER;
    }

    // Property for FUT Data Transfer #

    public String getNFUTVOL() {
        return NFUTVOL;
    }

    public void setNFUTVOL(String NFUTVOL) {
        this.NFUTVOL = NFUTVOL;
    }

    public String getNFUTBROK() {
        return NFUTBROK;
    }

    public void setNFUTBROK(String NFUTBROK) {
        this.NFUTBROK = NFUTBROK;
    }

    public String getNFUTPER() {
        return NFUTPER;
    }

    public void setNFUTPER(String NFUTPER) {
        this.NFUTPER = NFUTPER;
    }

    public String getNFUTREFUND() {
        return NFUTREFUND;
    }

    public void setNFUTREFUND(String NFUTREFUND) {
        this.NFUTREFUND = NFUTREFUND;
    }

    public String getNFUTNETBROK() {
        return NFUTNETBROK;
    }

    public void setNFUTNETBROK(String NFUTNETBROK) {
        this.NFUTNETBROK = NFUTNETBROK;
    }

    public String getNNETFUTPER() {
        return NNETFUTPER;
    }

    public void setNNETFUTPER(String NNETFUTPER) {
        this.NNETFUTPER = NNETFUTPER;
    }

    // Property for OPT Data Transfer #

    public String getNOPTVOL() {
        return NOPTVOL;
    }

    public void setNOPTVOL(String NOPTVOL) {
        this.NOPTVOL = NOPTVOL;
    }

    public String getNOPTBROK() {
        return NOPTBROK;
    }

    public void setNOPTBROK(String NOPTBROK) {
        this.NOPTBROK = NOPTBROK;
    }

    public String getNOPTPER() {
        return NOPTPER;
    }

    public void setNOPTPER(String NOPTPER) {
        this.NOPTPER = NOPTPER;
    }

    public String getNOPTREFUND() {
        return NOPTREFUND;
    }

    public void setNOPTREFUND(String NOPTREFUND) {
        this.NOPTREFUND = NOPTREFUND;
    }

    public String getNOPTNETBROK() {
        return NOPTNETBROK;
    }

    public void setNOPTNETBROK(String NOPTNETBROK) {
        this.NOPTNETBROK = NOPTNETBROK;
    }

    /**
     * Returns the sixth OPT field, which is separate from NNETTOTPER declared later.
     */
    public String getNTOTPER() {
        return NTOTPER;
    }

    public void setNTOTPER(String NTOTPER) {
        this.NTOTPER = NTOTPER;
    }

    // Property for CURFUT Data Transfer #

    public String getNCURFUTVOL() {
        return NCURFUTVOL;
    }

    public void setNCURFUTVOL(String NCURFUTVOL) {
        this.NCURFUTVOL = NCURFUTVOL;
    }

    public String getNCURFUTBROK() {
        return NCURFUTBROK;
    }

    public void setNCURFUTBROK(String NCURFUTBROK) {
        this.NCURFUTBROK = NCURFUTBROK;
    }

    /**
     * Accessors for this block follow the field order, so the NNET pair comes third here too.
     */
    public String getNNETCURFUTPER() {
        return NNETCURFUTPER;
    }

    public void setNNETCURFUTPER(String NNETCURFUTPER) {
        this.NNETCURFUTPER = NNETCURFUTPER;
    }

    public String getNCURFUTREFUND() {
        return NCURFUTREFUND;
    }

    public void setNCURFUTREFUND(String NCURFUTREFUND) {
        this.NCURFUTREFUND = NCURFUTREFUND;
    }

    public String getNCURFUTNETBROK() {
        return NCURFUTNETBROK;
    }

    public void setNCURFUTNETBROK(String NCURFUTNETBROK) {
        this.NCURFUTNETBROK = NCURFUTNETBROK;
    }

    /**
     * NCURFUTPER and NNETCURFUTPER are distinct fields, and setting one leaves the other
     * unchanged.
     */
    public String getNCURFUTPER() {
        return NCURFUTPER;
    }

    public void setNCURFUTPER(String NCURFUTPER) {
        this.NCURFUTPER = NCURFUTPER;
    }

    // Property for CUROPT Data Transfer #

    public String getNCUROPTVOL() {
        return NCUROPTVOL;
    }

    public void setNCUROPTVOL(String NCUROPTVOL) {
        this.NCUROPTVOL = NCUROPTVOL;
    }

    public String getNCUROPTBROK() {
        return NCUROPTBROK;
    }

    public void setNCUROPTBROK(String NCUROPTBROK) {
        this.NCUROPTBROK = NCUROPTBROK;
    }

    public String getNNETCUROPTPER() {
        return NNETCUROPTPER;
    }

    public void setNNETCUROPTPER(String NNETCUROPTPER) {
        this.NNETCUROPTPER = NNETCUROPTPER;
    }

    public String getNCUROPTREFUND() {
        return NCUROPTREFUND;
    }

    public void setNCUROPTREFUND(String NCUROPTREFUND) {
        this.NCUROPTREFUND = NCUROPTREFUND;
    }

    public String getNCUROPTNETBROK() {
        return NCUROPTNETBROK;
    }

    public void setNCUROPTNETBROK(String NCUROPTNETBROK) {
        this.NCUROPTNETBROK = NCUROPTNETBROK;
    }

    /**
     * NCUROPTPER and NNETCUROPTPER are likewise distinct fields.
     */
    public String getNCUROPTPER() {
        return NCUROPTPER;
    }

    public void setNCUROPTPER(String NCUROPTPER) {
        this.NCUROPTPER = NCUROPTPER;
    }

    // Property for Buy Data Transfer #

    public String getNCASHBUYVOL() {
        return NCASHBUYVOL;
    }

    public void setNCASHBUYVOL(String NCASHBUYVOL) {
        this.NCASHBUYVOL = NCASHBUYVOL;
    }

    /**
     * Buy volumes are stored apart from the block VOL fields, so setting NFUTBUYVOL does not
     * change NFUTVOL.
     */
    public String getNFUTBUYVOL() {
        return NFUTBUYVOL;
    }

    public void setNFUTBUYVOL(String NFUTBUYVOL) {
        this.NFUTBUYVOL = NFUTBUYVOL;
    }

    public String getNOPTBUYVOL() {
        return NOPTBUYVOL;
    }

    public void setNOPTBUYVOL(String NOPTBUYVOL) {
        this.NOPTBUYVOL = NOPTBUYVOL;
    }

    public String getNCURFUTBUYVOL() {
        return NCURFUTBUYVOL;
    }

    public void setNCURFUTBUYVOL(String NCURFUTBUYVOL) {
        this.NCURFUTBUYVOL = NCURFUTBUYVOL;
    }

    public String getNCUROPTBUYVOL() {
        return NCUROPTBUYVOL;
    }

    public void setNCUROPTBUYVOL(String NCUROPTBUYVOL) {
        this.NCUROPTBUYVOL = NCUROPTBUYVOL;
    }

    // Property for Sell Data Transfer #

    public String getNCASHSALEVOL() {
        return NCASHSALEVOL;
    }

    public void setNCASHSALEVOL(String NCASHSALEVOL) {
        this.NCASHSALEVOL = NCASHSALEVOL;
    }

    /**
     * Sell volumes likewise stand apart from buy volumes and from the block VOL fields, and
     * nothing here relates them.
     */
    public String getNFUTSELLVOL() {
        return NFUTSELLVOL;
    }

    public void setNFUTSELLVOL(String NFUTSELLVOL) {
        this.NFUTSELLVOL = NFUTSELLVOL;
    }

    public String getNOPTSELLVOL() {
        return NOPTSELLVOL;
    }

    public void setNOPTSELLVOL(String NOPTSELLVOL) {
        this.NOPTSELLVOL = NOPTSELLVOL;
    }

    public String getNCURFUTSELLVOL() {
        return NCURFUTSELLVOL;
    }

    public void setNCURFUTSELLVOL(String NCURFUTSELLVOL) {
        this.NCURFUTSELLVOL = NCURFUTSELLVOL;
    }

    public String getNCUROPTSELLVOL() {
        return NCUROPTSELLVOL;
    }

    public void setNCUROPTSELLVOL(String NCUROPTSELLVOL) {
        this.NCUROPTSELLVOL = NCUROPTSELLVOL;
    }

    /**
     * Accessors for NNETOPTPER and NNETTOTPER follow the sell volumes, matching where the fields
     * are declared.
     */
    public String getNNETOPTPER() {
        return NNETOPTPER;
    }

    public void setNNETOPTPER(String NNETOPTPER) {
        this.NNETOPTPER = NNETOPTPER;
    }

    public String getNNETTOTPER() {
        return NNETTOTPER;
    }

    public void setNNETTOTPER(String NNETTOTPER) {
        this.NNETTOTPER = NNETTOTPER;
    }

    /**
     * Returns NINCLBROK as set, or null if setNINCLBROK has not been called.
     */
    public String getNINCLBROK() {
        return NINCLBROK;
    }

    public void setNINCLBROK(String NINCLBROK) {
        this.NINCLBROK = NINCLBROK;
    }
}
