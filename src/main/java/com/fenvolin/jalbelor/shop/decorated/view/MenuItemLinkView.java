/*
 * Shows one menu entry's link inside the menu editor. A MenuData is copied into a
 * DecorateSectionInfo, and its link type, url and link info go to the inherited bindLink, which
 * fills linkLayout. Clicking the link area or the delete icon marks the view as editing and
 * reports it to the listener through onEditLink or onRemove. The editing flag then stays true
 * until a caller resets it with setEditing. The size and label overrides return fixed dp values or
 * a share of the screen width.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;
import com.qualator.framework.Framework;

public class MenuItemLinkView extends SectionLinkBaseView
        implements View.OnClickListener{
    private TextView nameView;
    private ImageView deleteView;
    private LinearLayout linkLayout;
    /**
     * Stored by setLinkToLabelVisible and returned unchanged by showLinkLabel; false until set.
     */
    private boolean labelVisible;
    /**
     * Set to true by each handled click; only setEditing clears it again.
     */
    private boolean editing;

    public MenuItemLinkView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.shopdec_menu_item_link, this);

        nameView = findViewById(R.id.item_name);
        deleteView = findViewById(R.id.item_delete);
        linkLayout = findViewById(R.id.link_layout);

        deleteView.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * A null menuData hides the whole view, and real data shows it again. The name, delete button
     * and 5dp margins are applied only when showName is true; false leaves whatever state the view
     * already had.
     */
    public void setLinkData(MenuData menuData, boolean showName) {
        setMenuData(menuData, showName);
    }

    /**
     * Holds a single link, so the built section is always bound at position 0.
     */
    public void setMenuData(MenuData menuData, boolean showName) {
        if (menuData == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (showName) {
            nameView.setText(menuData.title);
            nameView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);

            // adjust positions
            int dis = WDSystemUtils.dip2px(getContext(), 5);
            // The cast holds only while link_layout sits in a RelativeLayout in
            // shopdec_menu_item_link; any other parent throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) linkLayout.getLayoutParams();
            layoutParams.topMargin = dis;
            layoutParams.rightMargin = dis;
            linkLayout.setLayoutParams(layoutParams);
        }

        DecorateSectionInfo section = new DecorateSectionInfo();
        section.setTitle(menuData.title);
        section.setId(menuData.id);
        section.setUrl(menuData.url);
        section.setLinktype(menuData.linkType);
        section.setProxy_linkinfo(menuData.linkInfo);
        bindSection(0, section);
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo section) {
        if (section == null) {
            return;
        }

        String type = section.getLinktype();
        String url = section.getUrl();
        DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
        // An empty link info is stored back into the section so bindLink never gets null. A menu
        // item without a link still rebuilds its link area rather than showing a separate prompt.
        if (linkInfo == null) {
            linkInfo = new DecorateSectionLinkInfo();
            section.setProxy_linkinfo(linkInfo);
        }
        // Old link views are cleared first so repeated binds do not stack.
        linkLayout.removeAllViews();
        bindLink(linkLayout, type, url, linkInfo);
    }

    public void setLinkToLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    @Override
    public boolean showLinkLabel() {
        return labelVisible;
    }

    @Override
    public int getLinkViewHeight() {
        return WDSystemUtils.dip2px(getContext(), 70);
    }

    @Override
    public int getLinkImageSize() {
        return WDSystemUtils.dip2px(getContext(), 50);
    }

    @Override
    public int getMaxCateNameWidth() {
        // Two thirds of the screen width in pixels, e.g. 1080 * 2 / 3 = 720.
        return WDDeviceUtils.getScreenWidth(Framework.appContext()) * 2 / 3;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click is ignored and editing keeps its old value.
        if (listener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.link_layout) {
            // Set before the callback so the listener already sees isEditing() return true.
            editing = true;
            listener.onEditLink(this);
        } else if (id == R.id.item_delete) {
            editing = true;
            listener.onRemove(this);
        }
    }
}
