/*
 * Edits one navigation menu entry: its name, in a field limited by a ByteLengthInputFilter, and
 * below it either the entry's own link or sub-menu links, each a MenuItemLinkView in linkLayout.
 * addMenuItem and removeMenuItem show or hide the add button against a cap of five links. The
 * delete and add buttons hand off to the section listener. The caller's TextWatcher sees name
 * changes, and the editing flag on the link views picks which one updateEditingItem and
 * getEditingMenuItemIndex act on.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.ModuleEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;
import com.fenvolin.jalbelor.shop.decorated.util.ByteLengthInputFilter;

public class MenuItemContentView extends LinearLayout implements View.OnClickListener{
    private LinearLayout linkLayout;
    private TextView deleteButton, addButton;
    private EditText nameEdit;
    private ModuleEditListener<SectionBaseView> sectionListener;
    private TextWatcher textWatcher;

    public MenuItemContentView(Context context, ModuleEditListener<SectionBaseView> listener, TextWatcher textWatcher) {
        super(context);
        sectionListener = listener;
        this.textWatcher = textWatcher;
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        int padding = WDSystemUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.shopdec_menu_item_content, this);
        deleteButton = findViewById(R.id.item_delete);
        addButton = findViewById(R.id.item_add);
        nameEdit = findViewById(R.id.item_name);
        linkLayout = findViewById(R.id.link_layout);

        // The limit quoted in the hint and toast (4) is a separate number from the filter's
        // argument (8), so changing one means keeping the other in step.
        int maxUnicodeLength = 4;
        nameEdit.setHint(getResources().getString(R.string.shopdec_menu_name_input_hint, maxUnicodeLength));
        ByteLengthInputFilter lengthFilter = new ByteLengthInputFilter(8);
        lengthFilter.setToastMessage(getResources().getString(R.string.shopdec_nav_name_limit_tip, maxUnicodeLength));
        nameEdit.setFilters(new InputFilter[]{lengthFilter});
        // The watcher is added after the filter, so it also sees text set by setViewData.
        nameEdit.addTextChangedListener(textWatcher);

        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Appends link views without clearing linkLayout. No link type with an empty non-null sub-menu
     * list shows only the add button. A non-empty sub-menu list adds one link per entry and shows
     * the add button below five. Anything else, including a null sub-menu list, shows the entry's
     * own link with its label, and link type "7" locks the name field.
     */
    public void setViewData(MenuData data){
        nameEdit.setText(data.title);
        nameEdit.setSelection(nameEdit.length());
        nameEdit.setEnabled(true);
        if(TextUtils.isEmpty(data.linkType)
                && data.subMenuData != null && data.subMenuData.isEmpty()){
            addButton.setVisibility(VISIBLE);
        }else{
            if(data.subMenuData != null && !data.subMenuData.isEmpty()){
                int subMenuCount = data.subMenuData.size();
                if(subMenuCount < 5){
                    addButton.setVisibility(VISIBLE);
                }
                for(int i=0; i<subMenuCount; i++){
                    MenuData subMenu = data.subMenuData.get(i);
                    MenuItemLinkView linkView = new MenuItemLinkView(getContext());
                    linkView.setOnSectionListener(sectionListener);
                    linkView.setLinkToLabelVisible(false);
                    linkView.setMenuData(subMenu, true);
                    linkLayout.addView(linkView);
                }
            }else{
                if("7".equals(data.linkType)){
                    nameEdit.setEnabled(false);
                }
                MenuItemLinkView linkView = new MenuItemLinkView(getContext());
                linkView.setOnSectionListener(sectionListener);
                linkView.setLinkToLabelVisible(true);
                linkView.setMenuData(data, false);
                linkLayout.addView(linkView);
                LayoutParams linkParams = (LayoutParams)linkLayout.getLayoutParams();
                linkParams.topMargin = WDSystemUtils.dip2px(getContext(), 10);
                linkLayout.setLayoutParams(linkParams);
            }
        }
    }

    /**
     * Keeps at most five links: with four present this adds the fifth and hides the add button,
     * and with five or more it only hides the button.
     */
    public void addMenuItem(MenuData data){
        int count = linkLayout.getChildCount();
        if(count >= 5){
            addButton.setVisibility(GONE);
            return;
        }
        if(count == 4){
            addButton.setVisibility(GONE);
        }
        MenuItemLinkView linkView = new MenuItemLinkView(getContext());
        linkView.setOnSectionListener(sectionListener);
        linkView.setMenuData(data, true);
        linkLayout.addView(linkView);
    }

    /**
     * Only the first link flagged as editing gets the new data and leaves editing mode; with none
     * flagged, nothing changes. Every child is cast to MenuItemLinkView.
     */
    public void updateEditingItem(MenuData data){
        int count = linkLayout.getChildCount();
        MenuItemLinkView linkView = null;
        for(int i=0; i<count; i++){
            MenuItemLinkView item = (MenuItemLinkView)linkLayout.getChildAt(i);
            if(item.isEditing()){
                linkView = item;
                break;
            }
        }
        if(linkView != null){
            linkView.setEditing(false);
            linkView.setMenuData(data, true);
        }
    }

    /**
     * Re-derives the add button from the remaining count, so removing one of five links shows it
     * again.
     */
    public void removeMenuItem(View view){
        linkLayout.removeView(view);
        if(linkLayout.getChildCount() < 5){
            addButton.setVisibility(VISIBLE);
        } else {
            addButton.setVisibility(GONE);
        }

    }

    /**
     * Returns the index of the first editing link, or -1 when none is editing.
     */
    public int getEditingMenuItemIndex(){
        int count = linkLayout.getChildCount();
        for(int i=0; i<count; i++){
            MenuItemLinkView item = (MenuItemLinkView)linkLayout.getChildAt(i);
            if(item.isEditing()){
                return i;
            }
        }
        return -1;
    }

    public void finishEditing() {
        int count = linkLayout.getChildCount();
        for (int j = 0; j < count; j++) {
            MenuItemLinkView item = (MenuItemLinkView) linkLayout.getChildAt(j);
            if (item.isEditing()) {
                item.setEditing(false);
            }
        }
    }

    /**
     * Both buttons pass null to the listener; with no listener set, clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        if(sectionListener == null){return;}
        int id = view.getId();
        if(id == R.id.item_delete){
            sectionListener.onRemove(null);
        }
        if(id == R.id.item_add){
            sectionListener.onEditLink(null);
        }
    }
}
