// Stand-in for the base library's image upload: stores the file in the backend stand-in and answers its address.
package com.fenvolin.jalbelor.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.Backend;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;

public class ImageUploadUtil {

    public interface ImageUploadCallback {
        void onSuccess(String localPath, String url, String json);

        void onFail(String localPath, Throwable e);
    }

    public static void uploadImage(Context context, String localPath, ImageUploadCallback callback) {
        uploadImage(context, localPath, Collections.<String, String>emptyMap(), callback);
    }

    /** Answers on the main thread: onSuccess with the stored address, or onFail when the file is missing or cannot be stored. */
    public static void uploadImage(Context context, final String localPath, Map<String, String> params,
                                   final ImageUploadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            final Throwable e = new FileNotFoundException(localPath);
            main.post(() -> callback.onFail(localPath, e));
            return;
        }
        try {
            final String url = Backend.storeFile(file);
            JSONObject json = new JSONObject();
            json.put("url", url);
            final String answer = json.toJSONString();
            main.post(() -> callback.onSuccess(localPath, url, answer));
        } catch (final RuntimeException e) {
            main.post(() -> callback.onFail(localPath, e));
        }
    }
}
