// Stand-in for the share library's clipboard share: copies the title and the link.
package com.fenvolin.jalbelor.share.model;

import android.text.TextUtils;

public class ShareInfoClipboard extends ShareInfo {

    ShareInfoClipboard(Builder builder) {
        super(builder, null);
    }

    /** The copied text: the title and the link, on two lines when both are given. */
    public String getText() {
        String title = getTitle() == null ? "" : getTitle();
        String link = getJumpUrl() == null ? "" : getJumpUrl();
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(link) ? title + link : title + "\n" + link;
    }
}
