/*
 * Keeps one shortage-report row as String fields filled through setters. Quantities, values and
 * dates stay text exactly as passed, and any field never set stays null. The inward and outward
 * figures come in several independent pairs, and nothing here adds them up or derives the mismatch
 * from them.
 */
package com.tormetro.CustomAdapter;

/**
 * One row of the delivery shortage report (Ultimate screen, second tab): settlement, scrip,
 * pay-in/pay-out, inward/outward and mismatch quantities, kept as the Strings given.
 */
public class Ult2TGetset {
    /**
     * The actual inward and outward quantities. The outward accessors are spelled get_ActOutWard
     * and set_ActOutWard, with a capital W.
     */
    private String _actInward;
    private String _actOutWard;
    private String _exch;
    /**
     * The totals are stored as given, not summed from the actual, _dInward/_dOutward or
     * _pInward/_pOutward pairs.
     */
    private String _totalInward;
    private String _totalOutward;
    private String _bookType;
    private String _dInward;
    private String _dOutward;
    /**
     * Delivery quantity and value are separate fields; the value is not the quantity times any
     * rate held here.
     */
    private String _delQty;
    private String _delValue;
    /**
     * Stored as passed, not computed from the inward and outward figures.
     */
    private String _misMatch;
    private String _pInward;
    private String _pOutward;
    private String _prodCode;
    private String _scripCode;
    private String _scripName;
    private String _settlement;
    /**
     * The transaction date is kept as text in whatever format it arrived; no date parsing happens
     * here.
     */
    private String _tranDate;

    /**
     * Only the first five fields use a capital after the underscore (get_ActInward, get_Exch).
     * From _bookType on, the accessors do not (get_bookType), so callers must match each spelling.
     */
    public String get_ActInward() {
        return _actInward;
    }

    public void set_ActInward(String value) {
        _actInward = value;
    }

    public String get_ActOutWard() {
        return _actOutWard;
    }

    public void set_ActOutWard(String value) {
        _actOutWard = value;
    }

    public String get_Exch() {
        return _exch;
    }

    public void set_Exch(String value) {
        _exch = value;
    }

    public String get_TotalInward() {
        return _totalInward;
    }

    public void set_TotalInward(String value) {
        _totalInward = value;
    }

    public String get_TotalOutward() {
        return _totalOutward;
    }

    public void set_TotalOutward(String value) {
        _totalOutward = value;
    }

    public String get_bookType() {
        return _bookType;
    }

    public void set_bookType(String value) {
        _bookType = value;
    }

    public String get_dInward() {
        return _dInward;
    }

    public void set_dInward(String value) {
        _dInward = value;
    }

    public String get_dOutward() {
        return _dOutward;
    }

    public void set_dOutward(String value) {
        _dOutward = value;
    }

    public String get_delQty() {
        return _delQty;
    }

    public void set_delQty(String value) {
        _delQty = value;
    }

    public String get_delValue() {
        return _delValue;
    }

    public void set_delValue(String value) {
        _delValue = value;
    }

    public String get_misMatch() {
        return _misMatch;
    }

    public void set_misMatch(String value) {
        _misMatch = value;
    }

    public String get_pInward() {
        return _pInward;
    }

    public void set_pInward(String value) {
        _pInward = value;
    }

    public String get_pOutward() {
        return _pOutward;
    }

    public void set_pOutward(String value) {
        _pOutward = value;
    }

    public String get_prodCode() {
        return _prodCode;
    }

    public void set_prodCode(String value) {
        _prodCode = value;
    }

    public String get_scripCode() {
        return _scripCode;
    }

    public void set_scripCode(String value) {
        _scripCode = value;
    }

    public String get_scripName() {
        return _scripName;
    }

    public void set_scripName(String value) {
        _scripName = value;
    }

    public String get_settlement() {
        return _settlement;
    }

    public void set_settlement(String value) {
        _settlement = value;
    }

    public String get_tranDate() {
        return _tranDate;
    }

    public void set_tranDate(String value) {
        _tranDate = value;
    }
}
