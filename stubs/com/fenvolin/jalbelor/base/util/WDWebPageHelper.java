// Stand-in for the base library's in-app web page: another program's screen, so the page is recorded, not shown.
package com.fenvolin.jalbelor.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;

public class WDWebPageHelper {
    private static final String PAGE = "WebPage";

    public static void openWebPage(Context context, Bundle params) {
        BoostbusStandIn.record(context, PAGE, params, -1, null);
    }

    public static void openWebPageForResult(Activity activity, Bundle params, int requestCode) {
        BoostbusStandIn.record(activity, PAGE, params, requestCode, null);
    }
}
