// Stand-in for the share library's share item (one target in a ShareLayout).
package com.fenvolin.jalbelor.share.model;

public class ShareItem {
    private final ShareType shareType;

    public ShareItem(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
