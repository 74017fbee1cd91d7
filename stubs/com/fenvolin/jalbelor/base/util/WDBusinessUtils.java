// Stand-in for the base library's business helpers: temp picture files and exception reporting.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.qualator.framework.Framework;

import java.io.File;
import java.io.IOException;

public class WDBusinessUtils {
    private static long sLastIndex;

    public static String getTempPicDir() {
        return "temp_pic";
    }

    /** A number that grows with every call, so temp names never repeat. */
    public static synchronized long getTempFileIndex() {
        sLastIndex = Math.max(sLastIndex + 1, System.currentTimeMillis());
        return sLastIndex;
    }

    /** A new empty JPEG file in the temp picture folder. */
    public static File createTempFile() {
        File dir = new File(WDDeviceUtils.getVShopRootDir(Framework.appContext()), getTempPicDir());
        dir.mkdirs();
        File file = new File(dir, "tmp_" + getTempFileIndex() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + file, e);
        }
        return file;
    }

    public static void dealWithException(Throwable e) {
        Log.e("WDBusinessUtils", "exception", e);
    }
}
