// Stand-in for the host's image service API ("image_service").
package com.fenvolin.jalbelor.image.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.qualator.framework.service.ILocalService;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.ImageType;
import com.qualator.lib.imagehunter.impl.BitmapTarget;
import com.qualator.lib.imagehunter.impl.DrawableTarget;
import com.qualator.lib.imagehunter.impl.FileTarget;

public interface IImageService extends ILocalService {

    Request with(Context context);

    interface Request {
        Request placeholder(int drawableRes);

        Request placeholder(Drawable drawable);

        Request decodeFormat(Format format);

        /** The type of the file a FileTarget receives. */
        Request imageType(ImageType type);

        /** Scales the image to this width: down when wider, or always when exact. */
        Request query(int width, boolean exact);

        /** An http(s) address, a local path or a file:// or content:// address. */
        Request load(String url);

        Request load(Uri uri);

        void into(ImageView view);

        void into(DrawableTarget target);

        void into(BitmapTarget target);

        void into(FileTarget target);
    }
}
