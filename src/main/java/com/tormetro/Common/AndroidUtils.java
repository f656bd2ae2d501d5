package com.tormetro.Common;

import android.app.Activity;
import android.app.AlertDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The web-service call every screen makes, and small text and dialog helpers.
 */
public class AndroidUtils {

    /**
     * Calls methodName of the service at Constants.SERVER_URL with the given parameters, in their
     * order, and returns the text of its result. This blocks, so it runs on a worker thread. A
     * failure is not thrown: its text is returned instead, "java.net.SocketTimeoutException" for a
     * timeout, a text containing "No address associated with hostname" for an unknown host, and
     * the exception's toString() otherwise, e.g.
     * "java.io.IOException: HTTP request failed, HTTP status: 500".
     */
    public static String callWebService(String methodName, PropertyInfo... propertyInfos) {
        try {
            SoapObject request = new SoapObject(Constants.NAME_SPACE, methodName);
            for (PropertyInfo propertyInfo : propertyInfos) {
                request.addProperty(propertyInfo);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            new HttpTransportSE(Constants.SERVER_URL, 60000)
                    .call(Constants.NAME_SPACE + "ILDMobileBOService/" + methodName, envelope);
            return envelope.getResponse().toString();
        } catch (SocketTimeoutException e) {
            return e.getClass().getName();
        } catch (UnknownHostException e) {
            // Android's words for an unknown host, which the callers look for.
            return e + ": No address associated with hostname";
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Each word with its first letter in upper case and the rest in lower case; null and empty
     * text come back unchanged.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /**
     * The reply with each JSON null value replaced by 0, so that null numbers parse; "null" inside
     * a string value, such as a narration, stays as it is.
     */
    public static String nullsToZero(String json) {
        return json.replaceAll("(?<=[:\\[,])\\s*null(?=\\s*[,}\\]])", "0");
    }

    /**
     * Shows the message in a dialog with an OK button. Must run on the main thread.
     */
    public static void showPopup(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
