/*
 * Holds one family-group row as four strings (client code, terminal code, branch code and a name),
 * each with a plain getter and setter.
 */
package com.tormetro.Common;

public class ClmFamilyGroupGetSet {
    /**
     * Nothing validates or defaults these, so a getter returns null until its setter runs.
     */
    private String _clientCode, _terminalCode, _branchCode, _cName;

    public String get_ClientCode() {
        return _clientCode;
    }

    public void set_ClientCode(String _clientCode) {
        this._clientCode = _clientCode;
    }

    public String get_TerminalCode() {
        return _terminalCode;
    }

    public void set_TerminalCode(String _terminalCode) {
        this._terminalCode = _terminalCode;
    }

    public String get_BranchCode() {
        return _branchCode;
    }

    public void set_BranchCode(String _branchCode) {
        this._branchCode = _branchCode;
    }

    public String get_CName() {
        return _cName;
    }

    public void set_CName(String _cName) {
        this._cName = _cName;
    }
}
