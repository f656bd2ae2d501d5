package com.tormetro.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display helpers for server values. The back office sends dates as "yyyy-MM-dd'T'HH:mm:ss"; the
 * screens show and send them as "dd/MM/yyyy". Email, PAN and mobile are masked with these helpers
 * when Constants.MaskedCheck is "Y": all but a few characters are replaced by 'X'.
 */
public class Encryption {

    /**
     * Reads the first ten characters as yyyy-MM-dd and returns them as dd/MM/yyyy, so
     * "2019-04-01T00:00:00" gives "01/04/2019". A value shorter than ten characters throws; one
     * that does not parse is returned as given.
     */
    public static String Date(String value) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(value.substring(0, 10));
            return new SimpleDateFormat("dd/MM/yyyy").format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * Reads the whole server date-time "yyyy-MM-dd'T'HH:mm:ss" and returns the day as dd/MM/yyyy.
     * A value that does not parse is returned as given.
     */
    public static String NDate(String value) {
        try {
            return FormatDate(value, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * Parses value with the pattern from and formats it with the pattern to. Throws when value
     * does not match from.
     */
    public static String FormatDate(String value, String from, String to) throws ParseException {
        Date date = new SimpleDateFormat(from).parse(value);
        return new SimpleDateFormat(to).format(date);
    }

    /**
     * Keeps the first two characters of the part before "@" and the whole domain:
     * "rahul.s@mail.com" gives "raXXXXX@mail.com". Without "@" only the first two are kept.
     */
    public static String Email(String value) {
        int at = value.indexOf('@');
        if (at < 0) {
            return mask(value, 2, 0);
        }
        return mask(value.substring(0, at), 2, 0) + value.substring(at);
    }

    /** Keeps the last four characters: "ABCDE1234F" gives "XXXXXX234F". */
    public static String Pan(String value) {
        return mask(value, 0, 4);
    }

    /** Keeps the last four digits: "9876543210" gives "XXXXXX3210". */
    public static String mobile(String value) {
        return mask(value, 0, 4);
    }

    private static String mask(String value, int keepStart, int keepEnd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (i < keepStart || i >= value.length() - keepEnd) {
                sb.append(value.charAt(i));
            } else {
                sb.append('X');
            }
        }
        return sb.toString();
    }
}
