// Stand-in for the ksoap2-android library, which no registry serves here: the SOAP version
// constant that AndroidUtils passes to SoapSerializationEnvelope. Only SOAP 1.1 is written.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
