/*
 * Holds the appointment slots as a JSON string shaped like TimeBean: a times array of objects with
 * a time key, 25 entries from 08:00 to 20:00 inclusive.
 */
package com.jalratra.beautifulcarwash.utils;

/**
 * Time slots of the appointment dialog, every half hour from 08:00 to 20:00.
 */
public class JsonText {
    /**
     * To add a slot, add a {"time":"HH:mm"} object. The keys must stay times and time to match
     * TimeBean's fields.
     */
    public static String timeJson = "{\"times\":["
            + "{\"time\":\"08:00\"},{\"time\":\"08:30\"},{\"time\":\"09:00\"},{\"time\":\"09:30\"},"
            + "{\"time\":\"10:00\"},{\"time\":\"10:30\"},{\"time\":\"11:00\"},{\"time\":\"11:30\"},"
            + "{\"time\":\"12:00\"},{\"time\":\"12:30\"},{\"time\":\"13:00\"},{\"time\":\"13:30\"},"
            + "{\"time\":\"14:00\"},{\"time\":\"14:30\"},{\"time\":\"15:00\"},{\"time\":\"15:30\"},"
            + "{\"time\":\"16:00\"},{\"time\":\"16:30\"},{\"time\":\"17:00\"},{\"time\":\"17:30\"},"
            + "{\"time\":\"18:00\"},{\"time\":\"18:30\"},{\"time\":\"19:00\"},{\"time\":\"19:30\"},"
            + "{\"time\":\"20:00\"}"
            + "]}";
}
