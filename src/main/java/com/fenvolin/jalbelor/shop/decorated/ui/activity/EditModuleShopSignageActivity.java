/*
 * Edits a shop signage module that has two display styles. Section "601" is view index 0 with a
 * 1080x540 crop, and "602" is index 1 with a 1080x675 crop. createStyleViews builds both previews
 * from the saved paths, and onViewCreated selects the stored section. The replace-image click
 * starts image selection, and uploadImage stores the returned URL on the style view. onComplete
 * writes both URLs back into moduleInfo's first content entry before passing control to the
 * superclass.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.model.ImgInfo;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.ShopSignageDisplayStyleView;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditModuleShopSignageActivity extends EditModuleShopImageActivity<ShopSignageDisplayStyleView> implements View.OnClickListener{

    private ShopSignageDisplayStyleView mUpdatingStyleView;

    @Override
    protected void onCreateView(ViewGroup container) {
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021590, null, null, new String[0]);
        View.inflate(this, R.layout.shopdec_edit_module_shop_signage_view, container);
    }

    @Override
    protected List<ShopSignageDisplayStyleView> createStyleViews() {
        // A missing module, or one of another type, is replaced by a fresh type "6" module
        // defaulting to section "601", so the rest of this class always works on a signage module.
        if(moduleInfo == null || !"6".equals(moduleInfo.getType())) {
            moduleInfo = new DecorateModuleInfo();
            moduleInfo.setType("6");
            moduleInfo.setSection_id("601");
        }

        ArrayList<DecorateSectionInfo> listContent = moduleInfo.getContent();
        DecorateSectionInfo info;
        String imgpath_601 = "";
        String imgpath_602 = "";
        // Only the first content entry is read. Both paths stay empty strings when the content is
        // null, empty, or its first element is null.
        if(listContent != null && !listContent.isEmpty() && (info = listContent.get(0)) != null) {
            imgpath_601 = info.getImgpath_601();
            imgpath_602 = info.getImgpath_602();
        }

        List<ShopSignageDisplayStyleView> styleViews = new ArrayList<>();
        // Order matters: list index 0 must be style "601" and index 1 style "602", matching
        // getViewIndex, getSectionId and the getStyleView calls in onComplete.
        ShopSignageDisplayStyleView styleView = new ShopSignageDisplayStyleView(this, 1);
        styleView.setImageDrawable(imgpath_601);
        styleViews.add(styleView);
        styleView = new ShopSignageDisplayStyleView(this, 2);
        styleView.setImageDrawable(imgpath_602);
        styleViews.add(styleView);
        return styleViews;
    }

    @Override
    protected void onViewCreated() {
        findViewById(R.id.shop_signage_replace_image).setOnClickListener(this);
        getDecorViewDelegate().setTitle(getString(R.string.shopdec_shop_signage_edit_title));

        // An empty section id falls back to "601", so setCurrentStyle always receives a known
        // style.
        if (TextUtils.isEmpty(moduleInfo.getSection_id())) {
            moduleInfo.setSection_id("601");
        }
        setCurrentStyle(moduleInfo.getSection_id());
    }

    @Override
    public void adjustStyleAreaHeight(View styleArea) {
        ViewGroup.LayoutParams layoutParams = styleArea.getLayoutParams();
        // The height is 60% of the screen width, rounded to the nearest pixel by adding 0.5 before
        // truncating; for example a width of 1080 gives 648.5, stored as 648.
        layoutParams.height = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) * 0.6f + 0.5f);
        styleArea.setLayoutParams(layoutParams);
    }

    @Override
    protected String getStyleName(String styleId) {
        // An unknown id produces an empty name, which is still formatted into the current-style
        // string.
        String name = "601".equals(styleId) ? getString(R.string.shopdec_shop_signage_2to1) :
                ("602".equals(styleId) ? getString(R.string.shopdec_shop_signage_8to5) : "");
        return getString(R.string.shopdec_current_style, name);
    }

    @Override
    protected int getViewIndex(String styleId) {
        // Unknown ids fall back to index 0, the same as "601", mirroring the default in
        // getSectionId.
        return "601".equals(styleId) ? 0 :
                ("602".equals(styleId) ? 1 : 0);
    }

    @Override
    protected int getDstCropWidth() {
        return 1080;
    }

    @Override
    protected int getDstCropHeight() {
        // Only "602" gets the 8:5 crop (1080/675 = 1.6). Every other style, including an unknown
        // one, gets the 2:1 crop (1080/540).
        if("602".equals(getCurrentStyle())){
            return 675;
        }
        return 540;
    }

    @Override
    protected String getSectionId(int viewIndex) {
        return viewIndex == 0 ? "601" :
                (viewIndex == 1 ? "602" : "601");
    }

    @Override
    public void onStyleChanged(String styleId) {
        // Ids other than "601" and "602" send no log.
        if("601".equals(styleId)){
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021591, null, null, new String[]{getString(R.string.shopdec_shop_signage_2to1)});
        }else if("602".equals(styleId)){
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021591, null, null, new String[]{getString(R.string.shopdec_shop_signage_8to5)});
        }

    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.shop_signage_replace_image){
            // The label passed to selectImage is the signage function name plus the ratio name of
            // the current style. An unknown style leaves only the base name.
            String currentStyleId = getCurrentStyle();
            String flurry  = getString(R.string.shopdec_function_shop_signage);
            if("601".equals(currentStyleId)){
                flurry = flurry + getString(R.string.shopdec_shop_signage_2to1);
            }else if("602".equals(currentStyleId)){
                flurry = flurry + getString(R.string.shopdec_shop_signage_8to5);
            }
            selectImage(flurry);
        }
    }

    @Override
    public String getIdentifier() {
        String curPageAlias = getCurPageAlias();
        // A fixed identifier is used when no page alias is set.
        return TextUtils.isEmpty(curPageAlias) ? "SDShopSignagePage" : curPageAlias;
    }

    @Override
    public void uploadImage(final ImgInfo imgInfo) {
        // The target view is captured before the asynchronous upload, so the result lands on the
        // style that was current when the upload began, even if the user switches styles while it
        // runs.
        mUpdatingStyleView = getCurrentStyleView();
        getDecorViewDelegate().showLoadingDialog(getString(R.string.shopdec_uploading_img), false, false);

        Map extras = new HashMap<>();
        extras.put("supportGif", "true");
        ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(), extras, new ImageUploadUtil.ImageUploadCallback() {
            @Override
            public void onSuccess(String origin, String url, String resId) {
                logger.d("shop signage image url: " + url);
                getDecorViewDelegate().dismissLoadingDialog();
                // The preview shows the local file, while the server URL is kept on the view for
                // onComplete to save.
                mUpdatingStyleView.setImageDrawable(imgInfo.mFile.getAbsolutePath());
                mUpdatingStyleView.setImageUrl(url);
            }

            @Override
            public void onFail(String errCode, Throwable e) {
                // On failure the view keeps its previous image and URL.
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_com_uploading_img_failed);
            }
        });
    }

    @Override
    public void updateImage(String imgLocalPath) {
        getCurrentStyleView().setImageDrawable(imgLocalPath);
    }

    @Override
    public void onComplete() {
        // Saving requires only the currently selected style to have an uploaded URL; the other
        // style may still be empty.
        if(getCurrentStyleView() == null || TextUtils.isEmpty(getCurrentStyleView().getImageUrl())){
            WDToastUtils.show(EditModuleShopSignageActivity.this, R.string.shopdec_shop_signage_not_add);
            return;
        }

        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021592, null, null, new String[0]);

        moduleInfo.setSection_id(getCurrentStyle());
        // Both styles' URLs are written whichever style is selected, so an image uploaded for the
        // other style is kept as well.
        String bigImgUrl = getStyleView(0).getImageUrl();
        String smallImgUrl = getStyleView(1).getImageUrl();
        ArrayList<DecorateSectionInfo> listContent = moduleInfo.getContent();
        DecorateSectionInfo info;
        if(listContent == null || listContent.isEmpty()) {
            listContent = new ArrayList<>();
            info = new DecorateSectionInfo();
            info.setImgpath_601(bigImgUrl);
            info.setImgpath_602(smallImgUrl);
            listContent.add(info);
            moduleInfo.setContent(listContent);

        } else {
            info = listContent.get(0);
            // A null first entry is not replaced. A new entry is inserted at index 0, which pushes
            // the null to index 1.
            if(info == null) {
                info = new DecorateSectionInfo();
                listContent.add(0, info);
            }
            info.setImgpath_601(bigImgUrl);
            info.setImgpath_602(smallImgUrl);
        }
        // The superclass completion runs only after moduleInfo holds the chosen section and both
        // URLs.
        super.onComplete();
    }
}
