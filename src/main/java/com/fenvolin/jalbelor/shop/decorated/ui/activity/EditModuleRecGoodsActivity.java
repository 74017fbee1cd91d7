/*
 * Lets the user edit a recommended-goods module (type "5"): a header view sets the display style,
 * and the list is filled either by picking goods by hand or by binding a category whose goods are
 * paged in from CategoryGoodsRepository. The module's cate_id decides the mode: a real ID
 * (non-empty, not "0") means category mode, "0" means a fixed list with no add buttons, and an
 * empty value means a hand-made list; recommend mode also hides the add buttons. After each load
 * or list change, toggleSyncCateViewVisible lays out the header, footer and add button again.
 * Picked goods and categories come back through onActivityResult, and in category mode each add,
 * removal and reorder is tracked in mAddedIds, mRemovedIds and mIsSortChanged. On Done, onComplete
 * copies the header settings into moduleInfo and either completes at once or first sends those
 * changes to the server in syncCateGoods, taking back the server's category ID and sort number.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback.DefaultCommonCallback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.SectionRecGoodsAdapter;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.repository.CategoryGoodsRepository;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.PunishTipsText;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.view.GoodsDisplayStyleEditView;
import com.fenvolin.jalbelor.shop.decorated.view.LoadMoreFooterView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the repository's ItemsCallback, so pages of category goods arrive in onSuccess and
 * onFail; moduleInfo, getConfig, logger and complete are not declared here and come from the base
 * class.
 */
public class EditModuleRecGoodsActivity extends EditModuleBaseActivity<SectionBaseView> implements CategoryGoodsRepository.ItemsCallback {

    /**
     * Request codes passed to openPageForResult and matched in onActivityResult: the goods picker
     * returns on 18 and the category picker on 21.
     */
    private static final int REQUEST_SELECT_RECOMMEND_GOODS = 18;
    private static final int REQUEST_SELECT_CATEGORY = 21;

    private SectionRecGoodsAdapter mAdapter;
    private android.view.View mFooterView;
    private android.view.View mAddItemView;
    private GoodsDisplayStyleEditView mHeaderView;
    /**
     * -1 while adding new goods (set by tryAddAnGoods); otherwise the adapter index of the row
     * being replaced (set by onEditLink). It decides select_mode, whether generateAddData applies
     * the limit, and the replace branch of onActivityResult.
     */
    private int mOperateViewIndex;
    private android.widget.LinearLayout footerBtn, catesAll;
    private android.widget.TextView catesName, catesNum, catesChange;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Set by a move, an edit or an insert at the top; when true, syncCateGoods sends the full
     * ordered ID list. Reset when a new category is chosen.
     */
    private boolean mIsSortChanged;
    /**
     * Set by any list edit; together with the header's own modified flag it makes onBack ask
     * before leaving.
     */
    private boolean mEditChanged;
    /**
     * Comes from getLimit, so it is always positive; it is Integer.MAX_VALUE when the config sets
     * no limit.
     */
    private int mMaxCount;
    private CategoryGoodsRepository mLoader;
    private RecyclerView mRecyclerView;

    /**
     * IDs added and removed since the category was loaded or chosen. They are only filled while
     * cate_id is a real category, and syncCateGoods sends them comma-joined.
     */
    private List<String> mAddedIds = new ArrayList<>();
    private List<String> mRemovedIds = new ArrayList<>();
    /**
     * Tip inside the footer panel, set by onSuccess and onFail; it is separate from the header's
     * own tip, which the checkPunishLabel methods drive.
     */
    private PunishTipsText mPunishTipsText;

    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_module_rec_activity);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        mMaxCount = getLimit();

        // The activity itself receives the repository's results in onSuccess and onFail.
        mLoader = new CategoryGoodsRepository(this);
        mRecyclerView = findViewById(R.id.list_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pages the category list: loadMore runs whenever the last row the layout manager holds
        // becomes visible. This fires on every scroll event at the bottom, so loadMore's own
        // guards are what stop duplicate requests.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem + 1 == layoutManager.getItemCount()) {
                    loadMore();
                }
            }
        });
        // Adds no offsets, so rows sit with no extra spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });

        mAddItemView = findViewById(R.id.add_item_view);
        mAddItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryAddAnGoods();
            }
        });

        // Runs last because it may start a load at once and needs mMaxCount, mLoader,
        // mRecyclerView and mAddItemView already set.
        initViewData();
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_edit_rec_goods);
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    private void initViewData() {
        // Anything that is not a type "5" module is replaced by a fresh one: section 501, goods
        // names shown, no cart button, sync_cate "0" and no category.
        if (moduleInfo == null || !"5".equals(moduleInfo.getType())) {
            moduleInfo = new DecorateModuleInfo();
            moduleInfo.setType("5");
            moduleInfo.setSection_id("501");
            moduleInfo.setShow_item_name("1");
            moduleInfo.setShow_cart_btn("0");
            moduleInfo.setSync_cate("0");
        }

        // An existing module may lack some of these fields, so the same defaults are filled in
        // before setListHeader reads them.
        if (TextUtils.isEmpty(moduleInfo.getSection_id())) {
            moduleInfo.setSection_id("501");
        }
        if (TextUtils.isEmpty(moduleInfo.getShow_item_name())) {
            moduleInfo.setShow_item_name("1");
        }
        if (TextUtils.isEmpty(moduleInfo.getShow_cart_btn())) {
            moduleInfo.setShow_cart_btn("0");
        }

        // Header and footers are added before the adapter is attached, and both come before
        // toggleSyncCateViewVisible, which reads the footer views.
        mAdapter = new SectionRecGoodsAdapter(this, this);
        setListHeader();
        setListFooter();
        mRecyclerView.setAdapter(mAdapter);

        // Any non-empty cate_id, "0" included, loads goods through the repository; otherwise the
        // saved content is shown as it is and the header tip is checked against it.
        if (!TextUtils.isEmpty(moduleInfo.getCate_id())) {
            load();
        } else {
            ArrayList<DecorateSectionInfo> list = moduleInfo.getContent();
            mAdapter.setData(list);
            checkPunishLabelFromBundle();
        }

        toggleSyncCateViewVisible();

        // Logs once when the module opens with a category or with saved goods.
        if (!TextUtils.isEmpty(moduleInfo.getCate_id()) || mAdapter.getDataCount() > 0) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021556, null, null);
        }
    }

    /**
     * True only for a real category: null, empty and "0" all count as no category. For example,
     * "123" gives true and "0" gives false.
     */
    private boolean isValidCateId(String cateId) {
        return !(TextUtils.isEmpty(cateId) || "0".equals(cateId));
    }

    /**
     * Recommend mode is stored as the string "1"; in this mode the add buttons are hidden and the
     * description panel is shown instead.
     */
    private boolean isRecommend() {
        return moduleInfo != null && "1".equals(moduleInfo.getRecommend());
    }

    /**
     * Builds the header from moduleInfo. Section ID "501", "502" or "503" gives style 1, 2 or 3,
     * and any other value falls back to 1. Goods names are shown unless the flag is "0", while the
     * cart button is shown only for "1". onComplete maps these values back.
     */
    private void setListHeader() {
        mHeaderView = new GoodsDisplayStyleEditView(this, 1);
        String section_id = moduleInfo.getSection_id();
        if ("501".equals(section_id)) {
            mHeaderView.setStyle(1);
        } else if ("502".equals(section_id)) {
            mHeaderView.setStyle(2);
        } else if ("503".equals(section_id)) {
            mHeaderView.setStyle(3);
        } else {
            mHeaderView.setStyle(1);
        }
        if ("0".equals(moduleInfo.getShow_item_name())) {
            mHeaderView.setDisplayGoodsName(false);
        } else {
            mHeaderView.setDisplayGoodsName(true);
        }
        if ("1".equals(moduleInfo.getShow_cart_btn())) {
            mHeaderView.setDisplayCartButton(true);
        } else {
            mHeaderView.setDisplayCartButton(false);
        }
        mHeaderView.setListName(moduleInfo.getTitle());
        mAdapter.addHeaderView(mHeaderView);
    }

    /**
     * Hides the header tip, then shows it if any row in the adapter has link info whose
     * hasPlatformHide is 1, stopping at the first such row.
     */
    private void checkPunishLabelFromBundle() {
        mHeaderView.setPunishTipsTextStatus(android.view.View.GONE);
        if (mAdapter == null || mAdapter.getData() == null) {
            return;
        }
        ArrayList<DecorateSectionInfo> sections = mAdapter.getData();
        if (sections == null || sections.isEmpty()) {
            return;
        }

        for (DecorateSectionInfo section : sections) {
            if (section != null) {
                if (section.getProxy_linkinfo() != null) {
                    DecorateSectionLinkInfo proxyLinkInfo = section.getProxy_linkinfo();
                    Integer hasPlatformHideToInteger = proxyLinkInfo.getHasPlatformHideToInteger();
                    if (hasPlatformHideToInteger != null) {
                        if (hasPlatformHideToInteger == 1) {
                            mHeaderView.setPunishTipsTextStatus(android.view.View.VISIBLE);
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * Same scan as checkPunishLabelFromBundle, but over the newly picked sections followed by the
     * current rows, so the tip covers goods not yet inserted. In edit mode the row being replaced
     * is still in the adapter and still counts. Any exception leaves the tip hidden.
     */
    private void checkPunishLabel(List<DecorateSectionInfo> mDataSections) {
        mHeaderView.setPunishTipsTextStatus(android.view.View.GONE);
        try {
            List<DecorateSectionInfo> sections = new ArrayList<>();
            if (mDataSections != null) {
                sections.addAll(mDataSections);
            }
            if (mAdapter != null) {
                if (mAdapter.getData() != null) {
                    sections.addAll(mAdapter.getData());
                }
            }
            if (sections == null || sections.isEmpty()) {
                return;
            }
            for (DecorateSectionInfo section : sections) {
                if (section != null) {
                    if (section.getProxy_linkinfo() != null) {
                        DecorateSectionLinkInfo proxyLinkInfo = section.getProxy_linkinfo();
                        Integer hasPlatformHideToInteger = proxyLinkInfo.getHasPlatformHideToInteger();
                        if (hasPlatformHideToInteger != null) {
                            if (hasPlatformHideToInteger == 1) {
                                mHeaderView.setPunishTipsTextStatus(android.view.View.VISIBLE);
                                return;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            mHeaderView.setPunishTipsTextStatus(android.view.View.GONE);
        }
    }

    /**
     * Adds two footers: the add-goods panel (add buttons, category summary, description and tip)
     * wrapped in a full-width LinearLayout, then the paging footer. toggleSyncCateViewVisible
     * later decides which parts of the panel show.
     */
    private void setListFooter() {
        mFooterView = android.view.View.inflate(this, R.layout.shopdec_add_rec_goods_footer_view, null);
        android.widget.TextView addGoodsView = mFooterView.findViewById(R.id.add_goods);
        android.widget.TextView addCateGoodsView = mFooterView.findViewById(R.id.add_cate_goods);
        android.view.View descView = mFooterView.findViewById(R.id.desc_view);
        catesAll = mFooterView.findViewById(R.id.cates_all);
        footerBtn = mFooterView.findViewById(R.id.footer_btn);
        catesName = mFooterView.findViewById(R.id.cates_name);
        catesNum = mFooterView.findViewById(R.id.cates_num);
        catesChange = mFooterView.findViewById(R.id.cates_change);
        catesChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCateGoods();
            }
        });

        addGoodsView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                tryAddAnGoods();
            }
        });

        addCateGoodsView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                addCateGoods();
            }
        });
        mPunishTipsText = mFooterView.findViewById(R.id.ll_punish_tips);
        android.widget.LinearLayout wrapper = new android.widget.LinearLayout(this);
        wrapper.addView(mFooterView, new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android
                .view.ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view
                .ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooterView(wrapper);

        String cateID = moduleInfo.getCate_id();
        // With cate_id "0" or in recommend mode the two add buttons are hidden and the description
        // panel takes their place.
        if ("0".equals(cateID) || isRecommend()) {
            addGoodsView.setVisibility(android.view.View.GONE);
            addCateGoodsView.setVisibility(android.view.View.GONE);
            descView.setVisibility(android.view.View.VISIBLE);
            updateDescView(descView);
        }

        // Starts idle; its retry button calls loadMore again after a failed page.
        mLoadMoreFooterView = new LoadMoreFooterView(this);
        mLoadMoreFooterView.showIdle();
        mLoadMoreFooterView.setRetryClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadMore();
            }
        });
        mLoadMoreFooterView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooterView(mLoadMoreFooterView);
    }

    /**
     * Fills the description panel with the recommend image and texts when isRecommend is true, and
     * with the other set otherwise.
     */
    private void updateDescView(View descHolder) {
        ImageView descImg = descHolder.findViewById(R.id.desc_image);
        TextView descText = descHolder.findViewById(R.id.desc_text);
        TextView descSubText = descHolder.findViewById(R.id.desc_sub_text);
        if (isRecommend()) {
            descImg.setImageResource(R.drawable.shopdec_recommend);
            descText.setText(R.string.shopdec_rec_tips_recommend);
            descSubText.setText(R.string.shopdec_rec_tips_recommend_hint);
        } else {
            descImg.setImageResource(R.drawable.shopdec_unclassified);
            descText.setText(R.string.shopdec_rec_tips_unclassified);
            descSubText.setText(R.string.shopdec_rec_tips_unclassified_hint);
        }
    }

    /**
     * Lays out the screen for the current mode and list size. A real category, or a non-empty list
     * with cate_id "0", shows the category summary with its title and count and puts the adapter
     * in category mode. A non-empty hand-made list shows the list name and the top add button. An
     * empty list shows the footer buttons, and with "0" the add buttons there are replaced by the
     * description.
     */
    private void toggleSyncCateViewVisible() {
        String cateID = moduleInfo.getCate_id();
        boolean dataNotEmpty = mAdapter.getDataCount() > 0;
        android.widget.TextView addItemBtn = mAddItemView.findViewById(R.id.add_item_btn);

        if (isValidCateId(moduleInfo.getCate_id())) {
            //分类商品
            mFooterView.setVisibility(android.view.View.VISIBLE);
            footerBtn.setVisibility(android.view.View.GONE);
            mAddItemView.setVisibility(android.view.View.GONE);
            mHeaderView.hideListName();
            catesAll.setVisibility(android.view.View.VISIBLE);
            catesName.setText(moduleInfo.getTitle());
            // The count is the number of rows loaded so far, so it grows as pages arrive.
            catesNum.setText(mAdapter.getDataCount() + "件商品");
            mAdapter.setCategoryMode(true);
            mHeaderView.setListName(moduleInfo.getTitle());
        } else if (dataNotEmpty) {
            if ("0".equals(cateID)) {
                mFooterView.setVisibility(android.view.View.VISIBLE);
                footerBtn.setVisibility(android.view.View.GONE);
                mAddItemView.setVisibility(android.view.View.GONE);
                mHeaderView.hideListName();
                catesAll.setVisibility(android.view.View.VISIBLE);
                catesName.setText(moduleInfo.getTitle());
                catesNum.setText(mAdapter.getDataCount() + "件商品");
                mAdapter.setCategoryMode(true);
                mHeaderView.setListName(moduleInfo.getTitle());
            } else {
                //展示list name
                mHeaderView.showListName();

                mFooterView.setVisibility(android.view.View.VISIBLE);
                footerBtn.setVisibility(android.view.View.GONE);
                addItemBtn.setText(R.string.shopdec_add_goods);
                mAddItemView.setVisibility(android.view.View.VISIBLE);
                mAdapter.setCategoryMode(false);
                catesAll.setVisibility(android.view.View.GONE);
            }
        } else {
            // Only the footer is changed here; mAddItemView and the category summary keep whatever
            // state they already had.
            if ("0".equals(cateID)) {
                mFooterView.setVisibility(android.view.View.VISIBLE);
                footerBtn.setVisibility(android.view.View.VISIBLE);
                mHeaderView.hideListName();
                mFooterView.findViewById(R.id.add_goods).setVisibility(android.view.View.GONE);
                mFooterView.findViewById(R.id.add_cate_goods).setVisibility(android.view.View.GONE);
                android.view.View descView = mFooterView.findViewById(R.id.desc_view);
                descView.setVisibility(android.view.View.VISIBLE);
                updateDescView(descView);
            } else {
                // An empty list with no category: the footer buttons are the only way to add
                // goods, and the adapter is put in category mode.
                mFooterView.setVisibility(android.view.View.VISIBLE);
                footerBtn.setVisibility(android.view.View.VISIBLE);
                mAddItemView.setVisibility(android.view.View.GONE);
                mHeaderView.hideListName();
                mHeaderView.setListName(moduleInfo.getTitle());
                catesAll.setVisibility(android.view.View.GONE);
                catesName.setText(moduleInfo.getTitle());
                catesNum.setText(mAdapter.getDataCount() + "件商品");
                mAdapter.setCategoryMode(true);
            }
        }
    }

    /**
     * Shows the loading dialog and restarts the repository at the first page; onSuccess or onFail
     * dismisses the dialog.
     */
    private void load() {
        getDecorViewDelegate().showLoadingDialog();
        mLoader.reload(moduleInfo.getCate_id());
    }

    /**
     * Only real categories page. A request already running, or a footer that reports load-more
     * disabled, stops a second request.
     */
    private void loadMore() {
        String cateID = moduleInfo.getCate_id();
        if (!isValidCateId(cateID)) {
            return;
        }
        if (mLoader.isLoading() || mLoadMoreFooterView.isLoadMoreDisabled()) {
            return;
        }
        mLoadMoreFooterView.showLoading();
        mLoader.fetchItems(cateID);
    }

    /**
     * Public entry that reloads the category from its first page.
     */
    public void onReload() {
        load();
    }

    /**
     * Each page is appended, not replaced, and the footer tip is scanned again over all rows. An
     * empty or null page marks the end of the list, which stops loadMore from asking again.
     */
    @Override
    public void onSuccess(List<DecorateSectionInfo> sections) {
        getDecorViewDelegate().dismissLoadingDialog();
        mAdapter.addData(sections);
        mPunishTipsText.setVisibility(android.view.View.GONE);
        if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            for (DecorateSectionInfo section : mAdapter.getData()) {
                if (section != null) {
                    if (section.getProxy_linkinfo() != null) {
                        DecorateSectionLinkInfo proxyLinkInfo = section.getProxy_linkinfo();
                        Integer hasPlatformHideToInteger = proxyLinkInfo.getHasPlatformHideToInteger();
                        if (hasPlatformHideToInteger != null) {
                            if (hasPlatformHideToInteger == 1) {
                                mPunishTipsText.setVisibility(android.view.View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }
        }
        mLoadMoreFooterView.showIdle();
        if (sections == null || sections.isEmpty()) {
            mLoadMoreFooterView.setNoMore(true);
        }
        toggleSyncCateViewVisible();
    }

    /**
     * With no rows yet, the whole page shows the error; with rows already shown, the paging footer
     * offers a retry and the message is shown as a toast. An empty message falls back to the
     * generic network text.
     */
    @Override
    public void onFail(IRequestError mError) {
        mPunishTipsText.setVisibility(android.view.View.GONE);
        getDecorViewDelegate().dismissLoadingDialog();
        String msg = mError.getErrorMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.shopdec_error_net_fail);
        }
        if (mAdapter.getDataCount() == 0) {
            getDecorViewDelegate().showError(true, false, msg);
        } else {
            mLoadMoreFooterView.showRetry();
            getDecorViewDelegate().showErrorByToast(msg);
        }
    }

    /**
     * Asks before leaving when the list or the header settings have changed.
     */
    @Override
    protected void onBack() {
        if (mEditChanged || mHeaderView.isModified()) {
            showEditChangedTip(getString(R.string.shopdec_edit_changed_back));
        } else {
            super.onBack();
        }
    }

    /**
     * Validation comes first: outside "0" and recommend mode an empty list is refused, so both a
     * real category and a hand-made list need at least one row.
     */
    private void onComplete() {
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021555, null, null);
        String cateId = moduleInfo.getCate_id();
        ArrayList<DecorateSectionInfo> sections = mAdapter.getData();
        if (!"0".equals(cateId) && !isRecommend() && (sections == null || sections.isEmpty())) {
            showContentIncompleteTip(getString(R.string.shopdec_rec_goods_incomplete));
            return;
        }
        // Copies the header state into moduleInfo, mapping style 1, 2 or 3 back to "501", "502" or
        // "503" (anything else to "501") and the two switches to "1" or "0".
        moduleInfo.setTitle(mHeaderView.getListName());
        switch (mHeaderView.getStyle()) {
            case 1:
                moduleInfo.setSection_id("501");
                break;
            case 2:
                moduleInfo.setSection_id("502");
                break;
            case 3:
                moduleInfo.setSection_id("503");
                break;
            default:
                moduleInfo.setSection_id("501");
                break;
        }
        moduleInfo.setShow_item_name(mHeaderView.isGoodsNameChecked() ? "1" : "0");
        moduleInfo.setShow_cart_btn(mHeaderView.isCartButtonChecked() ? "1" : "0");
        moduleInfo.setSync_cate("0");
        moduleInfo.setContent(sections);

        // Three endings: "0" or recommend mode clears sync_cate and completes; a real category is
        // first synced to the server; a hand-made list completes with sync_cate "0".
        if ("0".equals(cateId) || isRecommend()) {//非分类商品
            moduleInfo.setSync_cate(null);
            complete();
        } else {    //分类商品
            if (isValidCateId(cateId)) {
                syncCateGoods(cateId);
            } else {
                complete();
            }
        }
    }

    /**
     * 同步分类下商品
     */
    private void syncCateGoods(String cateId) {
        // With no ID, every current item ID is sent as an addition. With an ID, only the changes
        // are sent, plus the full ordered list when the order changed and flags for order and name
        // changes.
        getDecorViewDelegate().showLoadingDialog();
        List<String> itemIds = getAllItemIds();
        Map<String, String> params = new HashMap<>();
        params.put("cate_name", moduleInfo.getTitle());
        if (TextUtils.isEmpty(cateId)) {
            params.put("add_item_ids", DecorateUtil.joinWithComma(itemIds));
        } else {
            params.put("cate_id", cateId);
            params.put("sort_num", moduleInfo.getSort_num());
            params.put("deleted_item_ids", DecorateUtil.joinWithComma(mRemovedIds));
            params.put("add_item_ids", DecorateUtil.joinWithComma(mAddedIds));
            if (mIsSortChanged) {
                params.put("is_sort_changed", "1");
                params.put("all_item_ids", DecorateUtil.joinWithComma(itemIds));
            } else {
                params.put("is_sort_changed", "0");
            }
            //是否修改了分组名称
            if (mHeaderView.isListNameChanged()) {
                params.put("is_cate_name_changed", "1");
            } else {
                params.put("is_cate_name_changed", "0");
            }
        }
        // On success, the server's cateId and sortNum replace the local values when cateId is
        // present, and the module completes even if the reply did not parse. On failure, no
        // completion happens: the user sees a toast and stays on the page to press Done again.
        ApiExecManager.getInstance().asyncThorRequest("decorate", "itemCate.dealDecorateItemCateInfo", "1.0", params, new DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                getDecorViewDelegate().dismissLoadingDialog();
                String cateId = null;
                String sortNum = null;
                try {
                    JSONObject json = new JSONObject(data);
                    cateId = json.optString("cateId");
                    sortNum = json.optString("sortNum");
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
                if (!TextUtils.isEmpty(cateId)) {
                    moduleInfo.setCate_id(cateId);
                    moduleInfo.setSort_num(sortNum);
                }
                complete();
            }

            @Override
            public void onFail(IRequestError error) {
                getDecorViewDelegate().dismissLoadingDialog();
                String msg = error.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.shopdec_error_net_fail);
                }
                getDecorViewDelegate().showErrorByToast(msg);
            }
        });
    }

    /**
     * Refuses when the list already holds mMaxCount rows, for example 10 rows with a limit of 10;
     * otherwise it opens the picker in add mode.
     */
    private void tryAddAnGoods() {
        if (mMaxCount > 0 && mAdapter.getDataCount() >= mMaxCount) {
            WDToastUtils.show(Framework.appContext(), getString(R.string.shopdec_rec_tips_exceed, mMaxCount));
            return;
        }
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021557, null, null);
        mOperateViewIndex = -1;
        addGoodsLink();
    }

    /**
     * Passes the config's recommendGoods.selectedCategories, when present, to the category picker;
     * a config that fails to parse still opens the picker with an empty bundle.
     */
    private void addCateGoods() {
        Bundle bundle = new Bundle();
        try {
            String config = getConfig();
            JSONObject json = new JSONObject(config);
            JSONObject recommend = json.optJSONObject("recommendGoods");
            if (recommend != null) {
                bundle.putString("selectedCategories", recommend.optString("selectedCategories"));
            }
        } catch (Exception e) {
            logger.w("parse config selectedCategories exception", e);
        }

        IBoostbusService service = Framework.service("boostbus_service");
        service.openPageForResult(this, "GMSelectLevelCategoryPage", bundle, REQUEST_SELECT_CATEGORY);
    }

    /**
     * Opens the goods picker with select_mode "1" only when adding, every current item ID marked
     * as disabled, the category ID when it is real, and the IDs removed this session as excluded.
     */
    @Override
    protected void addGoodsLink() {
        Bundle bundle = new Bundle();
        if (mOperateViewIndex == -1) {
            bundle.putString("select_mode", "1");
        }
        bundle.putString("support_fx", "1");

        JSONArray allItemIds = new JSONArray();
        List<String> itemIds = getAllItemIds();
        for (String itemId : itemIds) {
            if (!TextUtils.isEmpty(itemId)) {
                allItemIds.put(itemId);
            }
        }
        bundle.putString("disable_items", allItemIds.toString());
        String cateId = moduleInfo.getCate_id();
        if (isValidCateId(cateId)) {
            bundle.putString("disable_cate_id", cateId);
        }
        JSONArray excludeItems = new JSONArray();
        for (String id : mRemovedIds) {
            excludeItems.put(id);
        }
        bundle.putString("exclude_items", excludeItems.toString());

        IBoostbusService service = Framework.service("boostbus_service");
        service.openPageForResult(this, "GMSelectGoodsPage", bundle, REQUEST_SELECT_RECOMMEND_GOODS);
    }

    /**
     * Moves the row up and marks both the list and its order as changed.
     */
    @Override
    public void onShiftUp(SectionBaseView view) {
        mAdapter.shiftUp(view.getIndex());
        mEditChanged = true;
        mIsSortChanged = true;
    }

    /**
     * The removed ID is recorded before the row goes, because afterwards the index no longer
     * points at that row.
     */
    @Override
    public void onRemove(SectionBaseView view) {
        addRemovedIds(mAdapter.getSection(view.getIndex()));
        mAdapter.removeSection(view.getIndex());
        mEditChanged = true;
        checkPunishLabelFromBundle();
    }

    /**
     * Editing reuses the picker with this row's index, so the result replaces the row.
     */
    @Override
    public void onEditLink(SectionBaseView view) {
        mOperateViewIndex = view.getIndex();
        addGoodsLink();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_RECOMMEND_GOODS) {
            if (data == null) {
                return;
            }
            String selectGoodsInfo = data.getStringExtra("data");
            // generateAddData records the new IDs as added before the old row is recorded as
            // removed below; in category mode, replacing B with C leaves added [C] and removed
            // [B].
            List<DecorateSectionInfo> sections = generateAddData(selectGoodsInfo);
            // The tip is refreshed before the empty check, so even an empty pick updates it.
            checkPunishLabel(sections);
            if (sections == null || sections.isEmpty()) {
                return;
            }
            // The picked goods are inserted at the old row's index; several picks all go in from
            // there.
            if (mOperateViewIndex >= 0) {
                //编辑操作
                addRemovedIds(mAdapter.getSection(mOperateViewIndex));
                mAdapter.removeSection(mOperateViewIndex);
                mAdapter.insertData(mOperateViewIndex, sections);
                mIsSortChanged = true;
            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // In category mode new goods go to the top, which changes the order, and the list
                // scrolls to the first row with offset -220. A hand-made list appends them instead
                // and scrolls to the last adapter position.
                if (isValidCateId(moduleInfo.getCate_id())) {
                    //分类商品
                    mIsSortChanged = true;
                    mAdapter.insertData(0, sections);
                    layoutManager.scrollToPositionWithOffset(0, -220);
                } else {
                    //添加新的商品
                    mAdapter.addData(sections);
                    layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
            mEditChanged = true;
            toggleSyncCateViewVisible();
        } else if (requestCode == REQUEST_SELECT_CATEGORY) {
            if (data == null) {
                return;
            }
            // A new category discards the current rows, the tracked changes and the order flag,
            // allows paging again and loads the category from its first page.
            String selectCate = data.getStringExtra("data");
            if (!TextUtils.isEmpty(selectCate)) {
                try {
                    // The list is cleared before the reply is parsed, so a reply that fails to
                    // parse leaves it empty.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    JSONObject json = new JSONObject(selectCate);
                    String cateID = json.optString("cate_id");
                    String cateName = json.optString("cate_name");
                    String sortNum = json.optString("sort_num");
                    moduleInfo.setTitle(cateName);
                    moduleInfo.setCate_id(cateID);
                    moduleInfo.setSort_num(sortNum);
                    mAddedIds.clear();
                    mRemovedIds.clear();
                    mIsSortChanged = false;
                    mLoadMoreFooterView.setNoMore(false);
                    if (!TextUtils.isEmpty(cateID)) {
                        load();
                    }
                } catch (Exception e) {
                    logger.e("onActivityResult cate link json exception", e);
                }
            }
        }
    }

    /**
     * Returns null for an empty result. Each picked goods item that fits under the limit becomes a
     * section with link type "1", and its ID is recorded as added (for a category) as a side effect.
     */
    private List<DecorateSectionInfo> generateAddData(String addGoods) {
        if (TextUtils.isEmpty(addGoods)) {
            return null;
        }
        List<DecorateSectionInfo> sectionList = new ArrayList<>();
        // fastjson parses the picker's reply into DecorateGoods; each entry becomes one section,
        // in the picker's order.
        List<DecorateGoods> goodsList = JSON.parseObject(addGoods, new TypeReference<List<DecorateGoods>>() {
        }, new Feature[0]);
        // Adding with a limit of 10 and 8 rows: the first pick makes 9, the second makes 10, and
        // then 8+2 >= 10 stops the loop with a toast, so 2 of 4 picks are kept.
        for (DecorateGoods goods : goodsList) {
            // Added goods past the limit are left out; an edit only replaces its row.
            if (mOperateViewIndex < 0 && mAdapter.getDataCount() + sectionList.size() >= mMaxCount) {
                WDToastUtils.show(Framework.appContext(), getString(R.string.shopdec_rec_tips_exceed, mMaxCount));
                break;
            }
            // Goods fields are copied into the link info, and the section's ID, name, image and
            // URL repeat those values.
            DecorateSectionInfo section = new DecorateSectionInfo();
            DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
            linkInfo.setItemID(goods.getItemID());
            linkInfo.setImg(goods.getImg());
            linkInfo.setSrc_img(goods.getSrc_img());
            linkInfo.setItemName(goods.getItemName());
            linkInfo.setPrice(goods.getPrice());
            linkInfo.setPriceKill(goods.getPriceKill());
            linkInfo.setDiscount(goods.getDiscount());
            linkInfo.setSold(goods.getSold());
            linkInfo.setStock(goods.getStock());
            linkInfo.setUrl(goods.getH5url());
            linkInfo.setStatus(goods.getStatus());
            linkInfo.setHasPlatformHideByInteger(goods.getHasPlatformHide());
            section.setId(linkInfo.getItemID());
            section.setLinktype("1");
            section.setLinkname(linkInfo.getItemName());
            section.setImgpath(goods.getImg());
            section.setUrl(linkInfo.getUrl());
            section.setProxy_linkinfo(linkInfo);
            sectionList.add(section);
            addAddedIds(section);
        }
        return sectionList;
    }

    /**
     * Category mode only: adds a non-empty ID to the removed list and drops one occurrence of it
     * from the added list, so picking X and then removing it leaves X out of the added list.
     */
    private void addRemovedIds(DecorateSectionInfo section) {
        if (!isValidCateId(moduleInfo.getCate_id())) {
            return;
        }
        if (section == null) {
            return;
        }
        DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
        if (linkInfo == null) {
            return;
        }
        String id = linkInfo.getItemID();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mRemovedIds.add(id);
        mAddedIds.remove(id);
    }

    /**
     * Reverse of addRemovedIds: a picked ID joins the added list and leaves the removed one. For
     * example, removing X and then picking X again gives added [X] and removed [].
     */
    private void addAddedIds(DecorateSectionInfo section) {
        if (!isValidCateId(moduleInfo.getCate_id())) {
            return;
        }
        DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
        if (linkInfo == null) {
            return;
        }
        String id = linkInfo.getItemID();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mAddedIds.add(id);
        mRemovedIds.remove(id);
    }

    /**
     * Collects item IDs in list order, skipping null rows, rows without link info and empty IDs;
     * the result feeds the picker's disabled list and all_item_ids.
     */
    private List<String> getAllItemIds() {
        List<String> itemIds = new ArrayList<>();
        List<DecorateSectionInfo> sections = mAdapter.getData();
        int cnt = sections.size();
        for (int i = 0; i < cnt; i++) {
            DecorateSectionInfo section = sections.get(i);
            if (section == null) {
                continue;
            }
            DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
            if (linkInfo == null) {
                continue;
            }
            String id = linkInfo.getItemID();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            itemIds.add(id);
        }
        return itemIds;
    }

    /**
     * Reads recommendGoods.categoryProductLimit from the config. A missing key gives 0 from
     * optInt, and 0, a negative value or a parse failure all mean no limit (Integer.MAX_VALUE);
     * for example, 30 gives 30.
     */
    private int getLimit() {
        int limit = -1;
        try {
            String config = getConfig();
            JSONObject json = new JSONObject(config);
            JSONObject recommend = json.optJSONObject("recommendGoods");
            if (recommend != null) {
                limit = recommend.optInt("categoryProductLimit");
            }
        } catch (Exception e) {
            logger.w("parse config selectedCategories exception", e);
        }
        if (limit <= 0) {
            return Integer.MAX_VALUE;
        }
        return limit;
    }
}
