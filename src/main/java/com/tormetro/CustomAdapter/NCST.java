/*
 * Holds one trade row as strings: price, an _ot value, expiry date, scrip code and name, quantity,
 * order and trade numbers, time, market and net rates, and an amount. Every accessor keeps the
 * underscore name of its field and copies the value in or out without checks, so unset fields read
 * as null.
 */
package com.tormetro.CustomAdapter;

public class NCST {
    private String _price;
    private String _ot;
    private String _expDt;
    private String _scrpCode;
    private String _scripName;
    private String _Qty;
    /**
     * _orderNo and _tradeNo are separate strings, and nothing links a trade to its order beyond
     * what callers set.
     */
    private String _orderNo;
    private String _tradeNo;
    private String _time;
    private String _marketRate;
    private String _netRate;
    /**
     * _Amt is stored on its own and is not derived from _Qty and _netRate: with _Qty "10" and
     * _netRate "25.50" it stays null until set_Amt is given 255.00 or any other text.
     */
    private String _Amt;

    public String get_price() {
        return _price;
    }

    public void set_price(String value) {
        _price = value;
    }

    public String get_ot() {
        return _ot;
    }

    public void set_ot(String value) {
        _ot = value;
    }

    public String get_expDt() {
        return _expDt;
    }

    public void set_expDt(String value) {
        _expDt = value;
    }

    public String get_scrpCode() {
        return _scrpCode;
    }

    public void set_scrpCode(String value) {
        _scrpCode = value;
    }
    public String get_scripName() {
        return _scripName;
    }

    public void set_scripName(String value) {
        _scripName = value;
    }
    public String get_Qty() {
        return _Qty;
    }
    public void set_Qty(String value) {
        _Qty = value;
    }
    public String get_orderNo() {
        return _orderNo;
    }

    public void set_orderNo(String value) {
        _orderNo = value;
    }
    public String get_tradeNo() {
        return _tradeNo;
    }

    public void set_tradeNo(String value) {
        _tradeNo = value;
    }

    public String get_time() {
        return _time;
    }
    public void set_time(String value) {
        _time = value;
    }

    public String get_marketRate() {
        return _marketRate;
    }

    public void set_marketRate(String value) {
        _marketRate = value;
    }

    public String get_netRate() {
        return _netRate;
    }
    public void set_netRate(String value) {
        _netRate = value;
    }

    public String get_Amt() {
        return _Amt;
    }
    public void set_Amt(String value) {
        _Amt = value;
    }
}
