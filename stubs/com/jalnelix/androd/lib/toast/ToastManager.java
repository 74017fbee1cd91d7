// Stand-in for the toast library's manager: shows a real Toast.
package com.jalnelix.androd.lib.toast;

import android.content.Context;

import com.fenvolin.android.lib.wdutils.WDToastUtils;

public class ToastManager {

    public static void appDefaultToast(Context context, String msg) {
        WDToastUtils.show(context, msg);
    }
}
