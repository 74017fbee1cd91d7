// Stand-in for the share library's ShareInfo: what is shared and to which target.
package com.fenvolin.jalbelor.share.model;

public class ShareInfo {
    private final String title, desc, imageUrl, jumpUrl;
    private final ShareType shareType;

    ShareInfo(Builder b, ShareType shareType) {
        title = b.title;
        desc = b.desc;
        imageUrl = b.imageUrl;
        jumpUrl = b.jumpUrl;
        this.shareType = shareType;
    }

    public static Builder newBuilder(String source) {
        return newBuilder(null, null, null, source);
    }

    public static Builder newBuilder(String title, String desc, String imageUrl, String source) {
        Builder b = new Builder();
        b.title = title;
        b.desc = desc;
        b.imageUrl = imageUrl;
        return b;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /** The target; null for a clipboard copy. */
    public ShareType getShareType() {
        return shareType;
    }

    public static class Builder {
        private String title, desc, imageUrl, jumpUrl;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
            return this;
        }

        /** The referrer; no share target here reads it. */
        public Builder setIfr(String ifr) {
            return this;
        }

        /** The targets; each builds from this builder as it is when build() is called. */
        public Expand expand() {
            return new Expand(this);
        }
    }

    public static class Expand {
        private final Builder builder;

        Expand(Builder builder) {
            this.builder = builder;
        }

        public Target<ShareInfoClipboard> clipboard() {
            return new Target<>(builder, null);
        }

        public Target<ShareInfo> moment() {
            return new Target<>(builder, ShareType.MOMENT);
        }

        public Target<ShareInfo> wechat() {
            return new Target<>(builder, ShareType.WECHAT);
        }

        public Target<ShareInfo> qzone() {
            return new Target<>(builder, ShareType.QZONE);
        }

        public Target<ShareInfo> qq() {
            return new Target<>(builder, ShareType.QQ);
        }

        public Target<ShareInfo> weibo() {
            return new Target<>(builder, ShareType.WEIBO);
        }

        public Target<ShareInfo> other() {
            return new Target<>(builder, ShareType.OTHER);
        }
    }

    public static class Target<T extends ShareInfo> {
        private final Builder builder;
        private final ShareType shareType;

        Target(Builder builder, ShareType shareType) {
            this.builder = builder;
            this.shareType = shareType;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            return (T) (shareType == null ? new ShareInfoClipboard(builder) : new ShareInfo(builder, shareType));
        }
    }
}
