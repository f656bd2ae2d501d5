/*
 * Holds one record of text fields for a client under the name IPVGetSet, covering a receipt date,
 * client code and name, mobile number, status, document type and checker remark, with a getter and
 * setter per field and no other logic. Each field is null until set and keeps exactly what is
 * passed.
 */
package com.tormetro.CustomAdapter;

@SuppressWarnings("unused")
public class IPVGetSet {
    private String _RecieptDate;
    private String _clientCode;
    private String _MobileNo;
    private String _Status;
    private String _clientName;
    private String _docType;
    private String _checkerRemark;

    /**
     * _RecieptDate is text, so no date format is enforced on it.
     */
    public String get_RecieptDate() {
        return _RecieptDate;
    }

    public void set_RecieptDate(String _RecieptDate) {
        this._RecieptDate = _RecieptDate;
    }

    public String get_clientCode() {
        return _clientCode;
    }

    public void set_clientCode(String _clientCode) {
        this._clientCode = _clientCode;
    }

    /**
     * _MobileNo is a String, so leading zeros or a plus sign are kept as given, which a numeric
     * type would not do.
     */
    public String get_MobileNo() {
        return _MobileNo;
    }

    public void set_MobileNo(String _MobileNo) {
        this._MobileNo = _MobileNo;
    }

    public String get_Status() {
        return _Status;
    }

    public void set_Status(String _Status) {
        this._Status = _Status;
    }

    public String get_clientName() {
        return _clientName;
    }

    public void set_clientName(String _clientName) {
        this._clientName = _clientName;
    }

    public String get_docType() {
        return _docType;
    }

    public void set_docType(String _docType) {
        this._docType = _docType;
    }

    public String get_checkerRemark() {
        return _checkerRemark;
    }

    public void set_checkerRemark(String _checkerRemark) {
        this._checkerRemark = _checkerRemark;
    }
}
