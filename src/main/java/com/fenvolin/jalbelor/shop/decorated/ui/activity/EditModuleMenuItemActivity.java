/*
 * An Android screen for editing one shop menu entry: a name plus a link target picked from radio
 * options (contact seller, favorite shop, shop categories, shop cate, shop my, or custom content).
 * onCreate reads the entry and option flags from the intent and disables options the caller marks
 * as taken, unless this entry already uses them. It then replays a click on the entry's current
 * option to rebuild the checked state. onClick keeps one option checked, records the one it
 * replaced in mLastChecked, and writes that option's linkType code into mMenuItemData. Custom
 * links come back through onLinkSuccess or onAddWebLink into setLinkViewData, which keeps a copy
 * as the link view's tag; the cancel paths use that tag and mLastChecked to undo the custom
 * choice, and Done returns mMenuItemData as "menuItem" with RESULT_OK.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateQualatorNotesListItem;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ShopMemberCardInfo;
import com.fenvolin.jalbelor.shop.decorated.util.ByteLengthInputFilter;
import com.fenvolin.jalbelor.shop.decorated.view.MenuItemLinkView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.qualator.framework.Framework;

import java.util.List;

import org.json.JSONObject;

public class EditModuleMenuItemActivity extends EditModuleBaseActivity<SectionBaseView> implements View.OnClickListener {

    /**
     * Name input; its length is capped by the byte filter set in onCreate, and it is disabled
     * while the favorite shop option is chosen, because that option uses a fixed label.
     */
    private EditText mMenuItemName;
    private RadioButton mContactSeller;
    private RadioButton mFavoriteShop;
    private RadioButton mShopCategories;
    private RadioButton mCustomContent;
    private RadioButton mShopCate;
    private RadioButton mShopMy;
    private LinearLayout mLinkLayout;
    /**
     * Read from the intent; it picks the name limit (8 for a sub item, otherwise 4) and the screen
     * title.
     */
    private boolean mIsEditSubItem;
    /**
     * Starts as an empty MenuData and is replaced by the intent's "itemData" when present; option
     * clicks and link callbacks change it in place, and Done returns it.
     */
    private MenuData mMenuItemData = new MenuData();
    /**
     * Last name the user typed, kept by the text watcher so that switching between options can put
     * it back into the field.
     */
    private String mLastItemName;
    /**
     * The radio most recently unchecked by a switch; the cancel paths recheck it when adding a
     * custom link is abandoned.
     */
    private RadioButton mLastChecked;
    /**
     * Set by any option change and cleared at the end of onCreate, so the click replayed during
     * setup is not counted as an edit when back is pressed.
     */
    private boolean mEditChanged;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isContactSeller = intent.getBooleanExtra("contactSeller", false);
        boolean isFavoriteShop = intent.getBooleanExtra("favoriteShop", false);
        boolean isShopCategories = intent.getBooleanExtra("shopCategories", false);
        boolean isShopCate = intent.getBooleanExtra("shopCate", false);
        boolean isShopMy = intent.getBooleanExtra("shopMy", false);
        mIsEditSubItem = intent.getBooleanExtra("isEditSubItem", false);

        // Without "itemData" the empty MenuData stays, its linkType is null, and no option is
        // preselected.
        MenuData menuData = intent.getParcelableExtra("itemData");
        if (menuData != null) {
            mMenuItemData = menuData;
        }
        String itemLinkType = mMenuItemData.linkType;
        // The limit counts characters; the filter below is given twice this value.
        int nameMaxLength = mIsEditSubItem ? 8 : 4;

        setContentView(R.layout.shopdec_edit_module_menu_item_activity);
        mMenuItemName = findViewById(R.id.menu_name_edit);
        mContactSeller = findViewById(R.id.contact_seller_rb);
        mFavoriteShop = findViewById(R.id.favorite_shop_rb);
        mShopCategories = findViewById(R.id.shop_categories_rb);
        mCustomContent = findViewById(R.id.custom_content_rb);
        mShopCate = findViewById(R.id.shop_cate_rb);
        mShopMy = findViewById(R.id.shop_my_rb);
        mLinkLayout = findViewById(R.id.link_layout);

        mMenuItemName.setHint(getString(R.string.shopdec_menu_name_input_hint, nameMaxLength));

        View contactSellerView = findViewById(R.id.contact_seller_view);
        View favoriteShopView = findViewById(R.id.favorite_shop_view);
        View shopCategoriesView = findViewById(R.id.shop_categories_view);
        View shopCateView = findViewById(R.id.shop_cate_view);
        View shopMyView = findViewById(R.id.shop_my_view);

        // A true flag disables the matching option unless this entry's own linkType is that
        // option's code ("6" here), so an entry can keep the option it already holds. A disabled
        // view gets no click listener at all.
        if (!isContactSeller || "6".equals(itemLinkType)) {
            contactSellerView.setEnabled(true);
            contactSellerView.setOnClickListener(this);
        } else {
            contactSellerView.setEnabled(false);
        }

        if (!isFavoriteShop || "7".equals(itemLinkType)) {
            favoriteShopView.setEnabled(true);
            favoriteShopView.setOnClickListener(this);
        } else {
            favoriteShopView.setEnabled(false);
        }

        if (!isShopCategories || "5".equals(itemLinkType)) {
            shopCategoriesView.setEnabled(true);
            shopCategoriesView.setOnClickListener(this);
        } else {
            shopCategoriesView.setEnabled(false);
        }

        if (!isShopCate || "9".equals(itemLinkType)) {
            shopCateView.setEnabled(true);
            shopCateView.setOnClickListener(this);
        } else {
            shopCateView.setEnabled(false);
        }

        if (!isShopMy || "10".equals(itemLinkType)) {
            shopMyView.setEnabled(true);
            shopMyView.setOnClickListener(this);
        } else {
            shopMyView.setEnabled(false);
        }

        // The custom option is always available, whatever the intent flags say.
        View customContentView = findViewById(R.id.custom_content_view);
        customContentView.setOnClickListener(this);

        // The filter limit is nameMaxLength * 2, so a top-level item gets 8 and a sub item gets
        // 16, while the toast text quotes the unscaled count of 4 or 8.
        ByteLengthInputFilter lengthFilter = new ByteLengthInputFilter(nameMaxLength * 2);
        lengthFilter.setToastMessage(getString(R.string.shopdec_nav_name_limit_tip, nameMaxLength));
        mMenuItemName.setFilters(new InputFilter[]{lengthFilter});
        mMenuItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText calls as well as typing, so option switches that
                // write a label also overwrite this value.
                mLastItemName = s.toString();
            }
        });

        // Done button: it checks the entry, stores the typed name and returns the whole MenuData
        // to the caller.
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDSystemUtils.hideInputMethod(EditModuleMenuItemActivity.this, mMenuItemName);
                String title = mMenuItemName.getText().toString();
                if (TextUtils.isEmpty(title.trim())) {
                    WDToastUtils.show(Framework.appContext(), R.string.shopdec_menu_incomplete_tips);
                    return;
                }
                // An empty linkType means no option has been completed yet, for example after a
                // custom link dialog was cancelled on a new entry.
                if (TextUtils.isEmpty(mMenuItemData.linkType)) {
                    WDToastUtils.show(Framework.appContext(), R.string.shopdec_menu_incomplete_tips);
                    return;
                }
                mMenuItemData.title = title;
                Intent intent = new Intent();
                intent.putExtra("menuItem", mMenuItemData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Must be set before the clicks are replayed below, because each option branch writes
        // mLastItemName back into the field; if it were still null, setText would clear the field.
        mLastItemName = mMenuItemData.title;

        // No radio is checked yet, so the early return in onClick is not hit; the branch runs,
        // rewrites linkType to the same code, and clears id, url and linkInfo.
        if ("6".equals(itemLinkType)) {
            onClick(findViewById(R.id.contact_seller_view));
        } else if ("7".equals(itemLinkType)) {
            onClick(findViewById(R.id.favorite_shop_view));
        } else if ("5".equals(itemLinkType)) {
            onClick(findViewById(R.id.shop_categories_view));
        } else if ("9".equals(itemLinkType)) {
            onClick(findViewById(R.id.shop_cate_view));
        } else if ("10".equals(itemLinkType)) {
            onClick(findViewById(R.id.shop_my_view));
        } else if ("1".equals(itemLinkType)
                || "2".equals(itemLinkType)
                || "3".equals(itemLinkType)
                || "4".equals(itemLinkType)
                || "18".equals(itemLinkType)
                || "17".equals(itemLinkType)
                || "19".equals(itemLinkType)
                || "20".equals(itemLinkType)
                || "21".equals(itemLinkType)
                || "22".equals(itemLinkType)) {
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            mCustomContent.setChecked(true);
            setLinkViewData(mMenuItemData);
        }
        // Undoes the mEditChanged = true set by the replayed click.
        mEditChanged = false;
    }

    /**
     * Screen title, chosen by whether a sub item is being edited.
     */
    protected String getCustomerTitle() {
        if (mIsEditSubItem) {
            return getString(R.string.shopdec_menu_edit_multi_sub_item_title);
        } else {
            return getString(R.string.shopdec_menu_edit_no_sub_item_title);
        }
    }

    @Override
    protected void onBackClick() {
        // Compares the field with the entry's original title, treating a null title as empty. For
        // a new entry with an untouched empty field, the two match and back leaves at once, unless
        // an option was changed.
        String text = mMenuItemName.getText().toString();
        String originText = mMenuItemData.title;
        if (originText == null) {
            originText = "";
        }
        if (mEditChanged || !TextUtils.equals(text, originText)) {
            showEditChangedTip(getString(R.string.shopdec_menu_back_tips));
        } else {
            onBack();
        }
    }

    @Override
    public void onClick(View v) {
        // Each option branch returns early when its radio is already checked, so a repeated tap
        // neither marks the edit as changed nor resets the link data.
        int id = v.getId();
        if (id == R.id.contact_seller_view) {
            if (mContactSeller.isChecked()) {
                return;
            }
            mEditChanged = true;
            // Unchecks the other radios and records each one it unchecks in mLastChecked; when
            // only one was checked before, mLastChecked ends up on that previous selection.
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            if (mCustomContent.isChecked()) {
                mCustomContent.setChecked(false);
                mLastChecked = mCustomContent;
            }
            if (mShopMy.isChecked()) {
                mShopMy.setChecked(false);
                mLastChecked = mShopMy;
            }
            if (mShopCate.isChecked()) {
                mShopCate.setChecked(false);
                mLastChecked = mShopCate;
            }
            mContactSeller.setChecked(true);
            // Restores the user's own name, which may have been replaced by the favorite shop
            // label.
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            mMenuItemName.setEnabled(true);
            // Only hides the link layout; its child and tag stay, so choosing custom again can
            // reuse the earlier link.
            mLinkLayout.setVisibility(View.GONE);
            // Fixed options carry no target, so any id, url or link info left from a custom link
            // is dropped.
            mMenuItemData.id = null;
            mMenuItemData.url = null;
            mMenuItemData.linkType = "6";
            mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        } else if (id == R.id.favorite_shop_view) {
            if (mFavoriteShop.isChecked()) {
                return;
            }
            mEditChanged = true;
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            if (mCustomContent.isChecked()) {
                mCustomContent.setChecked(false);
                mLastChecked = mCustomContent;
            }
            if (mShopMy.isChecked()) {
                mShopMy.setChecked(false);
                mLastChecked = mShopMy;
            }
            if (mShopCate.isChecked()) {
                mShopCate.setChecked(false);
                mLastChecked = mShopCate;
            }
            mFavoriteShop.setChecked(true);
            // The favorite shop option uses a fixed, non-editable label instead of a typed name.
            mMenuItemName.setText(R.string.shopdec_menu_favorite_shop);
            mMenuItemName.setEnabled(false);
            // Runs after setText, whose watcher has just stored the label in mLastItemName;
            // clearing it here keeps the label from becoming the name restored by later switches.
            mLastItemName = "";
            mLinkLayout.setVisibility(View.GONE);
            mMenuItemData.id = null;
            mMenuItemData.url = null;
            mMenuItemData.linkType = "7";
            mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        } else if (id == R.id.shop_categories_view) {
            if (mShopCategories.isChecked()) {
                return;
            }
            mEditChanged = true;
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mCustomContent.isChecked()) {
                mCustomContent.setChecked(false);
                mLastChecked = mCustomContent;
            }
            if (mShopMy.isChecked()) {
                mShopMy.setChecked(false);
                mLastChecked = mShopMy;
            }
            if (mShopCate.isChecked()) {
                mShopCate.setChecked(false);
                mLastChecked = mShopCate;
            }
            mShopCategories.setChecked(true);
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            mMenuItemName.setEnabled(true);
            mLinkLayout.setVisibility(View.GONE);
            mMenuItemData.id = null;
            mMenuItemData.url = null;
            mMenuItemData.linkType = "5";
            mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        } else if (id == R.id.shop_cate_view) {
            if (mShopCate.isChecked()) {
                return;
            }
            mEditChanged = true;
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mCustomContent.isChecked()) {
                mCustomContent.setChecked(false);
                mLastChecked = mCustomContent;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            if (mShopMy.isChecked()) {
                mShopMy.setChecked(false);
                mLastChecked = mShopMy;
            }
            mShopCate.setChecked(true);
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            mMenuItemName.setEnabled(true);
            mLinkLayout.setVisibility(View.GONE);
            mMenuItemData.id = null;
            mMenuItemData.url = null;
            mMenuItemData.linkType = "9";
            mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        } else if (id == R.id.shop_my_view) {
            if (mShopMy.isChecked()) {
                return;
            }
            mEditChanged = true;
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mCustomContent.isChecked()) {
                mCustomContent.setChecked(false);
                mLastChecked = mCustomContent;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            if (mShopCate.isChecked()) {
                mShopCate.setChecked(false);
                mLastChecked = mShopCate;
            }
            mShopMy.setChecked(true);
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            mMenuItemName.setEnabled(true);
            mLinkLayout.setVisibility(View.GONE);
            mMenuItemData.id = null;
            mMenuItemData.url = null;
            mMenuItemData.linkType = "10";
            mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        } else if (id == R.id.custom_content_view) {
            if (mCustomContent.isChecked()) {
                return;
            }
            mEditChanged = true;
            if (mContactSeller.isChecked()) {
                mContactSeller.setChecked(false);
                mLastChecked = mContactSeller;
            }
            if (mFavoriteShop.isChecked()) {
                mFavoriteShop.setChecked(false);
                mLastChecked = mFavoriteShop;
            }
            if (mShopCategories.isChecked()) {
                mShopCategories.setChecked(false);
                mLastChecked = mShopCategories;
            }
            if (mShopMy.isChecked()) {
                mShopMy.setChecked(false);
                mLastChecked = mShopMy;
            }
            if (mShopCate.isChecked()) {
                mShopCate.setChecked(false);
                mLastChecked = mShopCate;
            }
            // The name is restored and the radio is checked before any dialog opens; the cancel
            // paths undo the check if no link results.
            mMenuItemName.setText(mLastItemName);
            mMenuItemName.setSelection(mMenuItemName.length());
            mMenuItemName.setEnabled(true);
            mCustomContent.setChecked(true);
            boolean addLink = false;
            // The tag is a separate copy made by setLinkViewData, so it still holds the custom
            // link after other options have cleared mMenuItemData; its fields are copied back
            // here.
            View linkView = mLinkLayout.getChildAt(0);
            if (linkView != null && linkView instanceof MenuItemLinkView) {
                Object tag = linkView.getTag();
                if (tag != null && tag instanceof MenuData) {
                    addLink = true;
                    MenuData linkData = (MenuData) tag;
                    mMenuItemData.id = linkData.id;
                    mMenuItemData.url = linkData.url;
                    mMenuItemData.linkType = linkData.linkType;
                    mMenuItemData.linkInfo = linkData.linkInfo;
                    mLinkLayout.setVisibility(View.VISIBLE);
                }
            }
            // With no saved link, linkType in mMenuItemData keeps the previous option's code until
            // a link arrives through onLinkSuccess or onAddWebLink.
            if (!addLink) {
                showAddLinkDialog();
            }
        }
    }

    @Override
    protected void addLinkDialogCanceled() {
        // Undoes the custom selection by rechecking the choice recorded in mLastChecked; favorite
        // shop needs its fixed, non-editable label back because the custom click enabled the field
        // and set it to mLastItemName. A custom link already set stays as it is.
        if (hasCustomLink()) {
            return;
        }
        mCustomContent.setChecked(false);
        if (mLastChecked != null) {
            // mLastChecked is null when custom was the first option tapped on an entry with no
            // linkType; then nothing is rechecked, linkType stays empty, and Done shows the
            // incomplete tip.
            mLastChecked.setChecked(true);
            if (mLastChecked == mFavoriteShop) {
                mMenuItemName.setText(R.string.shopdec_menu_favorite_shop);
                mMenuItemName.setEnabled(false);
            }
        }
    }

    @Override
    public void onEditLink(SectionBaseView view) {
        // Called through the section listener that setLinkViewData registers on the link view, so
        // tapping an existing link opens the dialog to replace it.
        showAddLinkDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK from a launched screen undoes the custom selection in
        // the same way as addLinkDialogCanceled, unless a link already exists.
        if (resultCode != RESULT_OK && !hasCustomLink()) {
            mCustomContent.setChecked(false);
            if (mLastChecked != null) {
                mLastChecked.setChecked(true);
                if (mLastChecked == mFavoriteShop) {
                    mMenuItemName.setText(R.string.shopdec_menu_favorite_shop);
                    mMenuItemName.setEnabled(false);
                }
            }
        }
    }

    /**
     * The link view keeps the last custom link as its tag once one has been set.
     */
    private boolean hasCustomLink() {
        // Only checks for a tag on the first child, so a link hidden by switching to another
        // option still counts.
        View linkView = mLinkLayout.getChildAt(0);
        return linkView != null && linkView.getTag() != null;
    }

    @Override
    public void onAddWebLink(String url, String linkType) {
        // A web link carries only a url and code; the id is cleared and link info starts empty.
        mMenuItemData.id = null;
        mMenuItemData.url = url;
        mMenuItemData.linkType = linkType;
        mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
        setLinkViewData(mMenuItemData);
    }

    /**
     * Reuses the MenuItemLinkView when it is already the first child, and otherwise replaces the
     * layout's content with a new one.
     */
    private void setLinkViewData(MenuData data) {
        MenuItemLinkView linkView;
        View childView = mLinkLayout.getChildAt(0);
        if (childView != null && childView instanceof MenuItemLinkView) {
            linkView = (MenuItemLinkView) childView;
        } else {
            mLinkLayout.removeAllViews();
            linkView = new MenuItemLinkView(this);
            mLinkLayout.addView(linkView);
        }
        // The tag gets its own MenuData, so option clicks, which assign new values to
        // mMenuItemData's fields, leave the saved link intact. linkInfo is shared by reference,
        // but the option branches assign a new object instead of changing the shared one.
        MenuData menuData = new MenuData();
        menuData.id = data.id;
        menuData.url = data.url;
        menuData.linkType = data.linkType;
        menuData.linkInfo = data.linkInfo;
        linkView.setTag(menuData);
        linkView.setOnSectionListener(EditModuleMenuItemActivity.this);
        linkView.setLinkData(data, false);
        // Showing the layout also covers the case where a fixed option had hidden it.
        mLinkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLinkSuccess(String linkTitle, String linkType, String linkData, String cardInfo, Intent data) {
        // The superclass handles the result first; the branches below then map each linkType code
        // to its own linkData format.
        super.onLinkSuccess(linkTitle, linkType, linkData, cardInfo, data);
        if ("1".equals(linkType)) {
            List<DecorateGoods> goods = null;
            if (!TextUtils.isEmpty(linkData)) {
                // linkData holds a JSON list of goods, and only the first element is used. With an
                // empty or missing list, nothing changes and the link view is not updated.
                goods = JSON.parseObject(linkData, new TypeReference<List<DecorateGoods>>(){}, new Feature[0]);
            }

            DecorateGoods goodsItem = null;
            if (goods != null && !goods.isEmpty()) {
                goodsItem = goods.get(0);
            }

            if (goodsItem != null) {
                DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                linkInfo.setItemID(goodsItem.getItemID());
                linkInfo.setImg(goodsItem.getImg());
                linkInfo.setSrc_img(goodsItem.getSrc_img());
                linkInfo.setItemName(goodsItem.getItemName());
                linkInfo.setPrice(goodsItem.getPrice());
                linkInfo.setPriceKill(goodsItem.getPriceKill());
                linkInfo.setDiscount(goodsItem.getDiscount());
                linkInfo.setSold(goodsItem.getSold());
                linkInfo.setStock(goodsItem.getStock());
                linkInfo.setUrl(goodsItem.getH5url());
                linkInfo.setStatus(goodsItem.getStatus());

                mMenuItemData.id = linkInfo.getItemID();
                mMenuItemData.url = linkInfo.getUrl();
                mMenuItemData.linkType = linkType;
                mMenuItemData.linkInfo = linkInfo;
                setLinkViewData(mMenuItemData);
            }
        } else if ("2".equals(linkType)) {
            if (!TextUtils.isEmpty(linkData)) {
                DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                try {
                    // linkData is a JSON object. optString yields an empty string for a missing
                    // key, so a partial object still gives a link with blank fields.
                    JSONObject jsonObject = new JSONObject(linkData);
                    linkInfo.setCate_id(jsonObject.optString("cate_id"));
                    linkInfo.setCate_name(jsonObject.optString("cate_name"));
                    linkInfo.setCate_item_num(jsonObject.optString("cate_item_num"));
                    linkInfo.setUrl(jsonObject.optString("listUrl"));
                } catch (Exception e) {
                    // If parsing throws, the exception is logged and the partly filled linkInfo is
                    // still stored below.
                    logger.e("onActivityResult cate link json exception", e);
                }

                mMenuItemData.id = linkInfo.getCate_id();
                mMenuItemData.url = linkInfo.getUrl();
                mMenuItemData.linkType = linkType;
                mMenuItemData.linkInfo = linkInfo;
                setLinkViewData(mMenuItemData);
            }
        } else if ("3".equals(linkType)) {
            if (!TextUtils.isEmpty(linkData)) {
                // linkData holds a single notes item. A null parse result leaves the entry
                // unchanged.
                DecorateQualatorNotesListItem qualatorNotesListItem = JSON.parseObject(linkData
                        ,new TypeReference<DecorateQualatorNotesListItem>(){}, new Feature[0]);
                if (qualatorNotesListItem != null) {
                    DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                    linkInfo.setDiary_id(qualatorNotesListItem.getId());
                    linkInfo.setTitle(qualatorNotesListItem.getTitle());
                    linkInfo.setClick_num(qualatorNotesListItem.getClick_num());
                    linkInfo.setPraise(qualatorNotesListItem.getPraise());
                    // The item's share image is used as the link image.
                    linkInfo.setImage(qualatorNotesListItem.getShare_img());
                    linkInfo.setUrl(qualatorNotesListItem.getUrl());

                    mMenuItemData.id = qualatorNotesListItem.getId();
                    mMenuItemData.url = qualatorNotesListItem.getUrl();
                    mMenuItemData.linkType = linkType;
                    mMenuItemData.linkInfo = linkInfo;
                    setLinkViewData(mMenuItemData);
                }
            }
        } else if ("4".equals(linkType)
                || "17".equals(linkType)
                || "18".equals(linkType)
                || "19".equals(linkType)
                || "20".equals(linkType)) {
            // For these codes linkData is the URL itself.
            onAddWebLink(linkData, linkType);
        } else if ("21".equals(linkType)
                || "22".equals(linkType)) {
            // Both the card JSON and the URL are needed; if either is empty, the result is
            // ignored.
            if (!TextUtils.isEmpty(cardInfo) && !TextUtils.isEmpty(linkData)) {
                if (mMenuItemData != null) {
                    try {
                        mMenuItemData.id = null;
                        mMenuItemData.url = linkData;
                        mMenuItemData.linkType = linkType;
                        mMenuItemData.linkInfo = new DecorateSectionLinkInfo();
                        // The fields above are set before parsing, so if fromJson throws, the
                        // entry keeps the new url and code but the link view is not refreshed. The
                        // card name becomes the link title, and the card ID is stored as text when
                        // present.
                        ShopMemberCardInfo shopMemberCardInfo = new Gson().fromJson(cardInfo, ShopMemberCardInfo.class);
                        if (shopMemberCardInfo != null) {
                            mMenuItemData.linkInfo.setLinkTitle(shopMemberCardInfo.getName());
                            if (shopMemberCardInfo.getMemberCardId() != null) {
                                mMenuItemData.linkInfo.setCardId(shopMemberCardInfo.getMemberCardId().toString());
                            }
                        }
                        setLinkViewData(mMenuItemData);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * This screen always shows the title bar, which holds the Done button added in onCreate.
     */
    protected boolean isNeedTitleBar() {
        return true;
    }
}
