// Stand-in for the host's share service: records every share; a clipboard share really copies its text.
package com.fenvolin.jalbelor.share.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareInfoClipboard;

import java.util.ArrayList;
import java.util.List;

public class ShareServiceStandIn implements IShareService {
    /** Every share asked for, oldest first (other programs' share screens are not shown). */
    public static final List<ShareInfo> SHARED = new ArrayList<>();

    @Override
    public void share(Activity activity, ShareInfo info) {
        share(activity, info, null);
    }

    @Override
    public void share(Activity activity, ShareInfo info, ShareHandleCallback callback) {
        SHARED.add(info);
        CharSequence failure = null;
        CharSequence message = null;
        if (info instanceof ShareInfoClipboard) {
            message = ((ShareInfoClipboard) info).getText();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || TextUtils.isEmpty(message)) {
                failure = "没有可复制的内容";
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText(info.getTitle(), message));
            }
        }
        if (callback == null) {
            return;
        }
        if (failure != null) {
            callback.onFailed(info, failure);
        } else {
            callback.onFinished(info, message);
        }
    }
}
