/*
 * Edits a bottom menu of at most three entries, where each entry is either a direct link or a
 * group of sub-items. On create it shows a non-cancelable notice whose button finishes the
 * activity, yet still loads the menu through MenuRepository; onSuccess and onFail then route
 * results by request type to rendering, switch handling and save handling. The horizontal
 * mMenuItemLayout holds the editor's state: child 0 stays fixed, then comes one MenuItemView per
 * entry, plus a trailing view with null data while fewer than three entries exist. Selection,
 * editing and saving all read that layout back. Entry and sub-item edits run in pages opened
 * through the boostbus service and return in onActivityResult by request code, while the selected
 * entry's MenuItemContentView reports remove and edit actions through ModuleEditListener.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.MenuItemClickListener;
import com.fenvolin.jalbelor.shop.decorated.listener.ModuleEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;
import com.fenvolin.jalbelor.shop.decorated.model.MenuInfo;
import com.fenvolin.jalbelor.shop.decorated.repository.MenuRepository;
import com.fenvolin.jalbelor.shop.decorated.view.MenuItemContentView;
import com.fenvolin.jalbelor.shop.decorated.view.MenuItemView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

public class EditModuleMenuActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MenuItemClickListener, ModuleEditListener<SectionBaseView>, MenuRepository.MenuRepositoryCallback {
    /**
     * Counts menu entry slots, not layout children; the item layout can hold up to this many
     * MenuItemViews after its fixed child 0.
     */
    private static final int MENU_ITEM_LIMIT = 3;
    /**
     * Request codes passed to the boostbus edit pages; onActivityResult branches on them, and
     * REQ_CODE_EDIT_SUCCESS is used only for the success page opened after a save.
     */
    private static final int REQ_CODE_ADD_MENU_ITEM = 1;
    private static final int REQ_CODE_UPDATE_MENU_ITEM = 2;
    private static final int REQ_CODE_ADD_SUB_MENU_ITEM = 3;
    private static final int REQ_CODE_UPDATE_SUB_MENU_ITEM = 4;
    private static final int REQ_CODE_EDIT_SUCCESS = 5;

    private String mMenuId;
    private MenuRepository mLoader;
    private ScrollView mScrollView;
    private View mContentView;
    private CheckBox mMenuSwitchCb;
    private View mMenuDisableViewArea;

    private View mMenuItemViewArea;
    private View mMenuItemIndicator;
    private LinearLayout mMenuItemLayout;
    private LinearLayout mMenuSubItemLayout;

    private LinearLayout mMenuContentViewArea;
    /**
     * Set by every add, remove or returned edit; onBackClick asks for confirmation only while it
     * is true, and nothing clears it.
     */
    private boolean mEditChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_module_menu_activity);
        // The notice blocks the screen, but setup continues below it, so the load request is still
        // sent.
        TextAlertDialog dialog = new TextAlertDialog.Builder(getContext())
                .setMessage("底部菜单功能升级，暂不支持客户端设置，请前往PC端操作")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, true)
                .setCancelable(false)
                .show();
        dialog.setCanceledOnTouchOutside(false);

        // The same menuId is passed to every repository call: load, status change and save.
        mMenuId = getIntent().getStringExtra("menuId");
        mScrollView = this.findViewById(R.id.scroll_view);
        mContentView = this.findViewById(R.id.content_view);
        mMenuSwitchCb = this.findViewById(R.id.menu_switch_cb);
        mMenuDisableViewArea = this.findViewById(R.id.menu_disabled_view_area);
        mMenuItemViewArea = this.findViewById(R.id.menu_item_view_area);
        mMenuItemIndicator = this.findViewById(R.id.menu_item_indicator);
        mMenuContentViewArea = this.findViewById(R.id.menu_content_view_area);
        mMenuItemLayout = this.findViewById(R.id.menu_item_layout);
        mMenuSubItemLayout = this.findViewById(R.id.menu_sub_item_layout);

        this.findViewById(R.id.menu_switch_view).setOnClickListener(this);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });

        // Content stays hidden until the load succeeds; onGetMenuInfoSucceed makes it visible
        // again.
        mContentView.setVisibility(View.GONE);
        mLoader = new MenuRepository(this);
        getDecorViewDelegate().showLoadingDialog();
        mLoader.loadMenuInfo(mMenuId);
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_menu_edit_title);
    }

    @Override
    protected void onBackClick() {
        // Leaving with unsaved edits needs a confirmed dialog; cancelling it keeps the user on the
        // page.
        if (mEditChanged) {
            showAlertTips(getString(R.string.shopdec_menu_back_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditModuleMenuActivity.super.onBackClick();
                }
            });
        } else {
            super.onBackClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is routed to onBackClick and consumed, so the confirmation
        // cannot be skipped with the hardware key; repeat events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean isNeedLoadStatusView() {
        return true;
    }

    /**
     * Repeats the initial load sequence from onCreate: hide content, show loading, request the
     * menu again.
     */
    public void onReload() {
        mContentView.setVisibility(View.GONE);
        getDecorViewDelegate().showLoadingDialog();
        mLoader.loadMenuInfo(mMenuId);
    }

    @Override
    public void onSuccess(int requestType, String data) {
        // The loading dialog is dismissed for every request type before branching, matching the
        // showLoadingDialog call made before each repository request.
        getDecorViewDelegate().dismissLoadingDialog();
        // Type 1 is handled as the status-switch result, 2 as the save result (which opens the
        // success page and finishes on its OK result), and 3 as the menu load.
        if (requestType == 1) {
            onSetMenuSwitchSucceed();
        } else if (requestType == 2) {
            IBoostbusService boostbusService = Framework.service("boostbus_service");
            boostbusService.openPageForResult(this, "SDMenuSuccessPage", REQ_CODE_EDIT_SUCCESS);
        } else if (requestType == 3) {
            onGetMenuInfoSucceed(data);
        }
    }

    @Override
    public void onFail(int requestType, String errorMsg) {
        getDecorViewDelegate().dismissLoadingDialog();
        if (requestType == 1) {
            // setMenuSwitch flips the checkbox before the request, so a failed status change flips
            // it back to keep the UI in step with the stored state.
            mMenuSwitchCb.setChecked(!mMenuSwitchCb.isChecked());
            String message = TextUtils.isEmpty(errorMsg) ? getString(R.string.WDSTR_ERROR_NET_FAIL) : errorMsg;
            WDToastUtils.show(Framework.appContext(), message);
        } else if (requestType == 2) {
            String message = TextUtils.isEmpty(errorMsg) ? getString(R.string.WDSTR_ERROR_NET_FAIL) : errorMsg;
            WDToastUtils.show(Framework.appContext(), message);
        } else if (requestType == 3) {
            String message = TextUtils.isEmpty(errorMsg) ? getString(R.string.shopdec_menu_get_info_failed) : errorMsg;
            // A load failure replaces the page with an error state; the other failures only show a
            // toast and leave the editor usable.
            getDecorViewDelegate().showError(true, false, message);
        }
    }

    /**
     * Checked means the menu is disabled; when re-enabled, the sub-item list and indicator are
     * repositioned because they were laid out while hidden.
     */
    private void onSetMenuSwitchSucceed() {
        if (mMenuSwitchCb.isChecked()) {
            mMenuDisableViewArea.setVisibility(View.VISIBLE);
            mMenuItemViewArea.setVisibility(View.GONE);
            mMenuContentViewArea.setVisibility(View.GONE);
        } else {
            mMenuDisableViewArea.setVisibility(View.GONE);
            mMenuItemViewArea.setVisibility(View.VISIBLE);
            mMenuContentViewArea.setVisibility(View.VISIBLE);
            updateSubMenuItemViewLocation();
            updateIndicatorViewLocation();
        }
    }

    private void onGetMenuInfoSucceed(String data) {
        mContentView.setVisibility(View.VISIBLE);
        // Parsed through a TypeReference into MenuInfo; a null result is treated as a load failure
        // and no menu is rendered.
        MenuInfo menuInfo = JSON.parseObject(data, new TypeReference<MenuInfo>() {
        });
        if (menuInfo == null) {
            getDecorViewDelegate().showError(true, false, getString(R.string.shopdec_menu_get_info_failed));
            return;
        }
        // Status "0" means enabled, so for example menuStatus "1" leaves the checkbox checked and
        // shows only the disabled area.
        boolean enable = "0".equals(menuInfo.menuStatus);
        setMenuEnable(enable);
        setMenuData(menuInfo.menuDatas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_switch_view) {
            // The disable warning shows until the user confirms it once; the stored flag then
            // turns false and later toggles go straight to setMenuSwitch.
            boolean tips = WDPreferenceUtils.loadBoolean(Framework.appContext(), "sp_key_menu_disable_tips", true);
            // The warning applies only when turning the menu off, which is when the checkbox is
            // still unchecked.
            if (tips && !mMenuSwitchCb.isChecked()) {
                showAlertTips(getString(R.string.shopdec_menu_disable_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_menu_disable_tips", false);
                        setMenuSwitch();  //关闭底部菜单
                    }
                });
            } else {
                setMenuSwitch();
            }
        }
    }

    @Override
    public void onMenuClick(MenuItemView view) {
        // The add slot opens the creation dialog instead of being selected.
        if (view.isAddItem()) {
            showCreateMenuDialog();
            return;
        }
        // Reselecting the current entry would rebuild its sub-items and content for nothing, so it
        // is ignored.
        if (view.isSelected()) {
            return;
        }
        // Only one entry may be selected, since getSelectedMenuItemView and everything built on it
        // return the first selected view.
        resetAllMenuUnselected();
        view.setSelected(true);
        renderingSubMenuItem(view.getMenuData());
        renderingMenuContent(view.getMenuData());
    }

    private void setMenuSwitch() {
        // Optimistic toggle: the new state is shown at once and sent as status "1" (disabled) or
        // "0" (enabled); onFail flips it back.
        mMenuSwitchCb.setChecked(!mMenuSwitchCb.isChecked());
        getDecorViewDelegate().showLoadingDialog();
        String status = mMenuSwitchCb.isChecked() ? "1" : "0";
        mLoader.setMenuStatus(mMenuId, status);
    }

    /**
     * Sets the checkbox to the inverse of enable and shows either the disabled area or the item
     * and content areas, without repositioning anything.
     */
    private void setMenuEnable(boolean enable) {
        mMenuSwitchCb.setChecked(!enable);
        if (mMenuSwitchCb.isChecked()) {
            mMenuDisableViewArea.setVisibility(View.VISIBLE);
            mMenuItemViewArea.setVisibility(View.GONE);
            mMenuContentViewArea.setVisibility(View.GONE);
        } else {
            mMenuDisableViewArea.setVisibility(View.GONE);
            mMenuItemViewArea.setVisibility(View.VISIBLE);
            mMenuContentViewArea.setVisibility(View.VISIBLE);
        }
    }

    private void resetAllMenuUnselected() {
        int childCount = mMenuItemLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mMenuItemLayout.getChildAt(i);
            if (childView instanceof MenuItemView) {
                childView.setSelected(false);
            }
        }
    }

    private void setMenuData(List<MenuData> data) {
        // Keeps child 0 and drops all entry views, sub-items and content before rebuilding, so
        // repeated loads do not duplicate views.
        mMenuItemLayout.removeViews(1, mMenuItemLayout.getChildCount() - 1);
        mMenuSubItemLayout.removeAllViews();
        mMenuContentViewArea.removeAllViews();

        if (data == null || data.isEmpty()) {
            // With no entries, only the null-data slot is added at index 1, and the content area
            // shows the no-item layout.
            renderingMenuItem(null, 1, false);
            View.inflate(this, R.layout.shopdec_menu_no_item, mMenuContentViewArea);
        } else {
            // A null element is appended to act as the add slot; for example, 2 entries become [a,
            // b, null] and yield three views, while 3 entries get no slot.
            if (data.size() < MENU_ITEM_LIMIT) {
                data.add(null);
            }
            // Lists longer than the limit are truncated; only the first entry starts selected and
            // renders its sub-items and content.
            int length = Math.min(data.size(), MENU_ITEM_LIMIT);
            for (int i = 0; i < length; i++) {
                MenuData menuData = data.get(i);
                renderingMenuItem(menuData, i + 1, i == 0);
            }
        }
    }

    /**
     * Inserts the new entry before the trailing add slot and selects it. For example, children
     * [fixed, a, slot] give position 2, and [fixed, a, b, slot] (4 > 3) drop the slot at index 3
     * and put the new entry there, so the count never exceeds four.
     */
    private void addMenuItem(MenuData menuData) {
        mEditChanged = true;
        resetAllMenuUnselected();
        int childCount = mMenuItemLayout.getChildCount();
        int position;
        if (childCount > MENU_ITEM_LIMIT) {
            position = MENU_ITEM_LIMIT;
            mMenuItemLayout.removeViews(position, childCount - position);
        } else {
            position = childCount - 1;
        }
        renderingMenuItem(menuData, position, true);
        scrollToBottom();
    }

    /**
     * The weight-1, zero-width layout splits the row evenly among all entry views; when selected
     * is true, the sub-item list and content pane are rebuilt for this entry.
     */
    private void renderingMenuItem(MenuData menuData, int index, boolean selected) {
        MenuItemView menuItemView = new MenuItemView(this);
        menuItemView.setOnMenuItemClickListener(this);
        menuItemView.setMenuData(menuData);
        menuItemView.setSelected(selected);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        mMenuItemLayout.addView(menuItemView, index, lp);

        if (selected) {
            renderingSubMenuItem(menuData);
            renderingMenuContent(menuData);
        }
    }

    /**
     * Rebuilds the sub-item list from scratch; a null or empty list hides it, so entries without
     * sub-items show no dropdown.
     */
    private void renderingSubMenuItem(MenuData menuData) {
        mMenuSubItemLayout.removeAllViews();
        List<MenuData> subMenuItems = menuData.subMenuData;
        if (subMenuItems == null || subMenuItems.isEmpty()) {
            mMenuSubItemLayout.setVisibility(View.GONE);
            return;
        }
        mMenuSubItemLayout.setVisibility(View.VISIBLE);
        int size = subMenuItems.size();
        for (int i = 0; i < size; i++) {
            MenuData data = subMenuItems.get(i);
            if (data != null) {
                TextView textView = (TextView) View.inflate(this, R.layout.shopdec_menu_sub_item, null);
                textView.setText(data.title);
                mMenuSubItemLayout.addView(textView);
                // A one-pixel divider follows each non-null sub-item except the one at the last
                // index.
                if (i != size - 1) {
                    ImageView lineView = new ImageView(this);
                    lineView.setBackgroundColor(getResources().getColor(R.color.wd_color_304));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    mMenuSubItemLayout.addView(lineView, lp);
                }
            }
        }
        updateSubMenuItemViewLocation();
    }

    private void renderingMenuContent(MenuData menuData) {
        mMenuContentViewArea.removeAllViews();
        // With null data the content area is left empty and the indicator is not moved.
        if (menuData == null) {
            return;
        }
        MenuItemContentView contentView = new MenuItemContentView(this, this, this);
        contentView.setViewData(menuData);
        mMenuContentViewArea.addView(contentView);
        updateIndicatorViewLocation();
    }

    private void updateSubMenuItemViewLocation() {
        // Positioning is posted so it runs after layout, when the list width and the selected
        // entry's window position are known; the margin is centerX − width/2, for example a 300
        // center and 200 width give a left margin of 200.
        if (mMenuSubItemLayout.getChildCount() > 0) {  //有子项，调整展示位置，让整个子项在所选菜单项的正下方
            mMenuSubItemLayout.post(new Runnable() {
                @Override
                public void run() {
                    int viewCenterX = getMenuItemViewCenterX();
                    int subMenuWidth = mMenuSubItemLayout.getWidth();
                    int leftMarginX = viewCenterX - subMenuWidth / 2;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMenuSubItemLayout.getLayoutParams();
                    lp.leftMargin = leftMarginX; // 未考虑边界
                    mMenuSubItemLayout.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * The indicator is hidden when no entry is selected; otherwise it is centered under the
     * selected entry after that entry's next layout pass, with the same centerX − width/2 margin
     * as the sub-item list.
     */
    private void updateIndicatorViewLocation() {
        final MenuItemView view = getSelectedMenuItemView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    mMenuItemIndicator.setVisibility(View.VISIBLE);
                    int viewCenterX = getMenuItemViewCenterX();
                    int indicatorWidth = mMenuItemIndicator.getWidth();
                    int leftMarginX = viewCenterX - indicatorWidth / 2;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMenuItemIndicator.getLayoutParams();
                    lp.leftMargin = leftMarginX;
                    mMenuItemIndicator.setLayoutParams(lp);
                }
            });
        } else {
            mMenuItemIndicator.setVisibility(View.GONE);
        }
    }

    //获取所选菜单项的中心横坐标
    private int getMenuItemViewCenterX() {
        // Uses the selected entry's window x plus half its width, minus a fixed dip offset; it
        // returns -1 when nothing is selected, and callers use that value without checking.
        MenuItemView menuView = getSelectedMenuItemView();
        if (menuView != null) {
            int width = menuView.getWidth();
            int[] location = new int[2];
            menuView.getLocationInWindow(location);
            int viewCenterX = location[0] + width / 2 - WDSystemUtils.dip2px(this, 20.0F);
            return viewCenterX;
        }
        return -1;
    }

    private void showCreateMenuDialog() {
        // Any failure while building or showing the dialog is logged and swallowed, so the editor
        // stays open.
        try {
            final Dialog dialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
            dialog.setContentView(R.layout.shopdec_create_menu_dialog);
            dialog.findViewById(R.id.menu_no_sub_item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain link entry is built in the edit page and comes back under
                    // REQ_CODE_ADD_MENU_ITEM; the link types already in use are passed along.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditSubItem", false);
                    setAddedLinkType(bundle);
                    IBoostbusService boostbusService = Framework.service("boostbus_service");
                    boostbusService.openPageForResult(EditModuleMenuActivity.this, "SDMenuItemEditPage", bundle, REQ_CODE_ADD_MENU_ITEM);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.menu_multi_sub_item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A multi-sub-item entry is added at once with an empty, non-null sub-item
                    // list, which isMultiSubMenuType later relies on to pick the sub-item edit
                    // path.
                    MenuData menuData = new MenuData();
                    menuData.subMenuData = new ArrayList<>();
                    addMenuItem(menuData);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.menu_create_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            logger.e("show create menu dialog exception", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the post-save success page finishes the activity; every other OK result needs a
        // non-null "menuItem" extra or is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_EDIT_SUCCESS) {
            finish();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            MenuData menuItem = data.getParcelableExtra("menuItem");
            if (menuItem == null) {
                return;
            }
            mEditChanged = true;
            if (requestCode == REQ_CODE_ADD_MENU_ITEM) {  //新增无子项菜单项
                addMenuItem(menuItem);
            } else if (requestCode == REQ_CODE_UPDATE_MENU_ITEM) {  //当编辑无子项菜单项时，更新当前菜单项
                // The returned data replaces the selected entry's data and content, but the entry
                // keeps its position.
                MenuItemView view = getSelectedMenuItemView();
                if (view != null) {
                    view.setMenuData(menuItem);
                    renderingMenuContent(menuItem);
                }
            } else if (requestCode == REQ_CODE_ADD_SUB_MENU_ITEM) {  //新增菜单子项
                // The new sub-item is appended to the selected entry's list, creating the list if
                // needed, and is added to both the dropdown and the content pane.
                MenuData editingMenuData = getEditingMenuData();
                if (editingMenuData != null) {
                    if (editingMenuData.subMenuData == null) {
                        editingMenuData.subMenuData = new ArrayList<>();
                    }
                    editingMenuData.subMenuData.add(menuItem);
                    renderingSubMenuItem(editingMenuData);
                    addSubMenuItemContentView(menuItem);
                    scrollToBottom();
                }
            } else if (requestCode == REQ_CODE_UPDATE_SUB_MENU_ITEM) {  //编辑菜单子项成功
                MenuData editingMenuData = getEditingMenuData();
                // The item is replaced at the content view's editing index only when that index
                // fits the list; the content pane is updated either way.
                if (editingMenuData != null && editingMenuData.subMenuData != null && !editingMenuData.subMenuData.isEmpty()) {
                    int index = getEditingMenuItemIndex();
                    if (index >= 0 && index < editingMenuData.subMenuData.size()) {
                        editingMenuData.subMenuData.remove(index);
                        editingMenuData.subMenuData.add(index, menuItem);
                        renderingSubMenuItem(editingMenuData);
                    }
                }
                updateSubMenuItemContentView(menuItem);
            }
        } else if (requestCode == REQ_CODE_UPDATE_SUB_MENU_ITEM) {  //未完成菜单子项编辑时，恢复编辑状态
            resetEditingFlag();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mirrors typed text into the selected entry's title while it changes; with no selection
        // the text is dropped.
        MenuItemView view = getSelectedMenuItemView();
        if (view != null) {
            view.setTitleText(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onEditImage(SectionBaseView view) {

    }

    @Override
    public void onShiftUp(SectionBaseView view) {

    }

    //子项绑定SectionBaseView删除时传入view，主项(即无子项绑定删除)时未传入view
    @Override
    public void onRemove(SectionBaseView view) {
        if (view != null) {
            removeSubMenuItem(view);
        } else {
            showAlertTips(getString(R.string.shopdec_menu_delete_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeMenuItem();
                }
            });
        }
    }

    //子项绑定SectionBaseView编辑时传入view，主项(即无子项绑定编辑)时未传入view
    @Override
    public void onEditLink(SectionBaseView view) {
        // view is non-null only for sub-item bound edits, so the edit page is chosen by the
        // selected entry's type, using the content view's editing index for sub-items.
        if (view != null) {
            MenuData menuData = getEditingMenuData();
            if (menuData == null) {
                return;
            }
            if (isMultiSubMenuType(menuData)) {  //多子项类型  编辑菜单子项
                int index = getEditingMenuItemIndex();
                if (index >= 0 && menuData.subMenuData != null && index < menuData.subMenuData.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditSubItem", true);
                    bundle.putParcelable("itemData", menuData.subMenuData.get(index));
                    setAddedLinkType(bundle);
                    IBoostbusService boostbusService = Framework.service("boostbus_service");
                    boostbusService.openPageForResult(this, "SDMenuItemEditPage", bundle, REQ_CODE_UPDATE_SUB_MENU_ITEM);
                }
            } else {  //无子项类型  编辑菜单项
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEditSubItem", false);
                bundle.putParcelable("itemData", menuData);
                setAddedLinkType(bundle);
                IBoostbusService boostbusService = Framework.service("boostbus_service");
                boostbusService.openPageForResult(this, "SDMenuItemEditPage", bundle, REQ_CODE_UPDATE_MENU_ITEM);
            }
        } else {  //多子项类型  新增菜单子项
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditSubItem", true);
            setAddedLinkType(bundle);
            IBoostbusService boostbusService = Framework.service("boostbus_service");
            boostbusService.openPageForResult(this, "SDMenuItemEditPage", bundle, REQ_CODE_ADD_SUB_MENU_ITEM);
        }
    }

    /**
     * Collects the link types already used by all entries, reading an entry's own linkType if set
     * and otherwise each non-null sub-item's, and marks each one as a boolean flag in the bundle
     * sent to the edit page.
     */
    private void setAddedLinkType(Bundle bundle) {
        int childCount = mMenuItemLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mMenuItemLayout.getChildAt(i);
            if (childView != null && childView instanceof MenuItemView) {
                MenuData menuData = ((MenuItemView) childView).getMenuData();
                if (menuData != null) {
                    if (!TextUtils.isEmpty(menuData.linkType)) {
                        setAddedLinkType(bundle, menuData.linkType);
                    } else {
                        if (menuData.subMenuData != null && !menuData.subMenuData.isEmpty()) {
                            for (MenuData subMenuData : menuData.subMenuData) {
                                if (subMenuData == null) {
                                    continue;
                                }
                                setAddedLinkType(bundle, subMenuData.linkType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only linkType values "5", "6", "7", "9" and "10" set a flag, each under its own key; any
     * other value, null included, adds nothing.
     */
    private void setAddedLinkType(Bundle bundle, String linkType) {
        if ("6".equals(linkType)) {
            bundle.putBoolean("contactSeller", true);
        } else if ("7".equals(linkType)) {
            bundle.putBoolean("favoriteShop", true);
        } else if ("5".equals(linkType)) {
            bundle.putBoolean("shopCategories", true);
        } else if ("9".equals(linkType)) {
            bundle.putBoolean("shopCate", true);
        } else if ("10".equals(linkType)) {
            bundle.putBoolean("shopMy", true);
        }
    }

    private void addSubMenuItemContentView(MenuData menuData) {
        // The content pane holds at most one child, a MenuItemContentView when an entry is
        // selected; otherwise the call does nothing.
        View contentView = mMenuContentViewArea.getChildAt(0);
        if (contentView != null && contentView instanceof MenuItemContentView) {
            ((MenuItemContentView) contentView).addMenuItem(menuData);
        }
    }

    private void updateSubMenuItemContentView(MenuData menuData) {
        View contentView = mMenuContentViewArea.getChildAt(0);
        if (contentView != null && contentView instanceof MenuItemContentView) {
            ((MenuItemContentView) contentView).updateEditingItem(menuData);
        }
    }

    /**
     * Removes the sub-item at the content view's editing index from the selected entry's data,
     * rebuilds the dropdown, and then removes the matching view from the content pane.
     */
    private void removeSubMenuItem(View view) {
        mEditChanged = true;
        MenuData menuData = getEditingMenuData();
        if (menuData != null) {
            int index = getEditingMenuItemIndex();
            if (index >= 0 && index < menuData.subMenuData.size()) {
                menuData.subMenuData.remove(index);
                renderingSubMenuItem(menuData);
            }
        }
        View contentView = mMenuContentViewArea.getChildAt(0);
        if (contentView != null && contentView instanceof MenuItemContentView) {
            ((MenuItemContentView) contentView).removeMenuItem(view);
        }
    }

    /**
     * Finds the selected entry and whether any null-data add slot exists. Index stays -1 when
     * nothing is selected, and index 0 is never removed, since child 0 is kept fixed throughout.
     */
    private void removeMenuItem() {
        mEditChanged = true;
        int childCount = mMenuItemLayout.getChildCount();
        int index = -1;
        boolean hasNull = false;
        for (int i = 0; i < childCount; i++) {
            View childView = mMenuItemLayout.getChildAt(i);
            if (childView != null && childView instanceof MenuItemView) {
                MenuItemView menuItemView = (MenuItemView) childView;
                if (menuItemView.isSelected()) {
                    index = i;
                }
                MenuData menuData = menuItemView.getMenuData();
                if (menuData == null) {
                    hasNull = true;
                }
            }
        }
        if (index > 0) {  //选中非第一个子项
            mMenuItemLayout.removeViewAt(index);
            mMenuContentViewArea.removeAllViews();
            mMenuSubItemLayout.removeAllViews();
            mMenuSubItemLayout.setVisibility(View.GONE);
            mMenuItemIndicator.setVisibility(View.GONE);
        }
        // Once an entry is removed from a full menu, there is room again, so an add slot is
        // appended at the end. For example, [fixed, a, b, c] with b selected becomes [fixed, a, c,
        // slot].
        if (!hasNull) {
            renderingMenuItem(null, childCount - 1, false);
        }
        selectFirstMenuItem();
    }

    /**
     * Two or fewer children means only the fixed child and the add slot remain, so the no-item
     * layout is shown. Otherwise child 1, the first entry, is selected through onMenuClick so its
     * sub-items, content and indicator are rebuilt.
     */
    private void selectFirstMenuItem() {
        int childCount = mMenuItemLayout.getChildCount();
        if (childCount <= 2) {
            mMenuContentViewArea.removeAllViews();
            View.inflate(this, R.layout.shopdec_menu_no_item, mMenuContentViewArea);
            return;
        }
        View childView = mMenuItemLayout.getChildAt(1);
        if (childView != null && childView instanceof MenuItemView) {
            onMenuClick((MenuItemView) childView);
        }
    }

    private MenuItemView getSelectedMenuItemView() {
        int childCount = mMenuItemLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mMenuItemLayout.getChildAt(i);
            if (childView != null && childView instanceof MenuItemView) {
                MenuItemView menuItemView = (MenuItemView) childView;
                if (menuItemView.isSelected()) {
                    return menuItemView;
                }
            }
        }
        return null;
    }

    /**
     * Returns the data of the selected entry, or null if no entry is selected.
     */
    private MenuData getEditingMenuData() {
        MenuItemView view = getSelectedMenuItemView();
        if (view != null) {
            return view.getMenuData();
        }
        return null;
    }

    /**
     * The editing index is kept by the content view; -1 means no content view is present, and the
     * callers check the range before using it.
     */
    private int getEditingMenuItemIndex() {
        View contentView = mMenuContentViewArea.getChildAt(0);
        if (contentView != null && contentView instanceof MenuItemContentView) {
            return ((MenuItemContentView) contentView).getEditingMenuItemIndex();
        }
        return -1;
    }

    private void resetEditingFlag() {
        View contentView = mMenuContentViewArea.getChildAt(0);
        if (contentView != null && contentView instanceof MenuItemContentView) {
            ((MenuItemContentView) contentView).finishEditing();
        }
    }

    /**
     * Multi-sub-item means no linkType and a non-null sub-item list, even an empty one, as created
     * by the dialog's multi-item option.
     */
    private boolean isMultiSubMenuType(MenuData menuData) {
        return menuData != null && TextUtils.isEmpty(menuData.linkType) && menuData.subMenuData != null;
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after newly added views have been laid out and the scroll
        // range includes them.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void onComplete() {
        // A disabled menu is not saved here, since its state is already stored by the switch
        // request.
        if (mMenuSwitchCb.isChecked()) {  //已经停用
            finish();
            return;
        }
        int childCount = mMenuItemLayout.getChildCount();
        // Two or fewer children means only the fixed child and the add slot remain, so there is
        // nothing to save.
        if (childCount <= 2) {  //无菜单项
            WDToastUtils.show(Framework.appContext(), R.string.shopdec_menu_no_data_tips);
            return;
        }
        List<MenuData> menuDataList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = mMenuItemLayout.getChildAt(i);
            if (childView != null && childView instanceof MenuItemView) {
                MenuItemView menuItemView = (MenuItemView) childView;
                if (menuItemView.isAddItem()) {
                    continue;
                }
                MenuData menuData = menuItemView.getMenuData();
                // The first invalid entry aborts the whole save; nothing is sent.
                if (!checkMenuData(menuData)) {
                    WDToastUtils.show(Framework.appContext(), R.string.shopdec_menu_incomplete_tips);
                    return;
                }
                // Copies are serialized, so the list sent to the repository is built from the
                // copies rather than the objects held by the views.
                menuDataList.add(menuData.copy());
            }
        }
        String keyValue = JSON.toJSONString(menuDataList);
        getDecorViewDelegate().showLoadingDialog();
        mLoader.saveMenuData(mMenuId, keyValue);
    }

    /**
     * Needs a non-blank title plus either a linkType or a non-empty sub-item list. For example,
     * title "  " fails, and title "Home" with only an empty sub-item list also fails.
     */
    private boolean checkMenuData(MenuData menuData) {
        if (menuData.title == null || TextUtils.isEmpty(menuData.title.trim())) {
            return false;
        }
        if (!TextUtils.isEmpty(menuData.linkType)
                || menuData.subMenuData != null && !menuData.subMenuData.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The negative button has no listener, so cancelling only dismisses the dialog; failures while
     * showing it are logged.
     */
    protected void showAlertTips(String text, DialogInterface.OnClickListener listener) {
        try {
            new TextAlertDialog.Builder(this)
                    .setMessage(text)
                    .setPositiveButton(R.string.shopdec_confirm, listener)
                    .setNegativeButton(R.string.shopdec_cancel, null).show();
        } catch (Exception e) {
            logger.e("EditModuleMenuActivity show AlertDialog exception", e);
        }
    }
}
