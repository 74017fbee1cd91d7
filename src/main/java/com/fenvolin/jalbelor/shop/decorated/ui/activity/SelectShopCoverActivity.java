/*
 * Shows the shop's four cover styles as preview tiles and lets the user pick one. onCreate reads
 * the shop's signage image URL and calls onReload, which fetches the current cover template from
 * the server. When that fetch succeeds, the tiles are sized and filled, given click handlers, and
 * the current type's tile is flagged. Tapping the no-cover tile saves type "0" straight to the
 * server. The other three tiles open a settings page for result, and onActivityResult writes the
 * returned type and URL into mShopTmplate, mCurrentCoverType and mCurrentCoverUrl, then refreshes
 * the previews.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.ShopTemplateWrapper;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.shop.management.model.ShopTmplate;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.impl.BitmapTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 更换店铺封面 Activity
 */
public class SelectShopCoverActivity extends BaseActivity{
    /**
     * 宽高比
     */
    private static final float ITEM_WIDTH = 3;
    /**
     * With ITEM_WIDTH this makes each cover preview 5/3 as tall as it is wide, so a 300 px wide
     * preview is 500 px tall in fillContentView.
     */
    private static final float ITEM_HEIGHT = 5;

    /**
     * onActivityResult matches this code to accept results only from the page opened in
     * switchToSetShopCoverActivity.
     */
    private static final int REQUEST_CODE_SET_COVER = 17;

    private LayoutInflater mInflater;

    /**
     * Holds the template from the last successful fetch and stays null until then;
     * onActivityResult skips its update while it is null.
     */
    private ShopTmplate mShopTmplate = null;
    /**
     * Image loaded into the no-cover tile's signage area; null when the shop manager has no shop
     * info.
     */
    private String mShopSignage = null;

    //4种封面布局
    private RelativeLayout mCoverLayout0 = null;
    private RelativeLayout mCoverLayout1 = null;
    private RelativeLayout mCoverLayout2 = null;
    private RelativeLayout mCoverLayout3 = null;

    /**
     * Pixel size of the cover preview inside each tile, set in fillContentView; initAllItemView
     * and showNavigation derive their proportional heights from it.
     */
    private float mCoverLayoutWidth = 0;
    private float mCoverLayoutHeight = 0;

    //每个封面的布局
    private ArrayList<View> mItemViewList = new ArrayList<View>();

    /**
     * Type of the selected cover: 0 no cover, 1 big image, 2 and 3 navigation. It is also the
     * index in mItemViewList whose select flag is shown.
     */
    protected int mCurrentCoverType = 0;
    /**
     * The no-cover tile ignores taps while this is empty.
     */
    protected String mCurrentCoverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_select_shop_cover_activity);
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_020227, null, null, new String[0]);

        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        ShopInfo shopInfo = shopManagerService.getShopInfo();
        // Read once at creation, so later signage changes are not reflected until the activity is
        // recreated.
        mShopSignage = shopInfo == null ? null : shopInfo.getShopImg();

        mInflater = getLayoutInflater();

        // Tiles are neither filled nor clickable until this fetch succeeds.
        this.onReload();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.shopdec_cover_title);
    }

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled or carry no data leave the current selection unchanged.
        if (requestCode == REQUEST_CODE_SET_COVER && resultCode == Activity.RESULT_OK && data != null) {
            String coverType = data.getStringExtra("coverType");
            String coverUrl = data.getStringExtra("coverUrl");

            if(mShopTmplate != null){
                //更新未保存的封面
                if(!TextUtils.equals(coverUrl, mShopTmplate.getModule_url())){
                    mCurrentCoverUrl = coverUrl;

                    mShopTmplate.setModule_url(coverUrl);
                    initAllItemView();
                }

                // A missing or non-numeric coverType makes parseInt throw, and the type falls back
                // to 0.
                try{
                    mCurrentCoverType = Integer.parseInt(coverType);
                }catch(Exception e){
                    logger.w("parse int exception",e);
                    mCurrentCoverType = 0;
                }
                // An out-of-range type is stored in the template as "0" while mCurrentCoverType
                // keeps the raw value. For example, 7 stores "0", and setSelectedCover(7) then
                // hides every select flag.
                if(mCurrentCoverType >= 0 && mCurrentCoverType < 4){
                    mShopTmplate.setType(Integer.toString(mCurrentCoverType));
                }else{
                    mShopTmplate.setType("0");
                }
                setSelectedCover(mCurrentCoverType);
            }
        }
    }

    /**
     * Sizes each tile to half the screen width, and its preview to that width minus two paddings
     * at a 5:3 height ratio. Example: a 1080 px screen with paddings of 20 and 30 px gives 540 px
     * tiles and a 490 px wide, 816.67 px tall preview.
     */
    public void fillContentView(){
        try{
            // Cleared first so a repeat call after a reload does not append duplicates. The add
            // order below keeps each list index equal to its cover type.
            mItemViewList.clear();
            int screenWidth = WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2;
            mCoverLayoutWidth = screenWidth - getResources().getDimension(R.dimen.wd_padding_vertical_2) - getResources().getDimension(R.dimen.wd_padding_vertical_3);
            mCoverLayoutHeight = mCoverLayoutWidth * ITEM_HEIGHT / ITEM_WIDTH;

            // The tile height adds one padding above and one below the preview, e.g. 816.67 + 2 ×
            // 20 = 856.67, which is truncated to 856.
            float layoutHeight = mCoverLayoutHeight + getResources().getDimension(R.dimen.wd_padding_vertical_2) * 2;

            mCoverLayout0 = findViewById(R.id.cover_type_0);
            ViewGroup.LayoutParams layoutParams = mCoverLayout0.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) layoutHeight;
            TextView coverNameView = mCoverLayout0.findViewById(R.id.cover_name);
            coverNameView.setText(R.string.shopdec_no_cover_type);
            mItemViewList.add(mCoverLayout0);

            mCoverLayout1 = findViewById(R.id.cover_type_1);
            layoutParams = mCoverLayout1.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) layoutHeight;
            coverNameView = mCoverLayout1.findViewById(R.id.cover_name);
            coverNameView.setText(R.string.shopdec_big_img_cover_type);
            mItemViewList.add(mCoverLayout1);

            mCoverLayout2 = findViewById(R.id.cover_type_2);
            layoutParams = mCoverLayout2.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) layoutHeight;
            coverNameView = mCoverLayout2.findViewById(R.id.cover_name);
            coverNameView.setText(R.string.shopdec_navigation_1_cover_type);
            mItemViewList.add(mCoverLayout2);

            mCoverLayout3 = findViewById(R.id.cover_type_3);
            layoutParams = mCoverLayout3.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) layoutHeight;
            coverNameView = mCoverLayout3.findViewById(R.id.cover_name);
            coverNameView.setText(R.string.shopdec_navigation_2_cover_type);
            mItemViewList.add(mCoverLayout3);

            initAllItemView();
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        } catch (Error error) {
            WDBusinessUtils.dealWithException(error);
            WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_arrange_memory);
        }
    }

    /**
     * Fills tile 0 with the signage preview and tiles 1-3 with the cover image. If the cover URL
     * matches one of the template's default images, ignoring case, the drawable at the same index
     * of SelectShopCoverImgActivity.mImgIds is shown at once. Otherwise the URL is loaded once,
     * and the callback applies the result to all three tiles. This needs mShopTmplate and the
     * sizes set by fillContentView.
     */
    private void initAllItemView(){
        try {
            if (mItemViewList == null) {
                return;
            }

            //先加载第一个元素，以快速响应显示首屏
            //第一个是没有封面的样式，直接显然
            int defaultCoverForNavigationIndex = - 1;

            String coverUrl = mShopTmplate.getModule_url();
            try{
                // A null default list throws here and is caught, which leaves the index at -1.
                ArrayList<String> defaultUrlList = mShopTmplate.getDefault_imgs();
                for (int defaultIndex = 0; defaultIndex < defaultUrlList.size(); defaultIndex ++) {
                    if (coverUrl != null && coverUrl.equalsIgnoreCase(defaultUrlList.get(defaultIndex))) {
                        defaultCoverForNavigationIndex = defaultIndex;
                        break;
                    }
                }
            }catch(Exception e){
                WDBusinessUtils.dealWithException(e);
            }

            float signageContentHeight = 0;

            ImageView coverImgView;
            View itemLayout;
            View loadingLayout;
            View contentLayout;
            for (int i = 0; i < mItemViewList.size(); i++) {
                itemLayout = mItemViewList.get(i);
                if (i == 0){
                    itemLayout.findViewById(R.id.item_cover_inner_layout).setVisibility(View.GONE);
                    itemLayout.findViewById(R.id.item_no_cover_inner_layout).setVisibility(View.VISIBLE);

                    //招牌图高度占1.5/5
                    signageContentHeight = (float)(mCoverLayoutHeight * 1.5 / 5.0);
                    ViewGroup.LayoutParams signageLayoutParams = itemLayout.findViewById(R.id.signage_layout).getLayoutParams();
                    signageLayoutParams.height = (int) signageContentHeight;

                    ImageView signageImg = itemLayout.findViewById(R.id.signage_img);
                    IImageService imageService = Framework.service("image_service");
                    imageService.with(SelectShopCoverActivity.this)
                            .placeholder(new ColorDrawable(getResources().getColor(R.color.wd_color_102)))
                            .decodeFormat(Format.RGB_565)
                            .load(mShopSignage)
                            .into(signageImg);

                    ViewGroup.LayoutParams shadowLayoutParams = itemLayout.findViewById(R.id.shadow_layout).getLayoutParams();
                    // The shadow spans the lower 4/5 of the preview, e.g. 400 px of a 500 px
                    // preview.
                    shadowLayoutParams.height = (int) (mCoverLayoutHeight * 4 / 5.0f);
                }else{
                    itemLayout = mItemViewList.get(i);
                    itemLayout = itemLayout.findViewById(R.id.item_cover_inner_layout);
                    loadingLayout = itemLayout.findViewById(R.id.loading_layout);
                    contentLayout = itemLayout.findViewById(R.id.cover_img_layout);

                    // Each tile starts in its loading state. It switches to content right away on
                    // a default match, or later in the image callback.
                    loadingLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    coverImgView = itemLayout.findViewById(R.id.cover_img);
                    if(defaultCoverForNavigationIndex >= 0 && defaultCoverForNavigationIndex < SelectShopCoverImgActivity.mImgIds.length){
                        coverImgView.setImageResource(SelectShopCoverImgActivity.mImgIds[defaultCoverForNavigationIndex]);

                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        showNavigation(loadingLayout,contentLayout, i);
                    }
                }
            }

            // The then-branch is empty, so the network load runs only when no bundled default
            // image applies.
            if(defaultCoverForNavigationIndex >= 0 && defaultCoverForNavigationIndex < SelectShopCoverImgActivity.mImgIds.length){
            }else{
                IImageService imageService = Framework.service("image_service");
                imageService.with(SelectShopCoverActivity.this)
                        .load(coverUrl)
                        .into(new BitmapTarget() {
                            @Override
                            public void onLoadCompleted(Object data, Bitmap bitmap) {
                                try{
                                    View itemLayout;

                                    View loadingLayout;
                                    View contentLayout;
                                    ImageView coverImgView;
                                    // Starts at 1 because tile 0 shows the signage, not the cover.
                                    for(int i = 1; i < mItemViewList.size();i++){
                                        itemLayout = mItemViewList.get(i);
                                        itemLayout = itemLayout.findViewById(R.id.item_cover_inner_layout);
                                        loadingLayout = itemLayout.findViewById(R.id.loading_layout);
                                        contentLayout = itemLayout.findViewById(R.id.cover_img_layout);
                                        coverImgView = itemLayout.findViewById(R.id.cover_img);
                                        // A null bitmap falls back to the same solid color
                                        // resource that onLoadFailed uses.
                                        if(bitmap != null){
                                            coverImgView.setImageBitmap(bitmap);
                                        }else{
                                            coverImgView.setImageResource(R.color.wd_color_103);
                                        }

                                        showNavigation(loadingLayout,contentLayout, i);
                                    }
                                }catch(Exception e){
                                    WDBusinessUtils.dealWithException(e);
                                }
                            }

                            @Override
                            public void onLoadFailed(Object data, Drawable errDrawable) {
                                View itemLayout;

                                View loadingLayout;
                                View contentLayout;
                                ImageView coverImgView;
                                for(int i = 1; i < mItemViewList.size();i++){
                                    itemLayout = mItemViewList.get(i);
                                    itemLayout = itemLayout.findViewById(R.id.item_cover_inner_layout);
                                    loadingLayout = itemLayout.findViewById(R.id.loading_layout);
                                    contentLayout = itemLayout.findViewById(R.id.cover_img_layout);
                                    coverImgView = itemLayout.findViewById(R.id.cover_img);

                                    coverImgView.setImageResource(R.color.wd_color_103);

                                    showNavigation(loadingLayout,contentLayout, i);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
    }

    /**
     * Switches a tile from loading to content and sizes its mock navigation. The spacer is
     * preview/9. The navigation area is the preview height minus 2.5 spacers, the navigation
     * height dimen and 25 dp, floored at 0. The row count is that area divided by the item-height
     * dimen, capped at 4. Example: a 900 px preview with a 150 px dimen and 25 dp = 75 px gives
     * 900 − 250 − 150 − 75 = 425, so 100 px items give 4 rows.
     */
    private void showNavigation(View loadingLayout, View contentLayout, int index){
        try{
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            float spaceHeight = mCoverLayoutHeight / 9;
            int signageHeight = (int)spaceHeight;
            ViewGroup.LayoutParams spaceLayoutParams = contentLayout.findViewById(R.id.space_layout).getLayoutParams();
            spaceLayoutParams.height = signageHeight;

            int navigationHeight = (int)(mCoverLayoutHeight - signageHeight * 2.5 - getResources().getDimension(R.dimen.shopdec_shop_cover_navigation_height) - WDSystemUtils.dip2px(SelectShopCoverActivity.this, 25));
            if(navigationHeight < 0){
                navigationHeight = 0;
            }

            int itemHeight = (int)getResources().getDimension(R.dimen.shopdec_shop_cover_navigation_height_ext);

            int maxCount = navigationHeight / itemHeight;
            // At most four mock rows are drawn, however tall the preview is.
            if(maxCount > 4){
                maxCount = 4;
            }

            // Tiles 1 and 2 both get the capped navigation width, but only tile 2 adds rows, in a
            // single column.
            if (index == 1 || index == 2) {
                ViewGroup.LayoutParams navigationLayoutParams = contentLayout.findViewById(R.id.navigation_layout).getLayoutParams();
                // Navigation width is 4/5 of the preview width, capped at 200 px; a 490 px preview
                // gives 392, which is then capped to 200.
                int navigationWidth = (int) (mCoverLayoutWidth * 4.0f / 5.0f);
                if(navigationWidth > 200){
                    navigationWidth = 200;
                }
                navigationLayoutParams.width = navigationWidth;

                LinearLayout oneColumnNavigationLayout;

                if(index == 2){
                    oneColumnNavigationLayout = contentLayout.findViewById(R.id.one_column_navigation_layout);
                    oneColumnNavigationLayout.setVisibility(View.VISIBLE);
                    // Rows from an earlier call are kept, so repeated refreshes after a URL change
                    // do not stack extra rows.
                    if(oneColumnNavigationLayout.getChildCount() > 0){
                        return;
                    }

                    for(int i=0;i<maxCount;i++){
                        oneColumnNavigationLayout.addView(mInflater.inflate(R.layout.shopdec_one_column_navigation_ext_item, null));
                    }
                }
            }else if(index == 3){
                ViewGroup.LayoutParams navigationLayoutParams = contentLayout.findViewById(R.id.navigation_layout).getLayoutParams();
                int navigationWidth = (int) (mCoverLayoutWidth * 4.0f / 5.0f);
                if(navigationWidth > 200){
                    navigationWidth = 200;
                }
                navigationLayoutParams.width = navigationWidth;

                // Each of the two columns gets half the navigation width less 2 dp; with 200 px
                // and 2 dp = 6 px, that is 94 px.
                int navigationItemWidth = navigationWidth / 2 - WDSystemUtils.dip2px(SelectShopCoverActivity.this, 2);

                LinearLayout twoColumnNavigationLayout = contentLayout.findViewById(R.id.two_column_navigation_layout);
                twoColumnNavigationLayout.setVisibility(View.VISIBLE);
                if(twoColumnNavigationLayout.getChildCount() > 0){
                    return;
                }
                for(int i=0;i<maxCount;i++){
                    View twoColumnNavigationItemLayout = mInflater.inflate(R.layout.shopdec_two_column_navigation_ext_item, null);

                    View leftItemLayout = twoColumnNavigationItemLayout.findViewById(R.id.left_item_layout);
                    ViewGroup.LayoutParams layoutParams = leftItemLayout.getLayoutParams();
                    layoutParams.width = navigationItemWidth;
                    leftItemLayout.setVisibility(View.VISIBLE);

                    View rightItemLayout = twoColumnNavigationItemLayout.findViewById(R.id.right_item_layout);
                    layoutParams = rightItemLayout.getLayoutParams();
                    layoutParams.width = navigationItemWidth;
                    rightItemLayout.setVisibility(View.VISIBLE);

                    twoColumnNavigationLayout.addView(twoColumnNavigationItemLayout);
                }
            }
        }catch(Exception e){
            WDBusinessUtils.dealWithException(e);
        }
    }

    /**
     * Must run after fillContentView, which sets the four tile fields used here.
     */
    private void setAllOnClickListener(){
        mCoverLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves immediately, but only when no request is in progress and a cover URL is
                // known, and does nothing if type 0 is already selected.
                if(!getDecorViewDelegate().isLoading() && !TextUtils.isEmpty(mCurrentCoverUrl)){
                    if(mCurrentCoverType == 0){
                        return;
                    }

                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_020228, null, null, new String[0]);
                    setShopCoverTemplate("0", mCurrentCoverUrl);
                }
            }
        });

        mCoverLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_020231, null, null, new String[0]);
                // The chosen settings come back through onActivityResult rather than being saved
                // here.
                switchToSetShopCoverActivity("1");
            }
        });

        mCoverLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_020234, null, null, new String[0]);
                switchToSetShopCoverActivity("2");
            }
        });

        mCoverLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_020237, null, null, new String[0]);
                switchToSetShopCoverActivity("3");
            }
        });
    }

    /**
     * Hands the current template, the tapped type and the current URL to the page
     * "SDCoverSettingPage" through the boostbus service. Passing REQUEST_CODE_SET_COVER makes the
     * result arrive in onActivityResult.
     */
    private void switchToSetShopCoverActivity(String coverType){
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopTmplate", mShopTmplate);
        bundle.putString("coverType",coverType);
        bundle.putString("coverUrl", mCurrentCoverUrl);

        IBoostbusService boostbusService = Framework.service("boostbus_service");
        boostbusService.openPageForResult(SelectShopCoverActivity.this, "SDCoverSettingPage", bundle, REQUEST_CODE_SET_COVER);
    }

    /**
     * Shows the select flag only on the tile whose index equals the given type; a type outside 0-3
     * hides every flag.
     */
    private void setSelectedCover(int selectCoverIndex){
        View selectImgLayout;
        for(int i=0;i<mItemViewList.size();i++){
            selectImgLayout = mItemViewList.get(i).findViewById(R.id.select_flag);
            if(i == selectCoverIndex){
                selectImgLayout.setVisibility(View.VISIBLE);
            }else{
                selectImgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the type and URL to shop.module.setShopCoverInfo with the stored shop id, which is an
     * empty string if none is stored. A loading dialog stays up until the reply arrives.
     */
    private void setShopCoverTemplate(String type, String moduleUrl){
        getDecorViewDelegate().showLoadingDialog();

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("shop_id", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getString("sp_key_unit_account_shopId", ""));
        paramsMap.put("type",type);
        paramsMap.put("module_url",moduleUrl);

        ApiExecManager.getInstance().asyncThorRequest("wdshop", "shop.module.setShopCoverInfo",
                "1.0", paramsMap, new Callback.DefaultCommonCallback<String>() {

                    @Override
                    public void onSuccess(String obj) {
                        getDecorViewDelegate().dismissLoadingDialog();

                        // Records type 0 locally because the only caller passes "0". It then asks
                        // the shop manager to refresh and sends a local broadcast that shop data
                        // changed.
                        mCurrentCoverType = 0;
                        mShopTmplate.setType("0");
                        setSelectedCover(mCurrentCoverType);

                        //通知店铺信息更新
                        IShopManagerService service = Framework.service("ShopManagerService");
                        if (service != null) {
                            service.updateShopInfo();
                        }
                        //发送广播：通知Shop数据已经更新
                        Intent intent = new Intent("com.fenvolin.jalbelor.action.shopInfoHasChanged");
                        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), intent);
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        // A null error or empty message falls back to a generic network-failure
                        // string before the error is shown.
                        String errorMsg = error != null ? error.getErrorMsg() : "";

                        if(TextUtils.isEmpty(errorMsg)){
                            errorMsg = getString(R.string.shopdec_error_net_fail);
                        }
                        getDecorViewDelegate().dismissLoadingDialog();
                        getDecorViewDelegate().showError(false, true, errorMsg);
                    }
                });
    }

    /**
     * 获取店铺封面状态：0:没封面,1-大图,2/3-导航
     */
    private void fetchShopCoverTemplate(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Uses the same shop id lookup as setShopCoverTemplate; an absent id is sent as an empty
        // string.
        paramsMap.put("shop_id", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getString("sp_key_unit_account_shopId", ""));

        ApiExecManager.getInstance().asyncThorRequest("wdshop", "shop.module.getShopCoverInfo",
                "1.0", paramsMap, new Callback.DefaultCommonCallback<ShopTemplateWrapper>() {
            @Override
            public void onSuccess(ShopTemplateWrapper shopTemplateWrapper) {
                // Replaces any earlier template, and its URL and type become the current
                // selection.
                mShopTmplate = shopTemplateWrapper.getShop_template();

                mCurrentCoverUrl = mShopTmplate.getModule_url();
                try{
                    // A null or non-numeric type from the server is logged and treated as 0.
                    mCurrentCoverType = Integer.parseInt(mShopTmplate.getType());
                }catch(Exception e){
                    logger.w("parse int exception",e);
                    WDBusinessUtils.dealWithException(e);
                    mCurrentCoverType = 0;
                }

                try{
                    // Order matters here. fillContentView sets the tile fields and mItemViewList,
                    // which setAllOnClickListener and setSelectedCover then rely on.
                    findViewById(R.id.progress_view).setVisibility(View.GONE);
                    findViewById(R.id.cover_scroll_view).setVisibility(View.VISIBLE);

                    fillContentView();
                    setAllOnClickListener();
                    setSelectedCover(mCurrentCoverType);
                }catch(Exception e){
                    e.printStackTrace();
                    WDBusinessUtils.dealWithException(e);
                }

                getDecorViewDelegate().dismissLoadingDialog();
            }

            @Override
            public void onFail(IRequestError error) {
                // Shows an error state with the server's message instead of the tiles.
                getDecorViewDelegate().showError(true, false, error.getErrorMsg());
            }

            @Override
            public void onCancel() {
                getDecorViewDelegate().dismissLoadingDialog();
            }

            @Override
            public void onFinished() {
                // The loading dialog is also dismissed here and in onCancel, so it is closed on
                // these paths as well as on success.
                getDecorViewDelegate().dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the loading dialog and fetches the template again. It is also the first load from
     * onCreate, and refilling the tiles on each success stays repeatable because fillContentView
     * clears mItemViewList first.
     */
    public void onReload(){
        getDecorViewDelegate().showLoadingDialog(false, true);
        this.fetchShopCoverTemplate();
    }
}
