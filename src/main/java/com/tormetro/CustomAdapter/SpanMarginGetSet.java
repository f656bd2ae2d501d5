/*
 * Carries one row of margin comparison as text: an exchange, a code and a name, then a previous
 * figure, a current figure and a difference for each of span, mvm and total. The difference fields
 * are stored, not calculated, so nothing keeps _spanDiff equal to _spanMargin minus _prevSpan; the
 * caller has to set all three. Every field starts as null.
 */
package com.tormetro.CustomAdapter;

public class SpanMarginGetSet
{
    private String _exchange,_FoCode, _FoName, _prevSpan, _spanMargin, _spanDiff,_prevMVM, _mvmMargin, _mvmDiff,_prevTotal, _totalMargin, _netDiff;

    public String get_exchange() {
        return _exchange;
    }

    public void set_exchange(String _exchange) {
        this._exchange = _exchange;
    }

    public String get_FoCode() {
        return _FoCode;
    }

    public void set_FoCode(String _FoCode) {
        this._FoCode = _FoCode;
    }

    public String get_FoName() {
        return _FoName;
    }

    public void set_FoName(String _FoName) {
        this._FoName = _FoName;
    }

    public String get_prevSpan() {
        return _prevSpan;
    }

    public void set_prevSpan(String _prevSpan) {
        this._prevSpan = _prevSpan;
    }

    public String get_spanMargin() {
        return _spanMargin;
    }

    public void set_spanMargin(String _spanMargin) {
        this._spanMargin = _spanMargin;
    }

    /**
     * The getter is get__spanDiff, with two underscores, while its setter is set_spanDiff; both
     * act on _spanDiff.
     */
    public String get__spanDiff() {
        return _spanDiff;
    }

    public void set_spanDiff(String _spanDiff) {
        this._spanDiff = _spanDiff;
    }

    public String get_prevMVM() {
        return _prevMVM;
    }

    public void set_prevMVM(String _prevMVM) {
        this._prevMVM = _prevMVM;
    }

    public String get_mvmDiff() {
        return _mvmDiff;
    }

    public void set_mvmDiff(String _mvmDiff) {
        this._mvmDiff = _mvmDiff;
    }

    public String get_mvmMargin() {
        return _mvmMargin;
    }

    public void set_mvmMargin(String _mvmMargin) {
        this._mvmMargin = _mvmMargin;
    }

    public String get_prevTotal() {
        return _prevTotal;
    }

    public void set_prevTotal(String _prevTotal) {
        this._prevTotal = _prevTotal;
    }

    public String get_totalMargin() {
        return _totalMargin;
    }

    public void set_totalMargin(String _totalMargin) {
        this._totalMargin = _totalMargin;
    }

    public String get_netDiff() {
        return _netDiff;
    }

    public void set_netDiff(String _netDiff) {
        this._netDiff = _netDiff;
    }
}
