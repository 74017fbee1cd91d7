// Stand-in for the image loader's file target: receives the loaded image written to a file.
package com.qualator.lib.imagehunter.impl;

import android.graphics.drawable.Drawable;

import java.io.File;

public abstract class FileTarget {
    public abstract void onLoadCompleted(Object model, File file);

    public void onLoadFailed(Object model, Drawable errorDrawable) {
    }
}
