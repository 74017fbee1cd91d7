// Stand-in for the share library's share result callback.
package com.fenvolin.jalbelor.share.api;

import android.app.Activity;
import android.content.Context;

import com.fenvolin.jalbelor.share.model.ShareInfo;

public abstract class ShareHandleCallback {
    private final Activity activity;

    public ShareHandleCallback(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public abstract void onFinished(ShareInfo info, CharSequence message);

    public abstract void onFailed(ShareInfo info, CharSequence message);
}
