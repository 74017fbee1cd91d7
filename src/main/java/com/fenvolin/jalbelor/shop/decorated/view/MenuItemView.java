/*
 * One cell of the shop menu bar. A null MenuData makes it the "add item" cell, with its own
 * background, white text and add icon. Otherwise it shows the item's title and, for items with
 * sub-menus but no link type, a "more" icon. Each setMenuData call clears the children and
 * inflates shopdec_menu_item again. The whole cell is clickable and passes itself to
 * MenuItemClickListener.onMenuClick.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.MenuItemClickListener;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;

public class MenuItemView extends LinearLayout
        implements View.OnClickListener {
    /**
     * Null marks the add cell; it is also the object setTitleText writes into.
     */
    private MenuData menuData;
    private MenuItemClickListener listener;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isAddItem() {
        return menuData == null;
    }

    @Override
    public void setSelected(boolean selected) {
        // The add cell never takes the selected state.
        if (isAddItem()) {
            return;
        }
        super.setSelected(selected);
    }

    public MenuData getMenuData() {
        return menuData;
    }

    public void setMenuData(MenuData menuData) {
        this.menuData = menuData;
        // Both branches inflate the layout again, so old children must go first or the text and
        // image would be duplicated.
        removeAllViews();
        if (isAddItem()) {
            showAddState();
        } else {
            bindMenuData(this.menuData);
        }
    }

    /**
     * The title is written into the MenuData object itself, so every holder of that object sees
     * the change. The lookup needs setMenuData to have inflated the layout first.
     */
    public void setTitleText(String title) {
        if (menuData != null) {
            menuData.title = title;
        }
        TextView textView = findViewById(R.id.menu_item_text);
        textView.setText(title);
    }

    private void showAddState() {
        setBackgroundResource(R.drawable.shopdec_menu_add_bg);
        View.inflate(getContext(), R.layout.shopdec_menu_item, this);

        TextView textView = findViewById(R.id.menu_item_text);
        textView.setTextColor(Color.WHITE);
        ImageView imageView = findViewById(R.id.menu_item_image);
        textView.setText(R.string.shopdec_menu_create_item);
        imageView.setImageResource(R.drawable.shopdec_menu_add);
    }

    private void bindMenuData(MenuData menuData) {
        setBackgroundResource(R.drawable.shopdec_menu_item_bg_selector);
        View.inflate(getContext(), R.layout.shopdec_menu_item, this);

        TextView textView = findViewById(R.id.menu_item_text);
        textView.setTextColor(getResources().getColor(R.color.wd_font_color_black));
        ImageView imageView = findViewById(R.id.menu_item_image);
        textView.setText(menuData.title);
        // The more icon appears only when linkType is empty and subMenuData is non-null. A linked
        // item, or one without sub-menus, gets an empty image.
        if (!TextUtils.isEmpty(menuData.linkType) || menuData.subMenuData == null) {
            imageView.setImageBitmap(null);
        } else {
            imageView.setImageResource(R.drawable.shopdec_menu_more);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMenuClick(this);
        }
    }
}
