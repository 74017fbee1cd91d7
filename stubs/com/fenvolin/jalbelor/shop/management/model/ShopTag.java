// Stand-in for the shop-management module's shop tag (shop JSON "tags": [{"tag_name": ...}]).
package com.fenvolin.jalbelor.shop.management.model;

import java.io.Serializable;

public class ShopTag implements Serializable {
    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
