/*
 * Edits the shop-owner decoration module, which has two layout styles plus the owner's avatar,
 * nickname, Weibo verified flag, Weixin value and tags. A usage statistic is sent on screen entry,
 * on style changes, on row taps and on saving. onViewCreated binds the rows and makes sure
 * moduleInfo is a type "7" module with a section id, defaulting to "702"; it then selects that
 * style and fills the rows through refreshViewData. A new avatar goes through uploadImage, after
 * which updateOwnerInfo sends its URL as headUrl to the udc.user.updateBasicInfo request and, on
 * success, calls getShopInfo. onComplete refuses to save while the shop info from the shop manager
 * service lacks an avatar or nickname.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.model.ImgInfo;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.view.ShopOwnerDisplayStyleView;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.shop.management.model.ShopTag;
import com.fenvolin.jalbelor.shop.management.model.WeiboInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditModuleShopOwnerActivity extends EditModuleShopImageActivity<ShopOwnerDisplayStyleView> implements View.OnClickListener{

    /**
     * Bound in onViewCreated and filled by refreshViewData, which therefore must not run before
     * the binding.
     */
    private ImageView mImage;
    private TextView mName;
    private TextView mAuth;
    private TextView mWeixin;
    private TextView mTags;

    protected void onCreateView(ViewGroup container) {
        //统计
        SendStatisticsLog.sendUserLog(
                LogModule.SHOP_DECORATED,
                R.string.flurry_021586,
                null,
                null);
        View.inflate(this, R.layout.shopdec_edit_module_shop_owner_view, container);
    }

    protected List<ShopOwnerDisplayStyleView> createStyleViews() {
        // Position 0 is the "702" style and position 1 the "701" style, matching getViewIndex and
        // getSectionId.
        List<ShopOwnerDisplayStyleView> views = new ArrayList<>();
        views.add(new ShopOwnerDisplayStyleView(this, 1));
        views.add(new ShopOwnerDisplayStyleView(this, 2));
        return views;
    }

    protected void onViewCreated() {
        mImage = findViewById(R.id.shop_owner_head);
        mName = findViewById(R.id.shop_owner_name);
        mAuth = findViewById(R.id.shop_owner_auth);
        mWeixin = findViewById(R.id.shop_owner_weixin);
        mTags = findViewById(R.id.shop_owner_tags);
        findViewById(R.id.shop_owner_head_view).setOnClickListener(this);
        findViewById(R.id.shop_owner_name_view).setOnClickListener(this);
        findViewById(R.id.shop_owner_auth_view).setOnClickListener(this);
        findViewById(R.id.shop_owner_weixin_view).setOnClickListener(this);
        findViewById(R.id.shop_owner_tags_view).setOnClickListener(this);
        getDecorViewDelegate().setTitle(getString(R.string.shopdec_shop_owner_edit_title));
        
        // A replaced module always starts at "702" and does not keep the old section id. A module
        // of the right type whose id is null or empty is also set to "702" by the next check.
        if (moduleInfo == null || !"7".equals(moduleInfo.getType())) {
            moduleInfo = new DecorateModuleInfo();
            moduleInfo.setType("7");
            moduleInfo.setSection_id("702");
        }

        if (TextUtils.isEmpty(moduleInfo.getSection_id())) {
            moduleInfo.setSection_id("702");
        }

        setCurrentStyle(moduleInfo.getSection_id());
        refreshViewData(shopInfo);
    }

    public void adjustStyleAreaHeight(View styleContentView) {
        ViewGroup.LayoutParams params = styleContentView.getLayoutParams();
        // The height is 61% of the screen width, rounded: a 1080 px screen gives 1080 × 0.61 + 0.5
        // = 659.3, so 659 px.
        params.height = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) * 0.61f + 0.5f);
        styleContentView.setLayoutParams(params);
    }

    protected String getStyleName(String styleId) {
        // "702" gets the centred label and "701" the left label; any other id inserts an empty
        // label.
        return getString(R.string.shopdec_current_style, "702".equals(styleId) ? getString(R.string.shopdec_shop_image_head_center):
            "701".equals(styleId) ? getString(R.string.shopdec_shop_image_head_left) : "");
    }

    protected int getViewIndex(String sectionId) {
        // Any id except "701", including null, maps to position 0, which is the "702" style.
        int viewIndex = 0;
        if ("702".equals(sectionId)) {
            viewIndex = 0;
        } else if ("701".equals(sectionId)) {
            viewIndex = 1;
        }
        return viewIndex;
    }

    @Override
    public void onStyleChanged(String styleId) {
        // Only the two known ids produce a statistic, each with its own label; any other id logs
        // nothing.
        if ("702".equals(styleId)) {
            //居中按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021588,
                    null,
                    null,
                    getString(R.string.shopdec_statistics_center));
        } else if ("701".equals(styleId)) {
            //居左按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021588,
                    null,
                    null,
                    getString(R.string.shopdec_statistics_left));
        }
    }

    @Override
    public void onClick(View v) {
        // Every row first logs the same tap event with that row's label, then acts.
        int id = v.getId();
        if (id == R.id.shop_owner_head_view) {
            //店主头像按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021587,
                    null,
                    null,
                    getString(R.string.shopdec_shop_owner_head_label));
            selectImage(getString(R.string.shopdec_function_shop_owner_logo));
        } else if (id == R.id.shop_owner_name_view) {
            //店主昵称按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021587,
                    null,
                    null,
                    getString(R.string.shopdec_shop_owner_name_label));
            // Nickname and Weixin reuse the content-editing page with different "from" values. The
            // verification and tags pages get no shopInfo, and the verification page is opened
            // with the application context rather than this activity.
            Bundle bundle = new Bundle();
            bundle.putString("from", "nickName");
            bundle.putSerializable("shopInfo", shopInfo);
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(this, "SMEditContentPage", bundle);
        } else if (id == R.id.shop_owner_auth_view) {
            //店主认证按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021587,
                    null,
                    null,
                    getString(R.string.shopdec_shop_owner_auth_label));
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(getApplicationContext(),"SMWeiboAuthenPage");
        } else if (id == R.id.shop_owner_weixin_view) {
            //店主微信按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021587,
                    null,
                    null,
                    getString(R.string.shopdec_shop_owner_weixin_label));
            Bundle bundle = new Bundle();
            bundle.putString("from", "weixin");
            bundle.putSerializable("shopInfo", shopInfo);
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(this, "SMEditContentPage", bundle);
        } else if (id == R.id.shop_owner_tags_view) {
            //店主标签按钮按下
            SendStatisticsLog.sendUserLog(
                    LogModule.SHOP_DECORATED,
                    R.string.flurry_021587,
                    null,
                    null,
                    getString(R.string.shopdec_shop_owner_tags_label));
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(this, "SMShopTagsListPage");
        }
    }

    @Override
    public String getIdentifier() {
        // Falls back to a fixed identifier when no page alias is set.
        String curPageAlias = getCurPageAlias();
        if (TextUtils.isEmpty(curPageAlias)) {
            return "SDShopOwnerPage";
        }
        return curPageAlias;
    }

    @Override
    @Deprecated
    public void updateImage(String imagePath) {
        // Sends the given path straight to updateShopInfo as "seller_logo" with no upload step,
        // whereas uploadImage goes through updateOwnerInfo instead.
        Map<String, String> params = new HashMap<>();
        params.put("seller_logo", imagePath);
        updateShopInfo(params, true);
    }

    @Override
    public void uploadImage(ImgInfo imgInfo) {
        getDecorViewDelegate().showLoadingDialog(getString(R.string.shopdec_uploading_img));
        // Only imageUrl from a successful upload is used. A failure closes the dialog opened above
        // and shows a toast.
        ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(), new ImageUploadUtil.ImageUploadCallback() {
            @Override
            public void onSuccess(String tag, String imageUrl, String originUrl) {
                updateOwnerInfo(imageUrl);
            }

            @Override
            public void onFail(String tag, Throwable throwable) {
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_com_uploading_img_failed);
            }
        });
    }

    public void refreshViewData(ShopInfo shopInfo) {
        // Skips the refresh when there is no data or the activity is finishing or destroyed.
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (shopInfo == null || isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        updateShopJson(shopInfo);

        String ownerLogo = shopInfo.getSeller_logo();
        // An empty avatar URL shows the default image. Otherwise that image is the placeholder
        // while the URL loads, decoded as RGB_565.
        if (TextUtils.isEmpty(ownerLogo)) {
            mImage.setImageResource(R.drawable.shopdec_im_personal_default_img);
        } else {
            IImageService imageService = Framework.service("image_service");
            imageService.with(EditModuleShopOwnerActivity.this)
                    .placeholder(R.drawable.shopdec_im_personal_default_img)
                    .decodeFormat(Format.RGB_565)
                    .load(ownerLogo)
                    .into(mImage);
        }
        mName.setText(shopInfo.getNick_name());
        mWeixin.setText(shopInfo.getWeixin());

        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        
        WeiboInfo weiboInfo = shopManagerService.getWeiboInfo(null);

        // The "yes" text shows only when Weibo info exists and its verified value is exactly "1";
        // null info or any other value shows "no".
        if (weiboInfo == null || !TextUtils.equals(weiboInfo.getVerified(), "1")) {
            mAuth.setText(getString(R.string.shopdec_shop_owner_auth_no));
        } else {
            mAuth.setText(getString(R.string.shopdec_shop_owner_auth_yes));
        }

        // Tags come from DecorateUtil, not from shopInfo; a null or empty list clears the text.
        List<ShopTag> shopTags = DecorateUtil.getShopTags();
        if (shopTags == null || shopTags.isEmpty()) {
            mTags.setText(null);
        } else {
            mTags.setText(getTagStr(shopTags));
        }

    }

    private String getTagStr(List<ShopTag> shopTags) {
        // Joins tag names with a full-width comma and no space, so tags "A" and "B" become "A，B".
        // A null or empty list yields an empty string.
        StringBuilder tags = new StringBuilder();
        if(shopTags!=null) {
            for (int i = 0; i < shopTags.size(); i++) {
                if (i != 0)
                    tags.append("，");
                tags.append(shopTags.get(i).getTag_name());
            }
        }
        return tags.toString();
    }

    @Override
    public void onComplete() {
        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        // Validation reads shop info from the shop manager service, not the shopInfo field. If
        // that returns null, both checks are skipped and saving continues.
        ShopInfo shopInfo=shopManagerService.getShopInfo();
        
        if (shopInfo != null) {
            // The avatar is checked before the nickname, so with both missing only the avatar
            // toast appears. Either failure returns before the save statistic and
            // super.onComplete.
            if (TextUtils.isEmpty(shopInfo.getSeller_logo())) {
                WDToastUtils.show(EditModuleShopOwnerActivity.this, R.string.shopdec_shop_owner_logo_unfilled);
                return;
            } else if (TextUtils.isEmpty(shopInfo.getNick_name())) {
                WDToastUtils.show(EditModuleShopOwnerActivity.this, R.string.shopdec_shop_owner_name_unfilled);
                return;
            }
        }
        //保存
        SendStatisticsLog.sendUserLog(
                LogModule.SHOP_DECORATED,
                R.string.flurry_021589,
                null,
                null);

        // The style is written into moduleInfo just before super.onComplete, so the base class
        // sees the current choice.
        moduleInfo.setSection_id(getCurrentStyle());
        super.onComplete();
    }

    private void updateOwnerInfo(String headUrl) {
        Map<String, String> params = new HashMap<>();
        // Sends the uploaded URL with a fixed source value. The loading dialog opened in
        // uploadImage stays up until a callback below closes it.
        params.put("headUrl", headUrl);
        params.put("source", "vshop_app");
        ApiExecManager.getInstance().asyncThorRequest("udccore", "udc.user.updateBasicInfo", "1.0", params,
                new Callback.DefaultTypedCommonCallback<String>(null) {
            @Override
            public void onSuccess(String s) {
                // Success closes the dialog and shows a toast, then calls getShopInfo; the avatar
                // view is not set directly here.
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_uploading_img_success);
                getShopInfo();
            }

            public void onFail(IRequestError requestError) {
                getDecorViewDelegate().dismissLoadingDialog();
                // A null error or an empty message falls back to the generic network-failure text.
                String errorMsg = requestError != null ? requestError.getErrorMsg() : null;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.shopdec_error_net_fail);
                }
                WDToastUtils.show(Framework.appContext(), errorMsg);
            }

            @Override
            public void onFinished() {
                // Each of the four callbacks dismisses the dialog, so it is closed whichever of
                // them runs.
                getDecorViewDelegate().dismissLoadingDialog();
            }

            @Override
            public void onCancel() {
                getDecorViewDelegate().dismissLoadingDialog();
            }
        });
    }

    @Override
    protected int getDstCropWidth() {
        // Width and height are both 250, so the crop target is square.
        return 250;
    }

    @Override
    protected int getDstCropHeight() {
        return 250;
    }

    @Override
    protected String getSectionId(int viewIndex) {
        // Index 1 gives "701", while 0 or any other index gives "702", so each id round-trips with
        // getViewIndex.
        String sectionId = "702";
        switch (viewIndex) {
            case 0:
                sectionId = "702";
                break;
            case 1:
                sectionId = "701";
                break;
        }
        return sectionId;
    }

}
