// Stand-in for the design library's DensityUtils (dp to px).
package com.fenvolin.lib.design.utils;

import android.content.Context;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;

public class DensityUtils {
    public static int dip2px(Context context, int dp) {
        return WDSystemUtils.dip2px(context, dp);
    }
}
