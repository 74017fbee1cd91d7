// Stand-in for the base library's image helper: scales a picture down to fit a size and saves it as JPEG.
package com.fenvolin.jalbelor.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WDImageUtils {

    /** The path of a JPEG of srcPath fitted within width x height (never enlarged), or null when it cannot be read. */
    public static String createFormatBmp(String srcPath, int width, int height) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(width / (float) src.getWidth(), height / (float) src.getHeight()));
        Bitmap out = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
        File file = WDBusinessUtils.createTempFile();
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            Log.e("WDImageUtils", "write " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
