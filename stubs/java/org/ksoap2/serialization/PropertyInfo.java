// Stand-in for the ksoap2-android library, which no registry serves here: one named parameter of
// a SOAP call. The project sets the name through setName or the public field, and sets and reads the value.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
