/*
 * Edits a list module of diary notes. The module is normalised in initViewData and shown in a
 * RecyclerView with a header (style and list name) and a footer add button. Adding or editing an
 * item records the target index in mOperateViewIndex and calls addDiaryLink. The picked note comes
 * back as JSON in onActivityResult and is written into a new or existing DecorateSectionInfo.
 * Move, remove and result handling set mEditChanged, which, with the header's own change flag,
 * decides whether back shows a discard tip. Done writes style, title and items back into
 * moduleInfo before complete().
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.SectionDiaryAdapter;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateQualatorNotesListItem;
import com.fenvolin.jalbelor.shop.decorated.view.DiaryDisplayStyleEditView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微店笔记编辑页面
 */
public class EditModuleDiaryActivity extends EditModuleBaseActivity<SectionBaseView> {

    /**
     * Item cap: the footer is hidden once the count reaches this value, and tryAddDiary does
     * nothing at or above it.
     */
    private static final int MAX_DIARY_ITEMS = 10;
    /**
     * 微店笔记列表控件
     */
    private RecyclerView mRecyclerView;
    /**
     * 列表数据适配器
     */
    private SectionDiaryAdapter mAdapter;
    /**
     * 列表头部视图，包含标题和样式设置
     */
    private DiaryDisplayStyleEditView mHeaderView;
    /**
     * 列表底部，操作视图，包含添加微店笔记
     */
    private View mFooterView;
    /**
     * Index of the item being re-linked, or -1 when the next picked note should be appended; set
     * before every addDiaryLink call and read in onActivityResult.
     */
    private int mOperateViewIndex;
    /**
     * 模块是否变更标志
     */
    private boolean mEditChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021593, null, null, new String[0]);
        setContentView(R.layout.shopdec_edit_module_diary_activity);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        mRecyclerView = findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 15dp of bottom spacing below each child view the RecyclerView lays out.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = WDSystemUtils.dip2px(EditModuleDiaryActivity.this, 15.0F);
            }
        });
        // Must run after mRecyclerView is assigned, since initViewData sets the adapter on it.
        initViewData();
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_edit_diary);
    }

    private void initViewData() {
        // A missing module, or one whose type is not "9", is replaced with a fresh type "9" module
        // on section "901", so moduleInfo is non-null from here on.
        if(moduleInfo == null || !"9".equals(moduleInfo.getType())) {
            moduleInfo = new DecorateModuleInfo();
            moduleInfo.setType("9");
            moduleInfo.setSection_id("901");
        }
        // A type "9" module that arrived with an empty section id also falls back to "901".
        if(TextUtils.isEmpty(moduleInfo.getSection_id())) {
            moduleInfo.setSection_id("901");
        }
        // The adapter is created before setListHeader and setListFooter, because both add views to
        // it.
        mAdapter = new SectionDiaryAdapter(this, this);
        setListHeader(moduleInfo);
        setListFooter();
        final List data = moduleInfo.getContent();
        // For example, 10 items hide the add footer, while 9 items or null content leave it
        // visible.
        if(data != null && data.size() >= MAX_DIARY_ITEMS) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(data);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListHeader(DecorateModuleInfo moduleInfo) {
        mHeaderView = new DiaryDisplayStyleEditView(this);
        final String section_id = moduleInfo.getSection_id();
        // Maps section id to header style: "902" gives 2, and "901" or any other value gives 1;
        // onComplete applies the reverse mapping.
        if("901".equals(section_id)) {
            mHeaderView.setStyle(1);
        } else if("902".equals(section_id)) {
            mHeaderView.setStyle(2);
        } else {
            mHeaderView.setStyle(1);
        }
        mHeaderView.setListName(moduleInfo.getTitle());
        mAdapter.addHeaderView(mHeaderView);
    }

    private void setListFooter() {
        // The footer is wrapped in a LinearLayout container, and the container is what the adapter
        // holds; later visibility changes act on mFooterView inside it.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.shopdec_add_ad_footer_view, null);
        final TextView addBtn = mFooterView.findViewById(R.id.btn_text);
        addBtn.setText(R.string.shopdec_add_diary);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAddDiary();
            }
        });
        final LinearLayout container = new LinearLayout(this);
        container.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooterView(container);
    }


    @Override
    protected void onBack() {
        // Any move, removal, picked link or header edit leads to a confirmation tip instead of
        // leaving directly.
        if(mEditChanged || mHeaderView.isHeaderChanged()) {
            showEditChangedTip(getString(R.string.shopdec_edit_changed_back));
        } else {
            super.onBack();
        }
    }

    private void onComplete() {
        // Saving is refused with a tip when the list is null or empty.
        final ArrayList<DecorateSectionInfo> datas = mAdapter.getData();
        if(datas == null || datas.isEmpty()) {
            showContentIncompleteTip(getString(R.string.shopdec_diary_incomplete));
            return;
        }
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021595, null, null, new String[0]);
        final int style = mHeaderView.getStyle();
        // Header style back to section id; any style other than 1 or 2 is saved as "901".
        switch (style) {
            case 1:
                moduleInfo.setSection_id("901");
                break;
            case 2:
                moduleInfo.setSection_id("902");
                break;
            default:
                moduleInfo.setSection_id("901");
                break;
        }
        moduleInfo.setTitle(mHeaderView.getListName());
        // Module content is replaced by the adapter's current list before complete() is called.
        moduleInfo.setContent(datas);
        complete();
    }

    private void tryAddDiary() {
        // Guards against adding at the cap even if the footer is still reachable.
        if(mAdapter.getCount() < MAX_DIARY_ITEMS) {
            mOperateViewIndex = -1;
            addDiaryLink();
        }
    }

    @Override
    public void onShiftUp(SectionBaseView view) {
        // Reorders by the view's index, then marks the module as changed so back will warn.
        mAdapter.moveUp(view.getIndex());
        mEditChanged = true;
    }

    @Override
    public void onRemove(SectionBaseView view) {
        mAdapter.removeItem(view.getIndex());
        mEditChanged = true;
        // Dropping below the cap makes the add footer visible again.
        if(mAdapter.getCount() < MAX_DIARY_ITEMS) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEditLink(SectionBaseView view) {
        // Keeping the index makes the picked note replace this item in place instead of appending.
        mOperateViewIndex = view.getIndex();
        addDiaryLink();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_DIARY_LINK && data != null) {
            final String dataStr = data.getStringExtra("data");
            if(!TextUtils.isEmpty(dataStr)) {
                // The picked note arrives as a JSON string in the "data" extra; an empty string or
                // a null parse result is ignored.
                final DecorateQualatorNotesListItem noteLink = JSON.parseObject(dataStr, new TypeReference<DecorateQualatorNotesListItem>() {}, new Feature[0]);
                if(noteLink != null) {
                    DecorateSectionInfo info;
                    // Editing reuses the existing item; if getItem returns null, nothing is
                    // changed.
                    if(mOperateViewIndex >= 0) {
                        info = mAdapter.getItem(mOperateViewIndex);
                    } else {
                        info = new DecorateSectionInfo();
                    }
                    if(info != null) {
                        DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                        linkInfo.setDiary_id(noteLink.getId());
                        linkInfo.setTitle(noteLink.getTitle());
                        linkInfo.setClick_num(noteLink.getClick_num());
                        linkInfo.setPraise(noteLink.getPraise());
                        linkInfo.setImage(noteLink.getShare_img());
                        linkInfo.setUrl(noteLink.getUrl());
                        // Note id, title and url are set both on the section and on its nested
                        // link info; the image comes from the note's share_img.
                        info.setId(noteLink.getId());
                        info.setLinktype("3");
                        info.setLinkname(noteLink.getTitle());
                        info.setUrl(noteLink.getUrl());
                        info.setProxy_linkinfo(linkInfo);
                        // A new item must be added to the adapter, while an edited one is already
                        // in the list and only needs a refresh.
                        if(mOperateViewIndex < 0) {
                            mAdapter.addItem(info);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mEditChanged = true;
                        // Reaching the cap after an add hides the footer so no further items can
                        // be requested.
                        if(mAdapter.getCount() >= MAX_DIARY_ITEMS) {
                            mFooterView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
