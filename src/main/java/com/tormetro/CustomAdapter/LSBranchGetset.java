/*
 * Holds one branch's summary row as plain strings. The row covers branch code, name and category,
 * client counts split by segment and channel, trade and order counts, turnover figures and two
 * last-time values. Each getter returns its field unchanged, and each setter stores its argument
 * with no parsing, checks or side effects, so a field reads as null until it is set and callers
 * may fill fields in any order. Fields are declared in the opening block and also beside their
 * accessors further down.
 */
package com.tormetro.CustomAdapter;

public class LSBranchGetset {
    /**
     * Every field is a String, counts and amounts included, so a caller that needs arithmetic or
     * numeric sorting must parse the value itself, and any formatting comes back exactly as it was
     * stored.
     */
    private String _BrCode;
    private String _BrName;
    private String _TotClients;
    private String _Category;
    private String _TotTradesClients;
    private String _cashClients;
    private String _currencyClient;
    private String _commClient;
    private String _onlineClient;

    /**
     * Accessor names copy the field name with its underscore and case, so get_BrCode and
     * get_cashClients differ in capitalisation style and callers must match each name exactly.
     */
    public String get_BrCode() {
        return _BrCode;
    }

    public void set_BrCode(String value) {
        _BrCode = value;
    }

    public String get_BrName() {
        return _BrName;
    }

    public void set_BrName(String value) {
        _BrName = value;
    }

    public String get_TotClients() {
        return _TotClients;
    }

    public void set_TotClients(String value) {
        _TotClients = value;
    }

    public String get_Category() {
        return _Category;
    }

    public void set_Category(String value) {
        _Category = value;
    }

    public String get_TotTradesClients() {
        return _TotTradesClients;
    }

    public void set_TotTradesClients(String value) {
        _TotTradesClients= value;
    }
    public String get_cashClients() {
        return _cashClients;
    }

    public void set_cashClients(String value) {
        _cashClients = value;
    }
    public String get_currencyClient() {
        return _currencyClient;
    }

    public void set_currencyClient(String value) {
        _currencyClient = value;
    }
    public String get_commClient() {
        return _commClient;
    }

    public void set_commClient(String value) {
        _commClient = value;
    }
    public String get_onlineClient() {
        return _onlineClient;
    }

    public void set_onlineClient(String value) {
        _onlineClient = value;
    }


    /**
     * Totals are stored, not derived: nothing here adds the online and offline parts, so setting
     * _onlineTotalTurn to "300" and _offlineTotalTurn to "200" leaves this field null until
     * set_totalturnOver is called.
     */
    private String _totalturnOver;
    public String get_totalturnOver() {
        return _totalturnOver;
    }

    public void set_totalturnOver(String value) {
        _totalturnOver = value;
    }


    private String _onlineTotalTurn;
    public String get_onlineTotalTurn() {
        return _onlineTotalTurn;
    }

    public void set_onlineTotalTurn(String value) {
        _onlineTotalTurn = value;
    }

    private String _onlineTrades;
    public String get_onlineTrades() {
        return _onlineTrades;
    }

    public void set_onlineTrades(String value) {
        _onlineTrades = value;
    }

    private String _offlineTrades;
    public String get_offlineTrades() {
        return _offlineTrades;
    }

    public void set_offlineTrades(String value) {
        _offlineTrades = value;
    }
    /**
     * The trade count works the same way: set_onlineTrades("10") and set_offlineTrades("5") do not
     * touch _totalTrades, so a caller that wants 15 here must parse, add and set it.
     */
    private String _totalTrades;
    public String get_totalTrades() {
        return _totalTrades;
    }

    public void set_totalTrades(String value) {
        _totalTrades = value;
    }
    private String _onlineOrder;
    public String get_onlineOrder() {
        return _onlineOrder;
    }

    public void set_onlineOrder(String value) {
        _onlineOrder = value;
    }
    private String _offlineOrder;
    public String get_offlineOrder() {
        return _offlineOrder;
    }

    public void set_offlineOrder(String value) {
        _offlineOrder = value;
    }
    /**
     * _totalOrder is likewise independent of _onlineOrder and _offlineOrder, and no setter updates
     * any other field.
     */
    private String _totalOrder;
    public String get_totalOrder() {
        return _totalOrder;
    }

    public void set_totalOrder(String value) {
        _totalOrder = value;
    }
    private String _offlineTotalTurn;
    public String get_offlineTotalTurn() {
        return _offlineTotalTurn;
    }

    public void set_offlineTotalTurn(String value) {
        _offlineTotalTurn = value;
    }

    /**
     * The internet and mobile figures are separate fields from the online and offline ones, and
     * none of them is kept in step with another.
     */
    private String _internetTrades;
    public String get_internetTrades() {
        return _internetTrades;
    }

    public void set_internetTrades(String value) {
        _internetTrades = value;
    }
    private String _mobileTrades;
    public String get_mobileTrades() {
        return _mobileTrades;
    }

    public void set_mobileTrades(String value) {
        _mobileTrades = value;
    }
    private String _internetOrder;
    public String get_internetOrder() {
        return _internetOrder;
    }

    public void set_internetOrder(String value) {
        _internetOrder = value;
    }
    private String _mobileOrder;
    public String get_mobileOrder() {
        return _mobileOrder;
    }

    public void set_mobileOrder(String value) {
        _mobileOrder = value;
    }
    private String _internetClients;
    public String get_internetClients() {
        return _internetClients;
    }

    public void set_internetClients(String value) {
        _internetClients = value;
    }
    private String _mobileClients;
    public String get_mobileClients() {
        return _mobileClients;
    }

    public void set_mobileClients(String value) {
        _mobileClients = value;
    }

    /**
     * _cashLastTime and _FolastTime are plain text with no date or time parsing, so their format
     * is whatever the caller supplied.
     */
    private String _cashLastTime;
    public String get_cashLastTime() {
        return _cashLastTime;
    }

    public void set_cashLastTime(String value) {
        _cashLastTime = value;
    }
    private String _FolastTime;
    public String get_FolastTime() {
        return _FolastTime;
    }

    public void set_FolastTime(String value) {
        _FolastTime = value;
    }
}
