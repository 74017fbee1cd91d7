/*
 * Edits the list of image entries in one decoration module, choosing the layout, the entry limits
 * and the crop size from the module's section id. On creation it either loads the module's
 * existing entries or builds a new module with blank placeholder entries. It then builds a single-
 * or two-column adapter and adds a gap-toggle header, a scale-picker header for section 9 only,
 * and an add-entry footer whose visibility follows the per-type limits. Entry-view callbacks store
 * the tapped entry's index in mOperateViewIndex, and the later image picker, crop, sample-image
 * and link-picker results write into the entry at that index and set mEditChanged. Completing
 * checks that every entry has an image, stores the list on moduleInfo and starts the upload, while
 * backing out with mEditChanged set shows a confirmation prompt first.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.lib.design.widget.bottomsheet.BottomSheetSelectorDialog;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.SectionBaseAdapter;
import com.fenvolin.jalbelor.shop.decorated.adapter.SingleColumnSectionAdapter;
import com.fenvolin.jalbelor.shop.decorated.adapter.TwoColumnSectionAdapter;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateQualatorNotesListItem;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ShopMemberCardInfo;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑banner大图或轮播图页
 */
public class EditModuleAdActivity extends EditModuleBaseActivity<SectionBaseView> {
    /**
     * Upper bound on entries for section 401; tryAddAnAd and onRemove compare the adapter's data
     * count against it to hide or show the add footer.
     */
    private static final int MAX_BIG_AD = 10;
    /**
     * Upper bound for section 9; reaching it hides the add footer, for example adding a sixth
     * entry when five exist.
     */
    private static final int MAX_TURNS_AD = 6;
    /**
     * Limit for section 10; editModeInit compares loaded content against twice this value (20
     * entries), while tryAddAnAd and onRemove compare the adapter's data count against the value
     * itself.
     */
    private static final int MAX_TWO_COLUMNS_AD = 10;

    private RecyclerView mRecyclerView;
    private SectionBaseAdapter mAdapter;
    /**
     * Index of the entry whose image or link is being edited, set by onEditImage and onEditLink
     * and read when a result comes back. The result handlers only reject negative values, and the
     * field starts at 0.
     */
    private int mOperateViewIndex;
    /**
     * Localized label of the current module kind, passed as an argument to the image-selection
     * logs so every log in one pick flow carries the same label.
     */
    private String mFunction;
    /**
     * Section id that drives every branch in this class, for example "9", "10", "401", "421" or
     * "422"; it is set once by editModeInit or insertModeInit.
     */
    private String mAdType;
    /**
     * Output path handed to cropImage; the 6709 result branch copies it into the edited entry.
     */
    private String mTempImagePath;
    /**
     * Set by any edit, including add, remove, move, gap toggle, scale pick and image or link
     * change, and never reset here; onBack reads it to decide whether to prompt.
     */
    private boolean mEditChanged;
    private View mFooterView;
    private View mHeaderView;
    /**
     * Gap checkbox from the list header. It is only created by setListHeader, so it stays null for
     * section 9, and the header click handler checks for that.
     */
    private CheckBox mShowGap;
    private TextView mTurnsCurScaleText;
    private BottomSheetSelectorDialog mTurnsScalesDialog;
    /**
     * Scale choices read from the config's sliderValidScales array, shown by showScalesDialog.
     */
    private List<String> mAdTurnsScales;
    /**
     * Scale in "w:h" form shared by the header text, moduleInfo and every section 9, 421 and 422
     * entry; it defaults to "4:3" when the module has none.
     */
    private String mAdTurnsCurScale;
    private Dialog mScaleChangeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_module_ad_activity);
        // The right-hand Done text in the title bar runs onComplete, which validates the entries
        // and uploads them.
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });

        mRecyclerView = findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 10dp below every child the RecyclerView lays out, converted to pixels for the
        // current screen density.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = WDSystemUtils.dip2px(EditModuleAdActivity.this, 10.0F);
            }
        });

        // Inflated with no parent, so the view is wrapped later in a LinearLayout with explicit
        // match-parent width before being given to the adapter.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.shopdec_add_ad_footer_view, null);
        mFooterView.findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAddAnAd();
            }
        });
        // initViewData creates mAdapter and may hide mFooterView, so it must run after the footer
        // is inflated and before addFooterView, which needs the adapter.
        initViewData();
        LinearLayout container = new LinearLayout(this);
        container.addView(mFooterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooterView(container);
        // Runs last because it needs both mAdapter and mAdTurnsCurScale, which initViewData sets.
        initHeaderView();
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    private void initViewData() {
        // Only a module whose type is "4" is loaded as is. Any other module, or a null one, is
        // replaced by a new section 401 module, and in that path mAdTurnsCurScale stays null.
        if (moduleInfo != null && "4".equals(moduleInfo.getType())) {
            if ("9".equals(moduleInfo.getSection_id())) {
                // 轮播图编辑发送曝光日志
                SendStatisticsLog.sendExposureLog(LogModule.SHOP_DECORATED, R.string.flurry_100632,
                        null, null, new String[0]);
            }
            // A stored scale takes precedence; an empty one becomes "4:3" and is written back so
            // moduleInfo and the header agree.
            mAdTurnsCurScale = moduleInfo.getCurrentScale();
            if (TextUtils.isEmpty(mAdTurnsCurScale)) {
                mAdTurnsCurScale = "4:3";
                moduleInfo.setCurrentScale(mAdTurnsCurScale);
            }
            // mConfig is a JSON string whose sliderValidScales field holds the selectable scales
            // as a string array.
            mAdTurnsScales = JSONObject.parseArray(
                    JSON.parseObject(mConfig).getString("sliderValidScales"), String.class);

            final String sectionId = moduleInfo.getSection_id();
            List<DecorateSectionInfo> content = moduleInfo.getContent();
            // No entries, or a null list, means the module is treated as new and gets placeholder
            // entries; otherwise the stored entries are edited in place.
            if (content == null || content.isEmpty()) {
                insertModeInit(sectionId);
            } else {
                editModeInit(sectionId, content);
            }
        } else {
            insertModeInit("401");
        }
    }

    private void initHeaderView() {
        if (moduleInfo != null && "4".equals(moduleInfo.getType()) && "9".equals(moduleInfo.getSection_id())) {
            // Scale-picker header; tapping anywhere on it opens the scale selector.
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.shopdec_add_ad_turns_header_view, null);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScalesDialog();
                }
            });
            mTurnsCurScaleText = mHeaderView.findViewById(R.id.ad_turns_ratio);
            mTurnsCurScaleText.setText(mAdTurnsCurScale);
            // The wrapper is fixed at 52dp high and the header fills it.
            LinearLayout container = new LinearLayout(this);
            container.addView(mHeaderView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    WDSystemUtils.dip2px(this, 52.0F)));
            mAdapter.addHeaderView(container);
        }
    }

    private void editModeInit(String sectionId, List<DecorateSectionInfo> content) {
        // The section id stays as stored, so an unknown id falls through to the single-column
        // adapter and the default title.
        mAdType = sectionId;
        setTitleName(mAdType);
        if ("401".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_big);
        } else if ("9".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_turn);
        } else if ("10".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_two_columns);
        }

        // Hides the add footer when the loaded content already meets its limit, for example 6
        // entries for section 9 or 20 for section 10; every other count shows it.
        if ("9".equals(mAdType) && content.size() >= MAX_TURNS_AD) {
            mFooterView.setVisibility(View.GONE);
        } else if ("401".equals(mAdType) && content.size() >= MAX_BIG_AD) {
            mFooterView.setVisibility(View.GONE);
        } else if ("422".equals(mAdType) && content.size() >= 10) {
            mFooterView.setVisibility(View.GONE);
        } else if ("421".equals(mAdType) && content.size() >= 10) {
            mFooterView.setVisibility(View.GONE);
        } else if ("10".equals(mAdType) && content.size() >= MAX_TWO_COLUMNS_AD * 2) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
        // Section 10 uses the two-column adapter; every other id uses the single-column one.
        if ("10".equals(mAdType)) {
            mAdapter = new TwoColumnSectionAdapter(this, this);
        } else {
            mAdapter = new SingleColumnSectionAdapter(this, this);
        }
        // Only these ids get the gap header, checked when the stored show_gap is "1".
        if ("401".equals(mAdType) || "10".equals(mAdType) || "421".equals(mAdType) || "422".equals(mAdType)) {
            setListHeader("1".equals(moduleInfo.getShow_gap()));
        }

        // Stamps each loaded entry with the section id and current scale, matching what tryAddAnAd
        // sets on new entries for these ids.
        if ("9".equals(mAdType) || "422".equals(mAdType) || "421".equals(mAdType)) {
            for (int i = 0; i < content.size(); i++) {
                content.get(i).setCurTurnsScale(mAdTurnsCurScale);
                content.get(i).setAdType(mAdType);
            }
        }
        // The content list is handed to the adapter, and onComplete later reads the adapter's data
        // back into moduleInfo.
        mAdapter.setData(content);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void insertModeInit(String sectionId) {
        // An empty section id falls back to "401".
        if (TextUtils.isEmpty(sectionId)) {
            mAdType = "401";
        } else {
            mAdType = sectionId;
        }
        setTitleName(mAdType);
        // Replaces moduleInfo, so any module passed in is dropped, and the new one takes type "4",
        // the chosen section id and the current scale.
        moduleInfo = new DecorateModuleInfo();
        moduleInfo.setType("4");
        moduleInfo.setSection_id(mAdType);
        moduleInfo.setCurrentScale(mAdTurnsCurScale);
        // Section 10 starts with two blank entries, section 9 with two entries tagged with type
        // and scale, and every other id with one blank entry.
        if ("10".equals(mAdType)) {
            mAdapter = new TwoColumnSectionAdapter(this, this);
            List<DecorateSectionInfo> content = new ArrayList<>();
            content.add(new DecorateSectionInfo());
            content.add(new DecorateSectionInfo());
            mAdapter.setData(content);
        } else if ("9".equals(mAdType)) {
            mAdapter = new SingleColumnSectionAdapter(this, this);
            List<DecorateSectionInfo> content = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                DecorateSectionInfo info = new DecorateSectionInfo();
                info.setAdType(mAdType);
                info.setCurTurnsScale(mAdTurnsCurScale);
                content.add(info);
            }
            mAdapter.setData(content);
        } else {
            mAdapter = new SingleColumnSectionAdapter(this, this);
            List<DecorateSectionInfo> content = new ArrayList<>();
            content.add(new DecorateSectionInfo());
            mAdapter.setData(content);
        }
        // A new 401, two-column, 421 or 422 module starts with the gap on and the box checked.
        if ("401".equals(mAdType) || "10".equals(mAdType)) {
            // show_gap is set to "1" before setListHeader(true), so the checkbox listener sees no
            // difference and does not set mEditChanged.
            moduleInfo.setShow_gap("1");
            setListHeader(true);
        }
        if ("422".equals(mAdType) || "421".equals(mAdType)) {
            moduleInfo.setShow_gap("1");
            setListHeader(true);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Picks the page title from the section id; ids other than 9, 421 and 422 share the generic
     * title.
     */
    private void setTitleName(String sectionId) {
        if ("9".equals(sectionId)) {
            setCustomTitle(getString(R.string.shopdec_edit_turn_ad));
        } else if ("422".equals(sectionId)) {
            setCustomTitle(getString(R.string.shopdec_edit_turn_ad_big));
        } else if ("421".equals(sectionId)) {
            setCustomTitle(getString(R.string.shopdec_edit_turn_ad_small));
        } else {
            setCustomTitle(getString(R.string.shopdec_edit_ad));
        }
    }

    private void setListHeader(boolean showGap) {
        // Gap header: the checkbox is not clickable itself, so a tap on the whole row toggles it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.shopdec_add_ad_header_view, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowGap != null) {
                    mShowGap.setChecked(!mShowGap.isChecked());
                    // 流量统计
                    if ("401".equals(mAdType)) {
                        // The log is chosen from the state after the toggle.
                        if (mShowGap.isChecked()) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021545,
                                    null, null, new String[0]);
                        } else {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021544,
                                    null, null, new String[0]);
                        }
                    }
                }
            }
        });
        mShowGap = headerView.findViewById(R.id.show_gap);
        // Keeps taps from toggling the box twice, once from the box and once from the row.
        mShowGap.setClickable(false);
        mShowGap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "1" or "0" to moduleInfo and marks the page edited only when the value
                // actually changes.
                if (moduleInfo != null) {
                    String show_gap = isChecked ? "1" : "0";
                    if (!show_gap.equals(moduleInfo.getShow_gap())) {
                        moduleInfo.setShow_gap(show_gap);
                        mEditChanged = true;
                    }
                }
            }
        });
        // The listener is attached first, so setChecked(true) fires it; with show_gap already "1"
        // nothing changes, and setChecked(false) on a fresh unchecked box does not fire it at all.
        mShowGap.setChecked(showGap);
        // Adds the gap header to the adapter, which initHeaderView never does for the same section
        // ids.
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void onBack() {
        // With unsaved edits the user is shown the back-confirm tip; otherwise the base class
        // handles back.
        if (mEditChanged) {
            showEditChangedTip(getString(R.string.shopdec_edit_changed_back));
        } else {
            super.onBack();
        }
    }

    private void onComplete() {
        // The completion logs are sent before validation, so they fire even when the entries turn
        // out incomplete.
        if ("401".equals(mAdType)) {
            // 流量统计
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021513, null, null,
                    new String[0]);
        } else if ("9".equals(mAdType)) {
            // 流量统计
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021515, null, null,
                    new String[0]);
            SendStatisticsLog.sendClickLog(LogModule.SHOP_DECORATED, R.string.flurry_100633, null, null,
                    new String[]{mAdTurnsCurScale});
        } else if ("10".equals(mAdType)) {
            // 流量统计
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021547, null, null,
                    new String[0]);
        }
        ArrayList<DecorateSectionInfo> content = mAdapter.getData();
        int count = content.size();
        // Stops at the first entry without an image path and shows the incomplete tip. Nothing is
        // stored or uploaded in that case.
        for (int i = 0; i < count; i++) {
            if (TextUtils.isEmpty(content.get(i).getImgpath())) {
                showContentIncompleteTip(getString(R.string.shopdec_ad_incomplete));
                return;
            }
        }
        // The adapter's list becomes the module content, and then the base class uploads the
        // images.
        moduleInfo.setContent(content);
        startUploadImage();
    }

    private void tryAddAnAd() {
        // count is taken before adding, so count + 1 is the new total, for example 9 + 1 reaching
        // 10 hides the footer.
        int count = mAdapter.getDataCount();
        // Sections 9, 421 and 422 add one entry tagged with type and scale, section 401 adds one
        // untagged entry, and other ids add nothing.
        if ("9".equals(mAdType)) {
            if (count < MAX_TURNS_AD) {
                // 流量统计
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021526, null, null,
                        new String[0]);
                DecorateSectionInfo newInfo = new DecorateSectionInfo();
                newInfo.setCurTurnsScale(mAdTurnsCurScale);
                newInfo.setAdType(mAdType);
                mAdapter.addItem(newInfo);
                mEditChanged = true;
                if (count + 1 >= MAX_TURNS_AD) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        } else if ("422".equals(mAdType)) {
            if (count < 10) {
                DecorateSectionInfo newInfo = new DecorateSectionInfo();
                newInfo.setCurTurnsScale(mAdTurnsCurScale);
                newInfo.setAdType(mAdType);
                mAdapter.addItem(newInfo);
                mEditChanged = true;
                if (count + 1 >= 10) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        } else if ("421".equals(mAdType)) {
            if (count < 10) {
                DecorateSectionInfo newInfo = new DecorateSectionInfo();
                newInfo.setCurTurnsScale(mAdTurnsCurScale);
                newInfo.setAdType(mAdType);
                mAdapter.addItem(newInfo);
                mEditChanged = true;
                if (count + 1 >= 10) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        } else if ("401".equals(mAdType)) {
            if (count < MAX_BIG_AD) {
                DecorateSectionInfo newInfo = new DecorateSectionInfo();
                mAdapter.addItem(newInfo);
                mEditChanged = true;
                if (count + 1 >= MAX_BIG_AD) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        } else if ("10".equals(mAdType)) {
            // Section 10 adds two blank entries in one step through addData.
            if (count < MAX_TWO_COLUMNS_AD) {
                // 流量统计
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021548, null, null,
                        new String[0]);
                List<DecorateSectionInfo> content = new ArrayList<>();
                content.add(new DecorateSectionInfo());
                content.add(new DecorateSectionInfo());
                mAdapter.addData(content);
                mEditChanged = true;
                if (count + 1 >= MAX_TWO_COLUMNS_AD) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onShiftUp(SectionBaseView view) {
        // The view reports its own index, and the adapter moves that entry up one place.
        mAdapter.moveUp(view.getIndex());
        mEditChanged = true;
    }

    @Override
    public void onRemove(SectionBaseView view) {
        // After removal the footer is shown again once the count drops below the type's limit; it
        // is never hidden here.
        mAdapter.removeItem(view.getIndex());
        mEditChanged = true;
        if ("9".equals(mAdType)) {
            if (mAdapter.getDataCount() < MAX_TURNS_AD) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else if ("422".equals(mAdType)) {
            if (mAdapter.getDataCount() < 10) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else if ("421".equals(mAdType)) {
            if (mAdapter.getDataCount() < 10) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else if ("401".equals(mAdType)) {
            if (mAdapter.getDataCount() < MAX_BIG_AD) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else if ("10".equals(mAdType)) {
            if (mAdapter.getDataCount() < MAX_TWO_COLUMNS_AD) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEditImage(SectionBaseView view) {
        // 流量统计
        if ("401".equals(mAdType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021516, null, null,
                    new String[0]);
        } else if ("9".equals(mAdType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021521, null, null,
                    new String[0]);
        }

        // Remembers which entry the picked image belongs to before the selector opens, because the
        // result arrives later in onActivityResult or handleMessage.
        mOperateViewIndex = view.getIndex();
        showSelectImageDialog(mAdType);
        // Refreshes mFunction from the section id so the selection logs sent after this carry the
        // right label.
        if ("401".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_big);
        } else if ("9".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_turn);
        } else if ("422".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_edit_turn_ad_big);
        } else if ("421".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_edit_turn_ad_small);
        } else if ("10".equals(mAdType)) {
            mFunction = getString(R.string.shopdec_ad_two_columns);
        }
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024006, null,
                mFunction, new String[0]);
    }

    @Override
    protected void selectImageDialogCanceled() {
        // Cancel log for the image selector, tagged with the current mFunction label.
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005,
                null, mFunction, new String[]{getString(R.string.shopdec_cancel)});
    }

    @Override
    public void onEditLink(SectionBaseView view) {
        // 流量统计
        if ("401".equals(mAdType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021518, null, null,
                    new String[0]);
        } else if ("9".equals(mAdType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021523, null, null,
                    new String[0]);
        } else if ("10".equals(mAdType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021549, null, null,
                    new String[0]);
        }

        // Stores the target entry index before the link dialog opens; onLinkSuccess and
        // onAddWebLink write into that entry.
        mOperateViewIndex = view.getIndex();
        showAddLinkDialog();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    protected String getIdentifier() {
        String alias = getCurPageAlias();
        // Uses the page alias when there is one, else the fixed name "SDAdsPage".
        return !TextUtils.isEmpty(alias) ? alias : "SDAdsPage";
    }

    public void handleMessage(Intent intent) {
        // Expects a "source" extra and a JSON "data" extra with a "url" field; a missing or
        // malformed value throws and is caught and logged below.
        try {
            String source = intent.getStringExtra("source");
            String data = intent.getStringExtra("data");
            JSONObject jsonObject = JSON.parseObject(data);
            String url = jsonObject.getString("url");
            // Only the sampleImage source is handled: its url becomes the edited entry's image
            // path directly, without cropping.
            if ("sampleImage".equals(source)) {
                if (mOperateViewIndex >= 0) {
                    // 流量统计
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null,
                            mFunction, new String[]{getString(R.string.shopdec_select_image_sample)});

                    DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                    if (info != null) {
                        info.setImgpath(url);
                        mAdapter.notifyDataSetChanged();
                        mEditChanged = true;
                    }
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleAdActivity handleMessage exception!", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Stays false unless a crop is started; when false, the picked path is used as it is.
            boolean bAdCropped = false;
            // 选择图片结果
            if (requestCode == REQ_EDIT_IMAGE) {
                if (data == null) {
                    return;
                }
                // Uses only the first chosen path; a null intent or an empty result ends handling
                // with no change.
                ArrayList<String> result = Piston.forChoosePath(data);
                if (result == null || result.isEmpty()) {
                    return;
                }
                String from = Piston.forChooseSrc(data);
                if ("extra_result_src_camera".equals(from)) {
                    // 流量统计
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null,
                            mFunction, new String[]{getString(R.string.shopdec_select_image_camera)});
                } else if ("extra_result_src_album".equals(from)) {
                    // 流量统计
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null,
                            mFunction, new String[]{getString(R.string.shopdec_select_image_album)});
                }
                String imgpath = result.get(0);
                // Only sections 9 and 10, or another id not listed here, are cropped, and only
                // when external storage is ready. Sections 401, 421 and 422 keep the original
                // image.
                if (!"401".equals(mAdType) && !"422".equals(mAdType) && !"421".equals(mAdType)
                        && WDDeviceUtils.isSdcardReady()) {
                    // Crop size 1080x810 by default, 540x405 for section 10; section 9 derives the
                    // height from its scale.
                    int cropWidth = 1080;
                    int cropHeight = 810;
                    if ("10".equals(mAdType)) {
                        cropWidth = 540;
                        cropHeight = 405;
                    }
                    if ("9".equals(mAdType)) {
                        try {
                            // Height equals scale height times 1080 over scale width in integer
                            // math: "4:3" gives 3*1080/4 = 810 and "16:9" gives 9720/16 = 607. A
                            // non-numeric part keeps 810.
                            String[] wholeScale = mAdTurnsCurScale.split(":");
                            int scaleWidth = Integer.parseInt(wholeScale[0]);
                            cropHeight = Integer.parseInt(wholeScale[1]) * cropWidth / scaleWidth;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    mTempImagePath = getTempOutputPath();
                    // GIF files and an empty temp path skip cropping, which leaves bAdCropped
                    // false so the original path is applied below.
                    if (!TextUtils.isEmpty(mTempImagePath) && !DecorateUtil.isGifFile(imgpath)) {
                        Uri outputUri = Uri.fromFile(new File(mTempImagePath));
                        Uri sourceUri = Uri.fromFile(new File(imgpath));
                        bAdCropped = cropImage(sourceUri, cropWidth, cropHeight, outputUri);
                    }
                }

                // When a crop was started the entry is updated later in the 6709 branch; otherwise
                // the picked path is applied now.
                if (!bAdCropped && mOperateViewIndex >= 0) {
                    if ("422".equals(mAdType) || "421".equals(mAdType)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the image's size from its header. For sections 421 and 422 an
                        // image taller than three times its width is rejected with a toast, for
                        // example 500x1600 is refused while 500x1500 is accepted.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imgpath, options);
                        int imgWidth = options.outWidth;
                        int imgHeight = options.outHeight;
                        // When the size cannot be read, outWidth is not positive, so the check
                        // passes and the image is kept.
                        if (imgWidth > 0 && imgHeight > imgWidth * 3) {
                            ToastManager.appDefaultToast(this, "图片过高，图片的高度不能大于宽的3倍");
                            return;
                        }
                    }

                    DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                    if (info != null) {
                        info.setImgpath(imgpath);
                        mAdapter.notifyDataSetChanged();
                        mEditChanged = true;
                    }

                    // 流量统计
                    if ("401".equals(mAdType)) {
                        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021517,
                                null, null, new String[0]);
                    } else if ("9".equals(mAdType)) {
                        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021522,
                                null, null, new String[0]);
                    }
                }
            } else if (requestCode == 6709) {
                // 裁剪结果
                if (!TextUtils.isEmpty(mTempImagePath) && mOperateViewIndex >= 0) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021522,
                            null, null, new String[0]);
                    DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                    if (info != null) {
                        info.setImgpath(mTempImagePath);
                        mAdapter.notifyDataSetChanged();
                        mEditChanged = true;
                    }
                }
            }
        } else if (requestCode == REQ_EDIT_IMAGE) {
            // 流量统计
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null,
                    mFunction, new String[]{getString(R.string.shopdec_cancel)});
        }
    }

    @Override
    public void onAddWebLink(String webUrl, String type) {
        // An empty URL is ignored. The link info is replaced by an empty object, which drops any
        // product, category or note details stored on the entry before.
        if (!TextUtils.isEmpty(webUrl) && mOperateViewIndex >= 0) {
            DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
            if (info != null) {
                info.setLinktype(type);
                info.setUrl(webUrl);
                info.setProxy_linkinfo(new DecorateSectionLinkInfo());
                mAdapter.notifyDataSetChanged();
                mEditChanged = true;
            }
        }
    }

    private void showScalesDialog() {
        // With no configured scales the header tap does nothing.
        if (mAdTurnsScales == null || mAdTurnsScales.size() == 0) {
            return;
        }
        // Built once and reused, so the item list is fixed at first use.
        if (mTurnsScalesDialog == null) {
            BottomSheetSelectorDialog.Builder itemsBuilder =
                    new BottomSheetSelectorDialog.Builder(this);
            itemsBuilder.setItems(mAdTurnsScales);
            itemsBuilder.setNegativeButton("取消", null, true);
            itemsBuilder.setHideable(false);
            itemsBuilder.setCloseEnable(false);
            itemsBuilder.setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing the current scale does nothing; any other choice marks the page
                    // edited even if the confirm dialog that follows is declined.
                    if (mAdTurnsScales.get(which).equals(mAdTurnsCurScale)) {
                        return;
                    }
                    mEditChanged = true;
                    boolean showDialog = false;
                    int count = mAdapter.getDataCount();
                    for (int i = 0; i < count; i++) {
                        // Any entry with an image path routes the change through the confirm
                        // dialog; if none has one, the new scale is applied directly to the
                        // header, moduleInfo and every entry.
                        if (!TextUtils.isEmpty(mAdapter.getData().get(i).getImgpath())) {
                            showDialog = true;
                            break;
                        }
                    }
                    if (showDialog) {
                        showScaleChangeDialog(mAdTurnsScales.get(which));
                    } else {
                        if (mTurnsCurScaleText != null) {
                            mTurnsCurScaleText.setText(mAdTurnsScales.get(which));
                        }
                        mAdTurnsCurScale = mAdTurnsScales.get(which);
                        moduleInfo.setCurrentScale(mAdTurnsCurScale);
                        for (int i = 0; i < mAdapter.getDataCount(); i++) {
                            mAdapter.getData().get(i).setCurTurnsScale(mAdTurnsCurScale);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            mTurnsScalesDialog = itemsBuilder.create();
        }
        mTurnsScalesDialog.show();
    }

    private void showScaleChangeDialog(final String scale) {
        // On confirm the entries are replaced by the same number of blank entries with the new
        // scale, which drops their images and links; "暂不切换" keeps everything unchanged.
        mScaleChangeDialog = new TextAlertDialog.Builder(this)
                .setMessage("切换比例需重新上传图片")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mTurnsCurScaleText != null) {
                            mTurnsCurScaleText.setText(scale);
                        }
                        mAdTurnsCurScale = scale;
                        moduleInfo.setCurrentScale(mAdTurnsCurScale);
                        int count = mAdapter.getDataCount();
                        mAdapter.getData().clear();
                        for (int i = 0; i < count; i++) {
                            DecorateSectionInfo info = new DecorateSectionInfo();
                            info.setAdType(mAdType);
                            info.setCurTurnsScale(mAdTurnsCurScale);
                            mAdapter.getData().add(info);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("暂不切换", null)
                .create();
        // Back and outside taps cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        mScaleChangeDialog.setCancelable(false);
        mScaleChangeDialog.setCanceledOnTouchOutside(false);
        mScaleChangeDialog.show();
    }

    @Override
    public void onLinkSuccess(String title, String type, String content, String extras, Intent data) {
        // The base class handles the result first; this method then copies the chosen link into
        // the entry at mOperateViewIndex by link type.
        super.onLinkSuccess(title, type, content, extras, data);
        if ("1".equals(type)) {
            // 商品链接
            final TypeReference<List<DecorateGoods>> typeReference =
                    new TypeReference<List<DecorateGoods>>() {
                    };
            DecorateGoods goodsModel = null;
            if (!TextUtils.isEmpty(content)) {
                // Product content is a JSON array and only its first item is used; a null or empty
                // list links nothing.
                List<DecorateGoods> goodsList = JSON.parseObject(content, typeReference);
                if (goodsList != null && !goodsList.isEmpty()) {
                    goodsModel = goodsList.get(0);
                }
            }
            if (goodsModel != null && mOperateViewIndex >= 0) {
                DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                if (info != null) {
                    DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                    linkInfo.setItemID(goodsModel.getItemID());
                    linkInfo.setImg(goodsModel.getImg());
                    linkInfo.setSrc_img(goodsModel.getSrc_img());
                    linkInfo.setItemName(goodsModel.getItemName());
                    linkInfo.setPrice(goodsModel.getPrice());
                    linkInfo.setPriceKill(goodsModel.getPriceKill());
                    linkInfo.setDiscount(goodsModel.getDiscount());
                    linkInfo.setSold(goodsModel.getSold());
                    linkInfo.setStock(goodsModel.getStock());
                    linkInfo.setUrl(goodsModel.getH5url());
                    linkInfo.setStatus(goodsModel.getStatus());

                    // The entry's id, name and URL come from the product, and the full product
                    // snapshot is kept in proxy_linkinfo.
                    info.setId(linkInfo.getItemID());
                    info.setLinktype(type);
                    info.setLinkname(linkInfo.getItemName());
                    info.setUrl(linkInfo.getUrl());
                    info.setProxy_linkinfo(linkInfo);
                    mAdapter.notifyDataSetChanged();
                    mEditChanged = true;
                }
            }
        } else if ("2".equals(type)) {
            // 添加分类
            if (!TextUtils.isEmpty(content) && mOperateViewIndex >= 0) {
                DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                if (info != null) {
                    DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                    try {
                        // A parse failure is logged, and the entry still gets a link info with
                        // only the fields set before the failure.
                        JSONObject cateJson = JSON.parseObject(content);
                        linkInfo.setCate_id(cateJson.getString("cate_id"));
                        linkInfo.setCate_name(cateJson.getString("cate_name"));
                        linkInfo.setCate_item_num(cateJson.getString("cate_item_num"));
                        linkInfo.setUrl(cateJson.getString("listUrl"));
                    } catch (Exception e) {
                        logger.e("onActivityResult cate link json exception", e);
                    }

                    info.setId(linkInfo.getCate_id());
                    info.setLinktype(type);
                    info.setLinkname(linkInfo.getCate_name());
                    info.setUrl(linkInfo.getUrl());
                    info.setProxy_linkinfo(linkInfo);
                    mAdapter.notifyDataSetChanged();
                    mEditChanged = true;
                }
            }
        } else if ("3".equals(type)) {
            // 添加微店笔记
            if (!TextUtils.isEmpty(content)) {
                final TypeReference<DecorateQualatorNotesListItem> notesTypeRef =
                        new TypeReference<DecorateQualatorNotesListItem>() {
                        };
                // Note content is a single JSON object; the entry's id, title and URL come from
                // it.
                DecorateQualatorNotesListItem notesModel =
                        JSON.parseObject(content, notesTypeRef);
                if (notesModel != null && mOperateViewIndex >= 0) {
                    DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                    if (info != null) {
                        DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                        linkInfo.setDiary_id(notesModel.getId());
                        linkInfo.setTitle(notesModel.getTitle());
                        linkInfo.setClick_num(notesModel.getClick_num());
                        linkInfo.setPraise(notesModel.getPraise());
                        linkInfo.setImage(notesModel.getShare_img());
                        linkInfo.setUrl(notesModel.getUrl());

                        info.setId(notesModel.getId());
                        info.setLinktype(type);
                        info.setLinkname(notesModel.getTitle());
                        info.setUrl(notesModel.getUrl());
                        info.setProxy_linkinfo(linkInfo);
                        mAdapter.notifyDataSetChanged();
                        mEditChanged = true;
                    }
                }
            }
        } else if ("4".equals(type) || "17".equals(type) || "18".equals(type)
                || "19".equals(type) || "20".equals(type)) {
            // 添加自定义链接
            onAddWebLink(content, type);
        } else if ("21".equals(type) || "22".equals(type)) {
            // 会员卡链接
            if (!TextUtils.isEmpty(extras) && !TextUtils.isEmpty(content)
                    && mOperateViewIndex >= 0) {
                try {
                    DecorateSectionInfo info = mAdapter.getDataItem(mOperateViewIndex);
                    if (info != null) {
                        info.setLinktype(type);
                        info.setUrl(content);
                        info.setProxy_linkinfo(new DecorateSectionLinkInfo());

                        // The card name becomes the link title, and the card id is copied as text
                        // when present.
                        ShopMemberCardInfo shopMemberCardInfo =
                                new Gson().fromJson(extras, ShopMemberCardInfo.class);
                        if (shopMemberCardInfo != null) {
                            info.getProxy_linkinfo().setLinkTitle(shopMemberCardInfo.getName());
                            if (shopMemberCardInfo.getMemberCardId() != null) {
                                info.getProxy_linkinfo().setCardId(shopMemberCardInfo.getMemberCardId().toString());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mEditChanged = true;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onLinkClick(String title, String type, String content, Intent data) {
        // The base class handles the click; this method adds only the click logs for product and
        // category links in sections 401, 9 and 10.
        super.onLinkClick(title, type, content, data);
        if ("1".equals(type)) {
            // 点击添加商品链接
            if ("401".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021519, null, null,
                        new String[0]);
            } else if ("9".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021524, null, null,
                        new String[0]);
            } else if ("10".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021550, null, null,
                        new String[0]);
            }
        } else if ("2".equals(type)) {
            // 点击添加分类
            if ("401".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021520, null, null,
                        new String[0]);
            } else if ("9".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021525, null, null,
                        new String[0]);
            } else if ("10".equals(mAdType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021551, null, null,
                        new String[0]);
            }
        }
    }
}
