package com.tormetro.Common;

/**
 * One choice of a MultiGetset spinner: the shown name and the two codes sent for it (node2,
 * node3), e.g. a limit type's serial number and code.
 */
public class Item {
    private String _name;
    private String _node2;
    private String _node3;

    public String getName() {
        return _name;
    }

    public void setName(String value) {
        _name = value;
    }

    public String getNode2() {
        return _node2;
    }

    public void setNode2(String value) {
        _node2 = value;
    }

    public String getNode3() {
        return _node3;
    }

    public void setNode3(String value) {
        _node3 = value;
    }
}
