/*
 * Single callback that hands the clicked MenuItemView to whatever handles menu choices.
 */
package com.fenvolin.jalbelor.shop.decorated.listener;

import com.fenvolin.jalbelor.shop.decorated.view.MenuItemView;

/**
 * Receives the menu item view that was clicked.
 */
public interface MenuItemClickListener {

    void onMenuClick(MenuItemView view);
}
