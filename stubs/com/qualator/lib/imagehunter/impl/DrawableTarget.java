// Stand-in for the image loader's drawable target: shows the placeholder, then the loaded image, in its ImageView.
package com.qualator.lib.imagehunter.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget {
    private final ImageView view;

    public DrawableTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    /** model: what was loaded ("" when nothing was given). */
    public void onLoadStarted(Object model, Drawable placeholder) {
        if (view != null) {
            view.setImageDrawable(placeholder);
        }
    }

    public void onLoadCompleted(Object model, Drawable resource) {
        if (view != null) {
            view.setImageDrawable(resource);
        }
    }

    public void onLoadFailed(Object model, Drawable errorDrawable) {
        if (view != null) {
            view.setImageDrawable(errorDrawable);
        }
    }
}
