/*
 * Holds one exchange's figures as strings: an obligation value, the _FutMtm value, premium,
 * turnover, and its retail and institutional parts. Accessors copy values in and out without
 * checks, and unset fields read as null.
 */
package com.tormetro.CustomAdapter;

public class ObligGetset {
    private String _Exch;
    private String _Oblig;
    private String _FutMtm;
    private String _Premium;
    private String _TurnOver;
    private String _RetailTurnover;
    private String _InstTurnover;

    public String get_Exch() {
        return _Exch;
    }

    public void set_Exch(String value) {
        _Exch = value;
    }

    public String get_Oblig() {
        return _Oblig;
    }

    public void set_Oblig(String value) {
        _Oblig = value;
    }

    public String get_FutMtm() {
        return _FutMtm;
    }

    public void set_FutMtm(String value) {
        _FutMtm = value;
    }

    public String get_Premium() {
        return _Premium;
    }

    public void set_Premium(String value) {
        _Premium = value;
    }

    public String get_TurnOver() {
        return _TurnOver;
    }

    public void set_TurnOver(String value) {
        _TurnOver = value;
    }
    /**
     * _RetailTurnover and _InstTurnover are not summed into _TurnOver; each keeps what its setter
     * received, so "70" and "30" leave _TurnOver null unless it is set to 100 separately.
     */
    public String get_RetailTurnover() {
        return _RetailTurnover;
    }

    public void set_RetailTurnover(String value) {
        _RetailTurnover = value;
    }
  public String get_InstTurnover() {
        return _InstTurnover;
    }

    public void set_InstTurnover(String value) {
        _InstTurnover = value;
    }

}
