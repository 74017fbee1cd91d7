// Stand-in for the shop-management module's weibo verification (shop JSON "weibo": {"verified": "1"}).
package com.fenvolin.jalbelor.shop.management.model;

import java.io.Serializable;

public class WeiboInfo implements Serializable {
    private String verified;

    /** "1" when verified. */
    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
}
