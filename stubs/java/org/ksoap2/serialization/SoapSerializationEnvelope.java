// Stand-in for the ksoap2-android library, which no registry serves here: writes the SOAP 1.1
// request envelope for a SoapObject and reads the text of the <method>Result element of the reply.
package org.ksoap2.serialization;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope {
    private SoapObject bodyOut;
    private Object response;

    /** Only SoapEnvelope.VER11 is known; the envelope is always SOAP 1.1. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the reply's <method>Result element, once the transport has called. */
    public Object getResponse() {
        return response;
    }

    /** The request as sent; a property without a name writes no element. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>");
        sb.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (PropertyInfo p : bodyOut.properties) {
            if (p.name == null) continue;
            sb.append('<').append(p.name).append('>');
            if (p.value != null) sb.append(escape(String.valueOf(p.value)));
            sb.append("</").append(p.name).append('>');
        }
        sb.append("</").append(bodyOut.name).append("></s:Body></s:Envelope>");
        return sb.toString();
    }

    /** Reads the reply and keeps the text of its <method>Result element. */
    public void parseResponse(InputStream in) throws IOException {
        String resultName = bodyOut.name + "Result";
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && parser.getName().equals(resultName)) {
                    response = parser.nextText();
                    return;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString(), e);
        }
        throw new IOException("No " + resultName + " element in the reply");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
