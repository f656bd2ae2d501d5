/*
 * Holds one client record as seven String values (client code and name, plus internal, branch,
 * term and delear codes and a family value), each stored and returned unchanged by its
 * underscore-named getter and setter.
 */
package com.tormetro.CustomAdapter;

public class ClientGetset {
    private String _clientCode;
    private String _clientName;
    private String _internalCode;
    private String _branchCode;
    private String _termCode;
    /**
     * The field and its accessors spell delear, so callers must use get_delearCode and
     * set_delearCode as written.
     */
    private String _delearCode;
    private String _family;
    public String get_clientCode() {
            return _clientCode;
        }

        /**
         * The this. prefix is optional here, since the parameter names lack the underscore and do
         * not shadow the fields.
         */
        public void set_clientCode(String clientCode) {
            this._clientCode = clientCode;
        }

        public String get_clientName() {
            return _clientName;
        }

        public void set_clientName(String clientName) {
            this._clientName = clientName;
        }
        public String get_internalCode() {
            return _internalCode;
        }

        public void set_internalCode(String internalCode) {
            this._internalCode = internalCode;
        }
        public String get_branchCode() {
            return _branchCode;
        }

        public void set_branchCode(String branchCode) {
            this._branchCode = branchCode;
        }
        public String get_termCode() {
            return _termCode;
        }

        public void set_termCode(String termCode) {
            this._termCode = termCode;
        }
        public String get_delearCode() {
            return _delearCode;
        }

        public void set_delearCode(String delearCode) {
            this._delearCode = delearCode;
        }
        public String get_family() {
            return _family;
        }

        public void set_family(String family) {
            this._family = family;
        }
}
