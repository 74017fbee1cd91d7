// Stand-in for the shop-management module's cover navigation entry.
package com.fenvolin.jalbelor.shop.management.model;

import java.io.Serializable;

public class NavigationInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
