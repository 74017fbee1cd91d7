/*
 * Pairs the menu's status string with its list of top-level entries.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import java.util.List;

/**
 * The shop's bottom menu as the server keeps it.
 */
public class MenuInfo {
    /** "0": 启用；"1": 停用 */
    public String menuStatus;
    public List<MenuData> menuDatas;
}
