// Stand-in for the utils library's device helpers: screen size, status bar, external storage.
package com.fenvolin.android.lib.wdutils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class WDDeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the external storage is there and can be written. */
    public static boolean isSdcardReady() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /** The app's own folder on the external storage, or its internal files folder without one. */
    public static String getVShopRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
