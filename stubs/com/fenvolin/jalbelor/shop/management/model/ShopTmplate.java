// Stand-in for the shop-management module's shop cover template.
package com.fenvolin.jalbelor.shop.management.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopTmplate implements Serializable {
    private String type;
    private String module_url;
    private ArrayList<String> default_imgs;
    private ArrayList<NavigationInfo> nav_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule_url() {
        return module_url;
    }

    public void setModule_url(String module_url) {
        this.module_url = module_url;
    }

    public ArrayList<String> getDefault_imgs() {
        return default_imgs;
    }

    public void setDefault_imgs(ArrayList<String> default_imgs) {
        this.default_imgs = default_imgs;
    }

    public ArrayList<NavigationInfo> getNav_list() {
        return nav_list;
    }

    public void setNav_list(ArrayList<NavigationInfo> nav_list) {
        this.nav_list = nav_list;
    }
}
