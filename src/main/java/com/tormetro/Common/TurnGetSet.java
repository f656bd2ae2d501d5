/*
 * Holds five strings, each with a plain getter and setter. Nothing is validated or converted, so
 * any value, including null, is stored as given, and every field stays null until its setter is
 * called.
 */
package com.tormetro.Common;

public class TurnGetSet {

    /**
     * Fields are private, so other code reaches them only through the accessors below.
     */
    private String _node1;
    private String _node2;

    private String _node3;

    private String _node4;

    private String _node5;

    public String get_node1() {
        return _node1;
    }

    public void set_node1(String _node1) {
        this._node1 = _node1;
    }

    public String get_node2() {
        return _node2;
    }

    public void set_node2(String _node2) {
        this._node2 = _node2;
    }

    public String get_node3() {
        return _node3;
    }

    public void set_node3(String _node3) {
        this._node3 = _node3;
    }

    public String get_node4() {
        return _node4;
    }

    public void set_node4(String _node4) {
        this._node4 = _node4;
    }

    public String get_node5() {
        return _node5;
    }

    public void set_node5(String _node5) {
        this._node5 = _node5;
    }
}
