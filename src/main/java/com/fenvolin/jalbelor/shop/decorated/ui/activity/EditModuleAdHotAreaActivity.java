/*
 * Edits a type "4" decoration module that shows one image with up to ten tappable hot areas, each
 * tied to a link. The module's first content entry holds the image path, and the hot areas stored
 * on it become child views of an area container sized to match the image. Images arrive from the
 * picker result or a sample-image message and go through loadImage and then setImage, which checks
 * the aspect ratio and rebuilds the areas. Link results arrive later through onEditLink and
 * onLinkSuccess. onComplete gathers each area's info back into the module before the image upload
 * starts.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateQualatorNotesListItem;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ShopMemberCardInfo;
import com.fenvolin.jalbelor.shop.decorated.view.HotAreaContainer;
import com.fenvolin.jalbelor.shop.decorated.view.HotAreaView;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.impl.DrawableTarget;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds the base editor to HotAreaView, so the base class's link-editing callbacks hand back the
 * hot area that was tapped.
 */
public class EditModuleAdHotAreaActivity extends
        EditModuleBaseActivity<HotAreaView> implements View.OnClickListener {


    /**
     * Section id of the module; it is passed to the image chooser and defaults to "411" when none
     * is known.
     */
    private String mAdType;
    /**
     * Drawable that was showing before the latest load began; it is used as the load placeholder
     * and restored if setImage rejects the new image.
     */
    private Drawable mLastAreaImage;
    private String mLastImgPath;
    /**
     * Cap on hot areas, enforced only when tryAddAnArea adds a new one; renderAreas restores
     * whatever count was saved.
     */
    private static final int MAX_AREAS = 10;

    private ImageView mAreaImage;
    /**
     * Hot area whose link is being edited; onEditLink sets it, and every link callback ignores its
     * result while this is still null.
     */
    private HotAreaView mActiveHotArea;
    private HotAreaContainer mAreaContainer;
    private View mAddView;
    private FrameLayout mEditView;
    private View mBottomView;
    private CheckBox mShowGap;
    private View mGapTopView;


    /**
     * setContentView must run before initViewData, which looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_module_ad_hot_area_activity);
        setCustomTitle(getString(R.string.shopdec_hot_area_add_module));
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        initViewData();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedLoadStatusView() {
        return true;
    }

    private void initViewData() {
        mBottomView = findViewById(R.id.bottom_view);
        mAddView = findViewById(R.id.add_view);
        mEditView = findViewById(R.id.edit_view);
        mAreaContainer = findViewById(R.id.area_container);
        mAreaImage = findViewById(R.id.area_image);
        mGapTopView = findViewById(R.id.show_gap_view);
        mAreaContainer.setOnSectionListener(this);
        findViewById(R.id.add_view).setOnClickListener(this);
        findViewById(R.id.change_image).setOnClickListener(this);
        findViewById(R.id.add_area).setOnClickListener(this);
        mGapTopView.setOnClickListener(this);
        SendStatisticsLog.sendUserLog(R.string.flurry_100237,null,null);

        mShowGap = findViewById(R.id.show_gap);
        // The box ignores direct taps; only the show_gap_view row flips it through onClick, and
        // the listener then writes the change.
        mShowGap.setClickable(false);
        mShowGap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The gap flag is kept as "1" or "0" and is written only when it differs from the
                // stored value.
                if (moduleInfo != null) {
                    String gap = isChecked ? "1" : "0";
                    if (!gap.equals(moduleInfo.getModule_gap())) {
                        moduleInfo.setModule_gap(gap);
                    }
                }
            }
        });

        // The listener is already attached, so restoring "1" writes the same value back; a null
        // module leaves the box unchecked.
        mShowGap.setChecked(moduleInfo != null && "1".equals(moduleInfo.getModule_gap()));

        // Edit mode is used only for a type "4" module whose first content entry has an image
        // path; anything else starts a fresh module.
        if (moduleInfo != null && "4".equals(moduleInfo.getType())) {
            String sectionId = moduleInfo.getSection_id();
            List<DecorateSectionInfo> content = moduleInfo.getContent();
            if (content == null || content.isEmpty()) {
                insertModeInit(sectionId);
                return;
            }
            DecorateSectionInfo sectionInfo = content.get(0);
            if (sectionInfo == null || TextUtils.isEmpty(sectionInfo.getImgpath())) {
                insertModeInit(sectionId);
                return;
            }
            editModeInit(sectionId, sectionInfo);
        } else {
            insertModeInit("411");
        }
    }

    /**
     * fromModule true leaves the module content untouched and lets setImage rebuild the saved hot
     * areas.
     */
    private void editModeInit(String sectionId, DecorateSectionInfo sectionInfo) {
        mAdType = sectionId;
        loadImage(sectionInfo.getImgpath(), true);
    }

    /**
     * This replaces moduleInfo with a new type "4" module, keeping the gap box's state. An empty
     * section id falls back to "411". Only the add-image view stays visible.
     */
    private void insertModeInit(String sectionId) {
        mAdType = TextUtils.isEmpty(sectionId) ? "411" : sectionId;
        moduleInfo = new DecorateModuleInfo();
        moduleInfo.setType("4");
        moduleInfo.setSection_id(mAdType);
        // By this point the check box already reflects the old module's gap, so the new module
        // inherits it.
        moduleInfo.setModule_gap(mShowGap.isChecked() ? "1" : "0");
        mBottomView.setVisibility(View.GONE);
        mEditView.setVisibility(View.GONE);
        mAddView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_view:
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120008, null, null);
                showSelectImageDialog(mAdType);
                break;
            case R.id.add_area:
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120015, null, null);
                tryAddAnArea();
                break;
            case R.id.change_image:
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120014, null, null);
                showImageChangeTips();
                break;
            case R.id.show_gap_view:
                // Toggling the box fires its change listener, which updates the module's gap flag.
                if (mShowGap != null) {
                    mShowGap.setChecked(!mShowGap.isChecked());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditLink(HotAreaView v) {
        mActiveHotArea = v;
        showAddLinkDialog();
    }

    /**
     * Asks for confirmation first because a new image makes setImage remove every existing hot
     * area.
     */
    private void showImageChangeTips() {
        new TextAlertDialog.Builder(this)
                .setMessage(R.string.shopdec_hot_area_tips_image_change)
                .setNegativeButton(R.string.shopdec_hot_area_image_change_cancel, null)
                .setPositiveButton(R.string.shopdec_hot_area_image_change_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelectImageDialog(mAdType);
                    }
                }).show();
    }

    private Dialog mBuyDialog;

    @Override
    protected void selectImageDialogCanceled() {

        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120013, null, null);
    }

    /**
     * An empty path is ignored. A non-module load writes the path into the first content entry
     * before the image arrives, so later checks see it.
     */
    private void loadImage(String imgUrl, final boolean fromModule) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The first entry's path before this load (for the module's own image, imgUrl itself), for
        // resetAreaImage to give back.
        mLastImgPath = imgUrl;
        if (!fromModule) {
            // A missing list or a null first entry is created or replaced, so content.get(0) is
            // always non-null after this block.
            ArrayList<DecorateSectionInfo> content = moduleInfo.getContent();
            if (content == null) {
                content = new ArrayList<>();
                moduleInfo.setContent(content);
            }
            mLastImgPath = content.isEmpty() || content.get(0) == null ? null : content.get(0).getImgpath();
            if (content.isEmpty()) {
                DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                sectionInfo.setImgpath(imgUrl);
                content.add(sectionInfo);
            } else {
                DecorateSectionInfo sectionInfo = content.get(0);
                if (sectionInfo == null) {
                    sectionInfo = new DecorateSectionInfo();
                    content.clear();
                    content.add(sectionInfo);
                }
                sectionInfo.setImgpath(imgUrl);
            }
        }
        Uri uri;
        // http and https URLs are loaded directly; anything else is treated as a local file path
        // from the picker.
        if (URLUtil.isNetworkUrl(imgUrl)) {
            uri = Uri.parse(imgUrl);
        } else {
            uri = Uri.fromFile(new File(imgUrl));
        }
        // The drawable is read before the new load starts, so the add-image view stays visible
        // only when no image was showing yet.
        mLastAreaImage = mAreaImage.getDrawable();
        if (mLastAreaImage != null) {
            mAddView.setVisibility(View.GONE);
        } else {
            mAddView.setVisibility(View.VISIBLE);
        }
        mEditView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        ((IImageService)Framework.service("image_service")).with(this)
                .placeholder(mLastAreaImage)
                .load( uri)
                .into(new DrawableTarget(mAreaImage) {
                    // Each successful load goes through setImage, which may still reject the image
                    // for its proportions.
                    @Override
                    public void onLoadCompleted(Object model, Drawable drawable) {
                        setImage(drawable, fromModule);
                    }

                    public void onLoadFailed(Object model, Drawable drawable) {
                        WDToastUtils.show(
                                EditModuleAdHotAreaActivity.this, R.string.shopdec_hot_area_tips_image_load_failed);
                    }
                });
    }

    /**
     * Rejects images that are too tall (height over 3× width) or too wide (width over 5.5×
     * height). For example, 600×2000 gives 3.33 and is rejected, and 1200×200 gives 6 and is
     * rejected. An accepted image is sized to the view's width: 1080×540 in a 1000 px wide view
     * becomes 1000×500.
     */
    private void setImage(final Drawable image, final boolean fromModule) {
        float width = image.getIntrinsicWidth();
        float height = image.getIntrinsicHeight();
        float bili = height / width;
        if (bili > 3f) {
            resetAreaImage();
            WDToastUtils.show(this, R.string.shopdec_hot_area_tips_image_long_height);
            return;
        }
        if (width / height > 5.5) {
            resetAreaImage();
            WDToastUtils.show(this, R.string.shopdec_hot_area_tips_image_short_height);
            return;
        }
        // Any old areas are cleared because their coordinates belong to the previous image.
        mAreaContainer.removeAllViews();
        mAddView.setVisibility(View.GONE);
        int imageWidth = mAreaImage.getMeasuredWidth();
        int imageHeight = (int) (bili * imageWidth);
        ViewGroup.LayoutParams imageLp = mAreaImage.getLayoutParams();
        imageLp.width = imageWidth;
        imageLp.height = imageHeight;
        mAreaImage.setLayoutParams(imageLp);
        mAreaImage.setImageDrawable(image);
        // Starting the animation is posted so it runs after the drawable is attached to the view.
        mAreaImage.post(new Runnable() {
            @Override
            public void run() {
                if (image instanceof Animatable) {
                    Animatable animatable = (Animatable) image;
                    animatable.start();
                }
            }
        });

        // The container gets the exact image size, so area coordinates stored as fractions map
        // onto the image itself.
        ViewGroup.LayoutParams lp = mAreaContainer.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        mAreaContainer.setLayoutParams(lp);

        // Posted so the container has been laid out at its new size before areas read its getWidth
        // and getHeight.
        mAreaContainer.post(new Runnable() {
            @Override
            public void run() {
                // Saved areas are restored only for the module's own image; a newly chosen image,
                // or a module without areas, starts with one default area.
                if (fromModule) {
                    List<DecorateSectionInfo> sectionLst = moduleInfo.getContent();
                    if (sectionLst == null || sectionLst.isEmpty()) {
                        tryAddAnArea();
                        return;
                    }
                    DecorateSectionInfo section = sectionLst.get(0);
                    if (section == null || TextUtils.isEmpty(section.getImgpath())) {
                        tryAddAnArea();
                        return;
                    }
                    List<DecorateSectionInfo> areas = section.getAreas();
                    if (areas == null || areas.isEmpty()) {
                        tryAddAnArea();
                        return;
                    }
                    renderAreas(areas);
                } else {
                    tryAddAnArea();
                }
            }
        });
    }

    /**
     * The first entry gets its earlier path back. With no earlier image, this returns to the empty
     * add-image state. Otherwise it shows the editor again with the earlier drawable.
     */
    private void resetAreaImage() {
        // Puts back the path that loadImage recorded before it overwrote the first entry.
        moduleInfo.getContent().get(0).setImgpath(mLastImgPath);
        if (mLastAreaImage == null) {
            mAddView.setVisibility(View.VISIBLE);
            mEditView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        } else {
            mAddView.setVisibility(View.GONE);
            mEditView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mAreaImage.setImageDrawable(mLastAreaImage);
        }
    }

    /**
     * Adds one square area centred in the container, with its side chosen from the integer
     * quotient width / height. For example, 1000×500 gives 2, so the side is 400. 1000×800 gives
     * 1, and since width > height the side is 400. 500×800 gives a side of 200.
     */
    private void tryAddAnArea() {
        if (mAreaContainer.getChildCount() >= MAX_AREAS) {
            WDToastUtils.show(this, R.string.shopdec_hot_area_tips_limit);
            return;
        }
        int width = mAreaContainer.getWidth();
        int height = mAreaContainer.getHeight();
        int hotAreaWidth = height;
        // The height check runs first, so the division below is never reached with a zero height.
        if (height == 0 || width / height >= 5.5f) {
            hotAreaWidth = height;
        } else if (width / height >= 2) {
            hotAreaWidth = (int) (height * 0.8);
        } else if (width > height) {
            hotAreaWidth = (int) (height * 0.5);
        } else {
            hotAreaWidth = (int) (width * 0.4);
        }
        HotAreaView hotArea = new HotAreaView(this);
        DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
        hotArea.setAreaInfo(sectionInfo);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(hotAreaWidth, hotAreaWidth);
        lp.leftMargin = (width - hotAreaWidth) / 2;
        lp.topMargin = (height - hotAreaWidth) / 2;
        mAreaContainer.addView(hotArea, lp);
        // The link view is positioned only after the area has been added with its final layout
        // params.
        mAreaContainer.layoutLinkView(hotArea);
    }

    /**
     * Each area stores its corners as fractions of the container. With tx 0.1, ty 0.2, bx 0.5 and
     * by 0.6 in a 1000×500 container, the area sits at left 100, top 100, and is 400×200.
     */
    private void renderAreas(List<DecorateSectionInfo> areas) {
        if (areas == null || areas.isEmpty()) {
            return;
        }
        mAreaContainer.removeAllViews();
        int size = areas.size();
        for (int i = 0; i < size; i++) {
            DecorateSectionInfo sectionInfo = areas.get(i);
            int width = mAreaContainer.getWidth();
            int height = mAreaContainer.getHeight();
            int left = (int) (sectionInfo.getTx() * width);
            int top = (int) (sectionInfo.getTy() * height);
            int right  =(int) (sectionInfo.getBx() * width);
            int bottom = (int) (sectionInfo.getBy() * height);
            HotAreaView hotArea = new HotAreaView(this);
            hotArea.setAreaInfo(sectionInfo);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(right - left, bottom - top);
            lp.leftMargin = left;
            lp.topMargin = top;
            mAreaContainer.addView(hotArea, lp);
            // The last area is kept in the container's tag so its link view can be laid out once
            // the posted layout pass has placed the children.
            if (i == (size -1)) {
                mAreaContainer.setTag(hotArea);
            }
        }
        mAreaContainer.post(new Runnable() {
            @Override
            public void run() {
                Object hotArea = mAreaContainer.getTag();
                if (hotArea != null && hotArea instanceof HotAreaView) {
                    mAreaContainer.layoutLinkView((HotAreaView) hotArea);
                    mAreaContainer.setTag(null);
                }
            }
        });
    }

    /**
     * Validation runs in order: an image must exist, every hot area must have a link type, and at
     * least one area must exist. Each failure shows a toast and stops before anything is written.
     */
    private void onComplete() {
        ArrayList<DecorateSectionInfo> moduleContentLst= moduleInfo.getContent();
        if (moduleContentLst == null || moduleContentLst.isEmpty() || moduleContentLst.get(0) == null || TextUtils.isEmpty(moduleContentLst.get(0).getImgpath())) {
            WDToastUtils.show(this, R.string.shopdec_hot_area_tips_add_image);
            return;
        }

        List<DecorateSectionInfo> areas = new ArrayList<>();
        int childCount = mAreaContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children that are not HotAreaView are skipped when collecting areas.
            if (mAreaContainer.getChildAt(i) instanceof HotAreaView) {
                DecorateSectionInfo area = ((HotAreaView) mAreaContainer.getChildAt(i)).getAreaInfo();
                // A single area without a link blocks the whole save.
                if (TextUtils.isEmpty(area.getLinktype())) {
                    WDToastUtils.show(this, R.string.shopdec_hot_area_tips_add_area_link);
                    return;
                }
                areas.add(area);
            }
        }
        if (areas.isEmpty()) {
            WDToastUtils.show(this, R.string.shopdec_hot_area_tips_add_area);
            return;
        }
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120009, null, null);
        // The first content entry's areas are replaced with the current views' info objects, in
        // child order, just before the inherited upload starts.
        moduleInfo.getContent().get(0).setAreas(areas);

        startUploadImage();
    }

    @Override
    protected void addLinkDialogCanceled() {
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120022, null, null);
        super.addLinkDialogCanceled();
    }

    /**
     * Expects a "data" extra holding JSON with a "url" field. Only a "sampleImage" source with a
     * non-empty url loads an image, and it loads as a new image. Any failure, including missing or
     * malformed data, is logged and otherwise ignored.
     */
    public void handleMessage(Intent intent) {
        try {
            String source = intent.getStringExtra("source");
            String data = intent.getStringExtra("data");
            JSONObject json = new JSONObject(data);
            String imgUrl = json.optString("url");
            if ("sampleImage".equals(source) && !TextUtils.isEmpty(imgUrl)) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120010, null, null);
                loadImage(imgUrl, false);
            }
        } catch (Exception e) {
            logger.e("EditModuleAdHotAreaActivity handleMessage exception!", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled image pick logs the same event as selectImageDialogCanceled.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQ_EDIT_IMAGE) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120013, null, null);
            }
            return;
        }

        // Only the first chosen path is loaded; camera and album picks log different events first.
        if (requestCode == REQ_EDIT_IMAGE) {
            if (data != null) {
                List<String> files = Piston.forChoosePath(data);
                if (files != null && !files.isEmpty()) {
                    String choseSrc = Piston.forChooseSrc(data);
                    if ("extra_result_src_camera".equals(choseSrc)) {//于相机
                        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120011, null, null);
                    } else if ("extra_result_src_album".equals(choseSrc)) {//于相册
                        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120012, null, null);
                    }
                    loadImage(files.get(0), false);
                }
            }
        }
    }

    @Override
    public void onAddWebLink(String linkUrl, String linkType) {
        if (!TextUtils.isEmpty(linkUrl) && mActiveHotArea != null) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120021, null, null);

            DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
            sectionInfo.setLinktype(linkType);
            sectionInfo.setUrl(linkUrl);
            sectionInfo.setProxy_linkinfo(new DecorateSectionLinkInfo());
            mActiveHotArea.setAreaInfo(sectionInfo);
            mAreaContainer.layoutLinkView(mActiveHotArea);
        }
    }

    @Override
    public void onLinkSuccess(String linkName, final String linkType, final String linkData, String extraData, Intent data) {
        super.onLinkSuccess(linkName, linkType, linkData, extraData,data);
        if ("1".equals(linkType)) {//商品

            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120018, null, null);
            DecorateGoods goods = null;
            if (!TextUtils.isEmpty(linkData)) {
                // The goods data is a JSON array, and only its first item becomes the link.
                List<DecorateGoods> goodsList = JSON.parseObject(linkData, new TypeReference<List<DecorateGoods>>() {
                });
                if (goodsList != null && !goodsList.isEmpty()) {
                    goods = goodsList.get(0);
                }
            }
            if (goods != null && mActiveHotArea != null) {
                DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                DecorateSectionLinkInfo link = new DecorateSectionLinkInfo();

                link.setItemID(goods.getItemID());
                link.setImg(goods.getImg());
                link.setSrc_img(goods.getSrc_img());
                link.setItemName(goods.getItemName());
                link.setPrice(goods.getPrice());
                link.setPriceKill(goods.getPriceKill());
                link.setDiscount(goods.getDiscount());
                link.setSold(goods.getSold());
                link.setStock(goods.getStock());
                link.setUrl(goods.getH5url());
                link.setStatus(goods.getStatus());
                // The section repeats the goods id, name and H5 url at its top level, next to the
                // full detail in the proxy link info.
                sectionInfo.setId(link.getItemID());
                sectionInfo.setLinktype(linkType);
                sectionInfo.setLinkname(link.getItemName());
                sectionInfo.setUrl(link.getUrl());
                sectionInfo.setProxy_linkinfo(link);

                mActiveHotArea.setAreaInfo(sectionInfo);
                mAreaContainer.layoutLinkView(mActiveHotArea);

            }
        } else if ("2".equals(linkType)) {//分类
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120019, null, null);
            if (!TextUtils.isEmpty(linkData) && mActiveHotArea != null) {
                DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                DecorateSectionLinkInfo link = new DecorateSectionLinkInfo();

                try {
                    // Category fields come from a JSON object. If parsing fails, the error is
                    // logged and the area still gets the link with whatever fields were set.
                    JSONObject obj = new JSONObject(linkData);
                    link.setCate_id(obj.optString("cate_id"));
                    link.setCate_name(obj.optString("cate_name"));
                    link.setCate_item_num(obj.optString("cate_item_num"));
                    link.setUrl(obj.optString("listUrl"));//分类

                } catch (Exception e) {
                    logger.e("onActivityResult cate link json exception", e);
                }

                sectionInfo.setId(link.getCate_id());
                sectionInfo.setLinktype(linkType);
                sectionInfo.setLinkname(link.getCate_name());
                sectionInfo.setUrl(link.getUrl());
                sectionInfo.setProxy_linkinfo(link);
                mActiveHotArea.setAreaInfo(sectionInfo);
                mAreaContainer.layoutLinkView(mActiveHotArea);
            }
        }else if ("3".equals(linkType)) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120020, null, null);
            DecorateQualatorNotesListItem noteItem = null;
            if (!TextUtils.isEmpty(linkData)) {
                // The note data is a single JSON object; its id, title and url fill both the
                // section and the link detail.
                noteItem = JSON.parseObject(linkData, new TypeReference<DecorateQualatorNotesListItem>() {
                });
            }
            if (noteItem != null && mActiveHotArea != null) {
                DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                DecorateSectionLinkInfo link = new DecorateSectionLinkInfo();
                link.setDiary_id(noteItem.getId());
                link.setTitle(noteItem.getTitle());
                link.setClick_num(noteItem.getClick_num());
                link.setPraise(noteItem.getPraise());
                link.setImage(noteItem.getShare_img());//分享图
                link.setUrl(noteItem.getUrl());//url地址

                sectionInfo.setId(noteItem.getId());
                sectionInfo.setLinktype(linkType);
                sectionInfo.setLinkname(noteItem.getTitle());
                sectionInfo.setUrl(noteItem.getUrl());
                sectionInfo.setProxy_linkinfo(link);
                mActiveHotArea.setAreaInfo(sectionInfo);
                mAreaContainer.layoutLinkView(mActiveHotArea);
            }
        }
        else if ("4".equals(linkType) || "17".equals(linkType) || "18".equals(linkType) || "19".equals(linkType)
                || "20".equals(linkType)) {
            // These link types carry their target URL in linkData and are handled like a web link.
            onAddWebLink(linkData, linkType);
        } else if ("21".equals(linkType) || "22".equals(linkType)) {
            // Card links need both the URL and the card JSON in extraData, read with Gson. Any
            // exception leaves the active area's link as it was.
            if (!TextUtils.isEmpty(extraData) && !TextUtils.isEmpty(linkData) && mActiveHotArea != null) {
                try {
                    DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                    sectionInfo.setLinktype(linkType);
                    sectionInfo.setUrl(linkData);
                    sectionInfo.setProxy_linkinfo(new DecorateSectionLinkInfo());
                    Gson gson = new Gson();
                    ShopMemberCardInfo memberCardInfo = gson.fromJson(extraData, ShopMemberCardInfo.class);
                    if (memberCardInfo != null) {
                        sectionInfo.getProxy_linkinfo().setLinkTitle(memberCardInfo.getName());
                        // The card id is stored as text, and only when present; the card name
                        // becomes the link title.
                        if(memberCardInfo.getMemberCardId()!=null){
                            sectionInfo.getProxy_linkinfo().setCardId(memberCardInfo.getMemberCardId().toString());
                        }
                    }
                    mActiveHotArea.setAreaInfo(sectionInfo);
                    mAreaContainer.layoutLinkView(mActiveHotArea);
                } catch (Exception e) {
                }
            }


        }

    }


}
