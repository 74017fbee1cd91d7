package com.yl.lib.privacy_proxy;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int maxHeight = 0x5c020000;

        private attr() {
        }
    }
}
