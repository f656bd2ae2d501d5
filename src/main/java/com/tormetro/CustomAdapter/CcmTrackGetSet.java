/*
 * Tracks six stages (inward, reject, punch, verify, upload and transmit), each as a flag String
 * and a date String, plus a reject reason. Each value is stored and returned unchanged, with no
 * enforced order between stages, no link between a flag and its date and no format check, so
 * callers must keep them consistent. Every value is null until set.
 */
package com.tormetro.CustomAdapter;

public class CcmTrackGetSet {

    /**
     * Each stage contributes a flag field and a date field side by side, and setting one never
     * touches the other.
     */
    private String _inwardFlag;
    private String _inwardDate;
    private String _rejectFlag;
    private String _rejectDate;
    /**
     * Only the reject stage carries an extra text field alongside its flag and date.
     */
    private String _rejectReason;
    private String _punchFlag;
    private String _punchDate;
    private String _verifyFlag;
    private String _verifyDate;
    private String _uploadFlag;
    private String _uploadDate;
    /**
     * Transmit is the last stage in field order; as with the others, its flag and date can be set
     * in either order or left null.
     */
    private String _transmitFlag;
    private String _transmitDate;

    public String get_inwardFlag() {
            return _inwardFlag;
        }

    /**
     * Assigns without this. because the parameter name drops the leading underscore and so does
     * not hide the field.
     */
    public void set_inwardFlag(String inwardFlag) {
            _inwardFlag = inwardFlag;
        }

    public String get_inwardDate() {
            return _inwardDate;
        }

    public void set_inwardDate(String inwardDate) {
            _inwardDate = inwardDate;
        }

    public String get_rejectFlag() {
            return _rejectFlag;
        }

    public void set_rejectFlag(String rejectFlag) {
            _rejectFlag = rejectFlag;
        }

    public String get_rejectDate() {
            return _rejectDate;
        }

    public void set_rejectDate(String rejectDate) {
            _rejectDate = rejectDate;
        }

    public String get_rejectReason() {
            return _rejectReason;
        }

    public void set_rejectReason(String rejectReason) {
            _rejectReason = rejectReason;
        }

    public String get_punchFlag() {
            return _punchFlag;
        }

    public void set_punchFlag(String punchFlag) {
            _punchFlag = punchFlag;
        }

    public String get_punchDate() {
            return _punchDate;
        }

    public void set_punchDate(String punchDate) {
            _punchDate = punchDate;
        }

    public String get_verifyFlag() {
            return _verifyFlag;
        }

    public void set_verifyFlag(String verifyFlag) {
            _verifyFlag = verifyFlag;
        }

    public String get_verifyDate() {
            return _verifyDate;
        }

    public void set_verifyDate(String verifyDate) {
            _verifyDate = verifyDate;
        }

    public String get_uploadFlag() {
            return _uploadFlag;
        }

    public void set_uploadFlag(String uploadFlag) {
            _uploadFlag = uploadFlag;
        }

    public String get_uploadDate() {
            return _uploadDate;
        }

    public void set_uploadDate(String uploadDate) {
            _uploadDate = uploadDate;
        }

    public String get_transmitFlag() {
            return _transmitFlag;
        }

    public void set_transmitFlag(String transmitFlag) {
            _transmitFlag = transmitFlag;
        }

    public String get_transmitDate() {
            return _transmitDate;
        }

    public void set_transmitDate(String transmitDate) {
            _transmitDate = transmitDate;
        }
}
