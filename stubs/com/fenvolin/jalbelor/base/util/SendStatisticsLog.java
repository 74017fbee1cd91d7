// Stand-in for the base library's statistics sender: the events are only logged.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

import java.util.Arrays;

public class SendStatisticsLog {
    private static final String TAG = "SendStatisticsLog";

    public static void sendUserLog(LogModule module, int eventId, String page, String function, String... values) {
        log("user", module, eventId, page, function, values);
    }

    public static void sendUserLog(int eventId, String page, String function) {
        log("user", null, eventId, page, function, new String[0]);
    }

    public static void sendClickLog(LogModule module, int eventId, String page, String function, String... values) {
        log("click", module, eventId, page, function, values);
    }

    public static void sendExposureLog(LogModule module, int eventId, String page, String function, String... values) {
        log("exposure", module, eventId, page, function, values);
    }

    private static void log(String kind, LogModule module, int eventId, String page, String function, String[] values) {
        Log.i(TAG, kind + " " + module + " event=0x" + Integer.toHexString(eventId) + " page=" + page
                + " function=" + function + " values=" + Arrays.toString(values));
    }
}
