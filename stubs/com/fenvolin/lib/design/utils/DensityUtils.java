// Stand-in for the design library's DensityUtils (dp to px).
package com.fenvolin.lib.design.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
