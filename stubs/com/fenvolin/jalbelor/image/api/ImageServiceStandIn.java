// Stand-in for the host's image service: decodes local files, Uris and addresses the backend stand-in stores, on the main
// looper, once an ImageView target has been laid out.
package com.fenvolin.jalbelor.image.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.ImageType;
import com.qualator.lib.imagehunter.impl.BitmapTarget;
import com.qualator.lib.imagehunter.impl.DrawableTarget;
import com.qualator.lib.imagehunter.impl.FileTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageServiceStandIn implements IImageService {

    @Override
    public Request with(Context context) {
        return new ImageRequest(context);
    }

    static class ImageRequest implements Request {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private Drawable placeholder;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int width;
        private boolean exact;
        private Object source;

        ImageRequest(Context context) {
            this.context = context;
        }

        @Override
        public Request placeholder(int drawableRes) {
            placeholder = context.getDrawable(drawableRes);
            return this;
        }

        @Override
        public Request placeholder(Drawable drawable) {
            placeholder = drawable;
            return this;
        }

        @Override
        public Request decodeFormat(Format format) {
            config = format == Format.RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return this;
        }

        @Override
        public Request imageType(ImageType type) {
            // JPEG is the only type there is, and what a FileTarget gets.
            return this;
        }

        @Override
        public Request query(int width, boolean exact) {
            this.width = width;
            this.exact = exact;
            return this;
        }

        @Override
        public Request load(String url) {
            source = url;
            return this;
        }

        @Override
        public Request load(Uri uri) {
            source = uri;
            return this;
        }

        @Override
        public void into(ImageView view) {
            into(new DrawableTarget(view));
        }

        @Override
        public void into(final DrawableTarget target) {
            final Object model = model();
            target.onLoadStarted(model, placeholder);
            final Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decode();
                    if (bitmap == null) {
                        target.onLoadFailed(model, placeholder);
                    } else {
                        target.onLoadCompleted(model, new BitmapDrawable(context.getResources(), bitmap));
                    }
                }
            };
            // As a real loader, answers once the target view has had its layout pass.
            ImageView view = target.getView();
            if (view == null || view.isLaidOut()) {
                main.post(deliver);
            } else {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        v.removeOnLayoutChangeListener(this);
                        main.post(deliver);
                    }
                });
            }
        }

        @Override
        public void into(final BitmapTarget target) {
            final Object model = model();
            main.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decode();
                    if (bitmap == null) {
                        target.onLoadFailed(model, placeholder);
                    } else {
                        target.onLoadCompleted(model, bitmap);
                    }
                }
            });
        }

        @Override
        public void into(final FileTarget target) {
            final Object model = model();
            main.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decode();
                    File file = bitmap == null ? null : writeJpeg(bitmap);
                    if (file == null) {
                        target.onLoadFailed(model, placeholder);
                    } else {
                        target.onLoadCompleted(model, file);
                    }
                }
            });
        }

        private Object model() {
            return source == null ? "" : source;
        }

        private Bitmap decode() {
            try (InputStream in = open()) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    return null;
                }
                if (width > 0 && (exact || bitmap.getWidth() > width)) {
                    int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                return bitmap;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        private InputStream open() throws IOException {
            Uri uri;
            String s = source == null ? "" : source.toString();
            if (WDHttpUtils.isNetUrl(s)) {
                File file = Backend.fileOf(s);
                return file == null || !file.isFile() ? null : new FileInputStream(file);
            } else if (source instanceof Uri) {
                uri = (Uri) source;
            } else if (!s.isEmpty()) {
                uri = s.contains("://") ? Uri.parse(s) : Uri.fromFile(new File(s));
            } else {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                return file.isFile() ? new FileInputStream(file) : null;
            }
            return context.getContentResolver().openInputStream(uri);
        }

        private File writeJpeg(Bitmap bitmap) {
            try {
                File file = File.createTempFile("image", ".jpg", context.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }
}
