// Stand-in for the host's crop screen: crops the source to the aspect (centre crop) at once, writes the output and
// hands the activity its result (RESULT_OK, the output Uri under MediaStore.EXTRA_OUTPUT) as the screen would.
package com.fenvolin.jalbelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Crop {
    private static final int REQUEST_CROP = 6709;

    private final Uri mSource;
    private final Uri mOutput;
    private int mAspectX;
    private int mAspectY;

    private Crop(Uri source, Uri output) {
        mSource = source;
        mOutput = output;
    }

    public static Crop of(Uri source, Uri output) {
        return new Crop(source, output);
    }

    public Crop withAspect(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    /** Crops now; the result reaches activity.onActivityResult(requestCode, ...) from the main looper. */
    public void start(final Activity activity, final int requestCode) {
        final Intent data = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutput);
        int result = Activity.RESULT_OK;
        try {
            crop(activity);
        } catch (Exception e) {
            Log.e("Crop", "crop " + mSource + " failed", e);
            result = Activity.RESULT_CANCELED;
        }
        final int resultCode = result;
        // Unlike a started crop screen, the decode, crop and file write all run here on the
        // caller's thread before start returns, and the activity is never paused or stopped; only
        // the result is delivered on a later turn of the main looper.
        new Handler(Looper.getMainLooper()).post(() -> BoostbusStandIn.onActivityResult(activity, requestCode, resultCode, data));
    }

    private void crop(Activity activity) throws IOException {
        Bitmap src;
        try (InputStream in = isFile(mSource) ? new FileInputStream(mSource.getPath())
                : activity.getContentResolver().openInputStream(mSource)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) {
            throw new IOException("not an image: " + mSource);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (mAspectX > 0 && mAspectY > 0) {
            if ((long) w * mAspectY > (long) h * mAspectX) {
                w = Math.max(1, Math.round(h * mAspectX / (float) mAspectY));
            } else {
                h = Math.max(1, Math.round(w * mAspectY / (float) mAspectX));
            }
        }
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        try (OutputStream os = isFile(mOutput) ? new FileOutputStream(mOutput.getPath())
                : activity.getContentResolver().openOutputStream(mOutput)) {
            if (os == null) {
                throw new FileNotFoundException(String.valueOf(mOutput));
            }
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }
}
