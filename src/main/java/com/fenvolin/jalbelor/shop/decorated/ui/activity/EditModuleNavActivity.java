/*
 * Edits a shop navigation-bar module as either an image navigation (type "7") or a text navigation
 * (types "12" and "1304"), with one adapter holding the section list. onCreate reads the
 * configured image-count range and then builds either an edit session from the module's existing
 * sections or a fresh module with blank sections. The footer button adds sections up to a per-type
 * limit, and removals make it visible again. The image, link and sample-image callbacks write into
 * the section at mOperateViewIndex, which onEditImage or onEditLink sets. The Done button
 * validates every section, stores them in moduleInfo, and then uploads images (image nav) or
 * completes directly.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.NavImageAdapter;
import com.fenvolin.jalbelor.shop.decorated.adapter.NavNameAdapter;
import com.fenvolin.jalbelor.shop.decorated.adapter.NavSectionAdapter;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateQualatorNotesListItem;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ShopMemberCardInfo;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑导航栏版块
 */
public class EditModuleNavActivity extends EditModuleBaseActivity<SectionBaseView> implements View.OnClickListener {

    /**
     * Hard cap on sections for text types "12" and "1304"; when the count reaches it, the add
     * footer is hidden.
     */
    private static final int MAX_NAV_TEXT_ITEMS = 20;
    /**
     * Item limit given to NavSectionAdapter for text types other than "12", which in practice
     * means "1304".
     */
    private static final int DEFAULT_NAV_TEXT_ITEMS = 8;
    /**
     * Item limit passed to the adapter for type "12" only. Type "1304" uses DEFAULT_NAV_TEXT_ITEMS.
     */
    private static final int NAV_TEXT_ITEMS_12 = 15;

    /**
     * Fixed image-box count used when no valid min/max range is configured: it sets how many blank
     * boxes are created and the adapter's minimum deletable index.
     */
    private int imageNavCount = 4;  //图片导航数量
    /**
     * Stays 0 unless getImageNavNum returns a valid {min, max} pair; the add-more mode needs both
     * this value and the maximum to be nonzero.
     */
    private int imageNavCountMin = 0;  //图片导航数量的最小值
    /**
     * Upper bound for image sections in add-more mode; while it is 0, tryAddAnImageNav can never
     * add a section.
     */
    private int imageNavCountMax = 0;  //图片导航数量的最大值

    private ScrollView mScrollView;
    private LinearLayout mContentView;
    private LinearLayout mFooterView;
    /**
     * Holds either a NavSectionAdapter (text types) or a NavImageAdapter, chosen by initViewData;
     * every section read, add and remove goes through it.
     */
    private NavNameAdapter mAdapter;
    /**
     * "7" means image navigation and "12"/"1304" mean text navigation; most branches in this class
     * switch on this value.
     */
    private String mNavType;
    /**
     * Index of the section whose image or link is being edited; it is set before a dialog opens
     * and read back by the result callbacks to find the section to update.
     */
    private int mOperateViewIndex;
    private TextView mBtn;
    /**
     * Crop output file path; it is set before cropImage and read back when the crop result
     * arrives.
     */
    private String mTempImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_module_nav_activity);
        // The right-hand Done action runs validation and saving through onComplete.
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        mScrollView = findViewById(R.id.scroll_view);
        mContentView = findViewById(R.id.content_view);
        mFooterView = findViewById(R.id.footer_view);
        // The footer's add button routes to onClick, which adds a text or image section depending
        // on mNavType.
        findViewById(R.id.btn_text).setOnClickListener(this);
        // Must run before initViewData, because both init paths read imageNavCountMin/Max to pick
        // limits and the number of blank boxes.
        initImageNavCount();
        initViewData();
    }

    /**
     * 初始化图片导航的数量（包括最大数量和最小数量）
     */
    protected void initImageNavCount() {
        int[] imageNavNum = getImageNavNum();
        // Only a pair with max greater than min is accepted: {2, 8} gives min 2 and max 8, while
        // {4, 4} or a null array leaves both at 0.
        if(imageNavNum != null && imageNavNum.length == 2 && imageNavNum[1] > imageNavNum[0]) {
            imageNavCountMin = imageNavNum[0];
            imageNavCountMax = imageNavNum[1];
        }
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_edit_nav);
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    private void initViewData(){
        // Edit mode needs a module of type "3" with non-empty content; a type-"3" module without
        // content keeps its section_id but is rebuilt as a new module.
        if (moduleInfo != null && "3".equals(moduleInfo.getType())) {  //编辑
            String navType = moduleInfo.getSection_id();
            List<DecorateSectionInfo> sections = moduleInfo.getContent();
            if(sections != null && !sections.isEmpty()) {
                editModeInit(navType, sections);
            } else {
                insertModeInit(navType);
            }
        } else {  //新增导航栏时，默认是图片导航
            insertModeInit("7");
        }
    }

    private void editModeInit(String navType, List<DecorateSectionInfo> sections) {
        mNavType = navType;
        // Text navigation: the footer is shown only while fewer than MAX_NAV_TEXT_ITEMS sections
        // exist.
        if ("12".equals(mNavType) || "1304".equals(mNavType)) {
            if (sections.size() >= MAX_NAV_TEXT_ITEMS) {
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.VISIBLE);
            }
            mAdapter = new NavSectionAdapter(EditModuleNavActivity.this, mContentView, this);
            int navTextItemsViewType = DEFAULT_NAV_TEXT_ITEMS;  //8坑导航栏布局
            if ("12".equals(mNavType)) {
                navTextItemsViewType = NAV_TEXT_ITEMS_12;  //15坑导航栏布局
            }
            ((NavSectionAdapter) mAdapter).setNavItemLimit(navTextItemsViewType);
        } else {  //图文导航
            mAdapter = new NavImageAdapter(EditModuleNavActivity.this, mContentView, this);
            // Add-more mode needs both bounds nonzero; a range of {0, 5} passes initImageNavCount
            // but still falls to the fixed-count branch here because the minimum is 0.
            if (imageNavCountMax != 0 && imageNavCountMin != 0) {  //最大值和最小值都不为0
                mAdapter.setMinDeletableIndex(imageNavCountMin);
                if (sections.size() >= imageNavCountMax) {
                    mFooterView.setVisibility(View.GONE);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                }
            } else {
                // Fixed mode: the footer stays hidden, and because imageNavCountMax is 0 neither
                // add nor remove will show it.
                mAdapter.setMinDeletableIndex(imageNavCount);
                mFooterView.setVisibility(View.GONE);
            }

        }
        // Sections are added only after the limits and minimum deletable index have been set on
        // the adapter.
        mAdapter.addSections(sections);
    }

    private void insertModeInit(String navType) {
        // A null or empty section_id defaults to image navigation.
        mNavType = TextUtils.isEmpty(navType) ? "7" : navType;
        // Replaces moduleInfo with a fresh type-"3" module, so onComplete writes sections into
        // this new object and not into the one passed in.
        moduleInfo = new DecorateModuleInfo();
        moduleInfo.setType("3");
        moduleInfo.setSection_id(mNavType);
        if (isImageNav(mNavType)) {
            mAdapter = new NavImageAdapter(EditModuleNavActivity.this, mContentView, this);
            List<DecorateSectionInfo> list = new ArrayList<>();
            if (imageNavCountMax != 0 && imageNavCountMin != 0) {  //最大值和最小值都不为0时，添加更多可见
                mAdapter.setMinDeletableIndex(imageNavCountMin);
                mFooterView.setVisibility(View.VISIBLE);
                //默认图文导航出现最小图文数量的小盒子
                for (int i = 0; i < imageNavCountMin; i++) {
                    list.add(new DecorateSectionInfo());
                }
            } else {
                mAdapter.setMinDeletableIndex(imageNavCount);
                mFooterView.setVisibility(View.GONE);
                //默认图文导航出现4个小盒子
                for (int i = 0; i < imageNavCount; i++) {
                    list.add(new DecorateSectionInfo());
                }
            }
            mAdapter.addSections(list);
        } else {
            // Text navigation starts with a single blank entry and the add footer visible.
            mFooterView.setVisibility(View.VISIBLE);
            mAdapter = new NavSectionAdapter(EditModuleNavActivity.this, mContentView, this);
            int navTextItemsViewType = DEFAULT_NAV_TEXT_ITEMS;
            if ("12".equals(mNavType)) {
                navTextItemsViewType = NAV_TEXT_ITEMS_12;
            }
            ((NavSectionAdapter) mAdapter).setNavItemLimit(navTextItemsViewType);
            List<DecorateSectionInfo> list = new ArrayList<>();
            list.add(new DecorateSectionInfo());
            mAdapter.addSections(list);
        }
    }

    private boolean isImageNav(String type) {
        return "7".equals(type);
    }

    @Override
    public void onClick(View v) {
        // Any type other than "7" is treated as text here, although tryAddAnTextNav itself only
        // adds for "12" and "1304".
        if (!isImageNav(mNavType)) {
            tryAddAnTextNav();
        } else {
            tryAddAnImageNav();
        }
    }

    @Override
    protected void onBack() {
        // Leaving with unsaved adapter changes shows a confirmation tip instead of closing.
        if(mAdapter.hasUnsavedChanges()) {
            showEditChangedTip(getString(R.string.shopdec_edit_changed_back));
        } else {
            super.onBack();
        }
    }

    private void onComplete() {
        if (isImageNav(mNavType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021511, null, null);
        } else {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021539, null, null);
        }
        // Each section must pass validation; the first failure shows a message and stops the save,
        // so nothing is stored in moduleInfo.
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            DecorateSectionInfo section = mAdapter.getSection(i);
            // A null section, a text item with an empty title, or an image item with an empty
            // image path counts as incomplete; image items do not need a title.
            if(section == null || (!isImageNav(mNavType) && TextUtils.isEmpty(section.getTitle()))
                    || (isImageNav(mNavType) && TextUtils.isEmpty(section.getImgpath()))) {
                showContentIncompleteTip(getString(R.string.shopdec_nav_incomplete));
                return;
            } else if (!isImageNav(mNavType) && TextUtils.isEmpty(section.getTitle().trim())) {
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_nav_name_empty_tip);
                return;
            }
            // A null URL (no link chosen) is stored as an empty string in the saved content.
            if (section != null && section.getUrl() == null) {  //link为空时,url改为空串
                section.setUrl("");
            }
        }
        // Content is written into moduleInfo before the upload or completion step runs, so that
        // step sees the validated sections.
        moduleInfo.setContent(mAdapter.getSections());
        if (isImageNav(mNavType)) {//图文导航可能需要上传图片,上传成功再保存
            startUploadImage();
        } else {
            complete();
        }
    }

    private void tryAddAnTextNav() {
        int count = mAdapter.getItemCount();
        // With 19 sections, one is added, the count becomes 20, and the footer hides; at 20, the
        // click does nothing.
        if (("12".equals(mNavType) || "1304".equals(mNavType)) && count < MAX_NAV_TEXT_ITEMS) {
            DecorateSectionInfo section = new DecorateSectionInfo();
            mAdapter.addSection(section);
            count += 1;
            if (count >= MAX_NAV_TEXT_ITEMS) {
                mFooterView.setVisibility(View.GONE);
            }
            // Queued on the view so the scroll runs after the new section's layout, bringing the
            // added item into view.
            mScrollView.post(new Runnable() {

                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    private void tryAddAnImageNav() {
        int count = mAdapter.getItemCount();
        // In fixed mode imageNavCountMax is 0, so count < 0 is false and no section is ever added.
        if ("7".equals(mNavType) && count < imageNavCountMax) {
            DecorateSectionInfo section = new DecorateSectionInfo();
            mAdapter.addSection(section);
            count += 1;
            if (count >= imageNavCountMax) {
                mFooterView.setVisibility(View.GONE);
            }
            mScrollView.post(new Runnable() {

                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onRemove(SectionBaseView section) {
        // Removal is applied only for the known text and image types; for any other mNavType the
        // remove request is ignored.
        if ("12".equals(mNavType) || "1304".equals(mNavType)) {
            mAdapter.removeSection(section.getIndex());
            if (mAdapter.getItemCount() < MAX_NAV_TEXT_ITEMS) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
        if ("7".equals(mNavType)) {
            mAdapter.removeSection(section.getIndex());
            if (mAdapter.getItemCount() < imageNavCountMax) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEditImage(SectionBaseView section) {
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021527, null, null);
        // Remembers which section the chosen image belongs to; onActivityResult and handleMessage
        // read this index.
        mOperateViewIndex = section.getIndex();
        showSelectImageDialog(mNavType);
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024006, null, getString(R.string.shopdec_nav_image_label));
    }

    @Override
    protected void selectImageDialogCanceled() {
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, getString(R.string.shopdec_nav_image_label), getString(R.string.shopdec_cancel));
    }

    @Override
    public void onEditLink(SectionBaseView section) {
        if (isImageNav(mNavType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021530, null, null);
        } else {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021541, null, null);
        }
        // Remembers the target section for the link callbacks onLinkSuccess and onAddWebLink.
        mOperateViewIndex = section.getIndex();
        showAddLinkDialog();
    }

    @Override
    protected String getIdentifier() {
        // Falls back to the fixed page name when no page alias is set.
        String identifier = getCurPageAlias();
        return TextUtils.isEmpty(identifier)?"SDNavigationTextPage":identifier;
    }

    /**
     * Receives a sample-image choice as an intent whose "data" extra is JSON with a "url" field; a
     * missing or malformed payload throws inside the try and is only logged.
     */
    public void handleMessage(Intent intent) {
        try {
            String source = intent.getStringExtra("source");
            String data = intent.getStringExtra("data");
            JSONObject json = new JSONObject(data);
            String imgUrl = json.optString("url");
            // Only the "sampleImage" source updates a section, and it sets the image path to the
            // sample's URL without cropping.
            if ("sampleImage".equals(source) && mOperateViewIndex >= 0) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, getString(R.string.shopdec_nav_image_label), getString(R.string.shopdec_select_image_sample));
                DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                if(section != null) {
                    section.setImgpath(imgUrl);
                    mAdapter.refreshSection(mOperateViewIndex);
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleNavActivity handleMessage exception!", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_EDIT_IMAGE) {  //选择图片
                if(data != null) {
                    // Only the first chosen path is used, even if the picker returned several.
                    ArrayList<String> paths = Piston.forChoosePath(data);
                    if(paths != null && !paths.isEmpty()) {
                        String fromSrc = Piston.forChooseSrc(data);
                        if("extra_result_src_camera".equals(fromSrc)) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, getString(R.string.shopdec_nav_image_label), getString(R.string.shopdec_select_image_camera));
                        } else if("extra_result_src_album".equals(fromSrc)) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, getString(R.string.shopdec_nav_image_label), getString(R.string.shopdec_select_image_album));
                        }
                        boolean setCut = false;
                        String imagePath = paths.get(0);
                        // Cropping needs the SD card, a non-empty temp output path and a non-GIF
                        // source; GIF files always keep their original path.
                        if (WDDeviceUtils.isSdcardReady()) {
                            mTempImagePath = getTempOutputPath();
                            if (!TextUtils.isEmpty(mTempImagePath) && !DecorateUtil.isGifFile(imagePath)) {
                                Uri outUri = Uri.fromFile(new File(mTempImagePath));
                                Uri inUri = Uri.fromFile(new File(imagePath));
                                // Asks for a 280 by 280 crop written to mTempImagePath; the
                                // section is updated later, when the crop result arrives.
                                setCut = cropImage(inUri, 280, 280, outUri);
                            }
                        }
                        // If the crop was not started, the picked file path is used directly as
                        // the section's image.
                        if (!setCut && mOperateViewIndex >= 0) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021528, null, null);
                            DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                            if (section != null) {
                                section.setImgpath(imagePath);
                                mAdapter.refreshSection(mOperateViewIndex);
                            }
                        }
                    }
                }
            } else if (requestCode == 6709) {  //裁剪图片
                if (!TextUtils.isEmpty(mTempImagePath) && mOperateViewIndex >= 0) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021528, null, null);
                    DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                    if (section != null) {
                        section.setImgpath(mTempImagePath);
                        mAdapter.refreshSection(mOperateViewIndex);
                    }
                }
            }
        } else {
            // Only a cancelled image pick is logged; other cancelled requests are ignored.
            if (requestCode == REQ_EDIT_IMAGE) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, getString(R.string.shopdec_nav_image_label), getString(R.string.shopdec_cancel));
            }
        }
    }

    @Override
    public void onAddWebLink(String url, String linkType){
        // Used for web-style links: it sets the link type and URL and attaches an empty link-info
        // object, so no goods or category details are kept.
        if(!TextUtils.isEmpty(url) && mOperateViewIndex >= 0) {
            DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
            if(section != null) {
                section.setLinktype(linkType);
                section.setUrl(url);
                section.setProxy_linkinfo(new DecorateSectionLinkInfo());
                mAdapter.refreshSection(mOperateViewIndex);
            }
        }
    }

    @Override
    public void onLinkSuccess(String title, String linkType, String extra, String token, Intent data) {
        super.onLinkSuccess(title, linkType, extra, token, data);
        // Goods link: extra is a JSON array of goods, and only its first element is used.
        if ("1".equals(linkType)) {  //商品
            DecorateGoods goodsItem = null;
            if (!TextUtils.isEmpty(extra)) {
                List<DecorateGoods> goods = JSON.parseObject(extra, new TypeReference<List<DecorateGoods>>() {
                }, new Feature[0]);
                if (goods != null && !goods.isEmpty()) {
                    goodsItem = goods.get(0);
                }
            }
            if (goodsItem != null && mOperateViewIndex >= 0) {
                DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                if(section != null) {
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

                    // The section's id, link name and URL are copied from the link info, so the
                    // goods' H5 URL becomes the navigation target.
                    section.setId(linkInfo.getItemID());
                    section.setLinktype(linkType);
                    section.setLinkname(linkInfo.getItemName());
                    section.setUrl(linkInfo.getUrl());
                    section.setProxy_linkinfo(linkInfo);
                    mAdapter.refreshSection(mOperateViewIndex);
                }
            }
        } else if("2".equals(linkType)) {  //商品分类
            // Category link: extra is a JSON object carrying the category id, name, item count and
            // list URL.
            if(!TextUtils.isEmpty(extra) && mOperateViewIndex >= 0) {
                DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                if(section != null) {
                    DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                    // If parsing fails partway, the fields set so far are kept and the section is
                    // still updated with that partial link info.
                    try {
                        JSONObject json = new JSONObject(extra);
                        linkInfo.setCate_id(json.optString("cate_id"));
                        linkInfo.setCate_name(json.optString("cate_name"));
                        linkInfo.setCate_item_num(json.optString("cate_item_num"));
                        linkInfo.setUrl(json.optString("listUrl"));
                    } catch (Exception e) {
                        logger.e("onActivityResult cate link json exception", e);
                    }
                    section.setId(linkInfo.getCate_id());
                    section.setLinktype(linkType);
                    section.setLinkname(linkInfo.getCate_name());
                    section.setUrl(linkInfo.getUrl());
                    section.setProxy_linkinfo(linkInfo);
                    mAdapter.refreshSection(mOperateViewIndex);
                }
            }
        } else if ("3".equals(linkType)) {  //微店日记
            // Notes link: extra is a single JSON object whose id, title and URL become the
            // section's id, link name and target.
            if (!TextUtils.isEmpty(extra)) {
                DecorateQualatorNotesListItem diaryItem = JSON.parseObject(extra, new TypeReference<DecorateQualatorNotesListItem>() {}, new Feature[0]);
                if (diaryItem != null && mOperateViewIndex >= 0) {
                    DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                    if(section != null) {
                        DecorateSectionLinkInfo linkInfo = new DecorateSectionLinkInfo();
                        linkInfo.setDiary_id(diaryItem.getId());
                        linkInfo.setTitle(diaryItem.getTitle());
                        linkInfo.setClick_num(diaryItem.getClick_num());
                        linkInfo.setPraise(diaryItem.getPraise());
                        linkInfo.setImage(diaryItem.getShare_img());
                        linkInfo.setUrl(diaryItem.getUrl());
                        section.setId(diaryItem.getId());
                        section.setLinktype(linkType);
                        section.setLinkname(diaryItem.getTitle());
                        section.setUrl(diaryItem.getUrl());
                        section.setProxy_linkinfo(linkInfo);
                        mAdapter.refreshSection(mOperateViewIndex);
                    }
                }
            }
        } else if ("4".equals(linkType) || "17".equals(linkType) || "18".equals(linkType) || "19".equals(linkType) || "20".equals(linkType)) {
            onAddWebLink(extra, linkType);
        } else if (("21".equals(linkType) || "22".equals(linkType))) {  //会员卡
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(extra) && mOperateViewIndex >= 0) {
                try {
                    DecorateSectionInfo section = mAdapter.getSection(mOperateViewIndex);
                    if (section != null) {
                        section.setLinktype(linkType);
                        section.setUrl(extra);
                        section.setProxy_linkinfo(new DecorateSectionLinkInfo());
                        Gson gson = new Gson();
                        // Gson maps the token into ShopMemberCardInfo, and its name and id are
                        // copied onto the link info attached just above.
                        ShopMemberCardInfo memberCardInfo = gson.fromJson(token, ShopMemberCardInfo.class);
                        if (memberCardInfo != null) {
                            section.getProxy_linkinfo().setLinkTitle(memberCardInfo.getName());
                            // The card id is stored as its string form, and only when it is
                            // present.
                            if (memberCardInfo.getMemberCardId() != null) {
                                section.getProxy_linkinfo().setCardId(memberCardInfo.getMemberCardId().toString());
                            }
                        }
                        mAdapter.refreshSection(mOperateViewIndex);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onLinkClick(String title, String linkType, String extra, Intent data) {
        super.onLinkClick(title, linkType, extra, data);
        // Click handling here only logs statistics; goods and category links use different log
        // codes for image and text navigation.
        if ("1".equals(linkType)) {  //商品
            if (isImageNav(mNavType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021531, null, null);
            } else {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021542, null, null);
            }
        } else if("2".equals(linkType)) {  //商品分类
            if (isImageNav(mNavType)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021532, null, null);
            } else {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021543, null, null);
            }
        }
    }

    /**
     * Always requests the title bar for this screen.
     */
    protected boolean isNeedTitleBar() {
        return true;
    }
}
