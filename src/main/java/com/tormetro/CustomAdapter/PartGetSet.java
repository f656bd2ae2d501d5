/*
 * Holds one row of a particular text and two values, _Rs1 and _Rs2, all strings that their
 * accessors pass through unchanged and that read as null until set.
 */
package com.tormetro.CustomAdapter;

public class PartGetSet {

    private String _Particular,_Rs1,_Rs2;

    public String get_Particular() {
        return _Particular;
    }

    public void set_Particular(String value) {
        _Particular = value;
    }

    public String get_Rs1() {
        return _Rs1;
    }

    public void set_Rs1(String value) {
        _Rs1= value;
    }
    public String get_Rs2() {
        return _Rs2;
    }

    public void set_Rs2(String value) {
        _Rs2= value;
    }
}
