// Stand-in for the image loader's bitmap target.
package com.qualator.lib.imagehunter.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class BitmapTarget {
    public abstract void onLoadCompleted(Object model, Bitmap image);

    public void onLoadFailed(Object model, Drawable errorDrawable) {
    }
}
