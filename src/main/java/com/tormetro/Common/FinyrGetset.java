package com.tormetro.Common;

/**
 * One financial year from getldfinancialYear: the year text, the back-office service (connection)
 * name and the DIG service name.
 */
public class FinyrGetset {
    private String _finYrs;
    private String _serviceName;
    private String _digServiceName;

    public String get_finYrs() {
        return _finYrs;
    }

    public void set_finYrs(String value) {
        _finYrs = value;
    }

    public String get_serviceName() {
        return _serviceName;
    }

    public void set_serviceName(String value) {
        _serviceName = value;
    }

    public void set_digServiceName(String value) {
        _digServiceName = value;
    }
}
