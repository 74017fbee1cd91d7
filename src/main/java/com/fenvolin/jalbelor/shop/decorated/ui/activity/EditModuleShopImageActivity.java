/*
 * Base screen for editing the image style of a decorated shop module. Subclasses supply style
 * views, which a ViewPager shows one per page, and the mappings between page index, section id and
 * style name. onCreate reads the config, shop and module data from the intent, builds the pager
 * with arrow buttons, and listens for a local broadcast that marks shop info stale so onResume
 * fetches it again. Replacing an image runs through selectImage, an optional sample-or-album
 * sheet, the Piston chooser, an optional Crop step and the uploadImage hook; request codes record
 * whether the image is generic or for the logo, signage or head slot. Leaving through onBack asks
 * for confirmation when the style has changed, and onComplete returns the module and shop JSON as
 * the result.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.activity.Crop;
import com.fenvolin.jalbelor.base.model.ImgInfo;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDImageUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.view.BaseDisplayStyleView;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the view type on each pager page. onBack compares the style given to setCurrentStyle,
 * mapped by getViewIndex, with getSectionId of the current page, so the two abstract mappings have
 * to agree with each other.
 */
public abstract class EditModuleShopImageActivity<T extends BaseDisplayStyleView> extends BaseActivity {

    /**
     * Intent extra keys. CONFIG holds the JSON read by the sample-image helpers, SHOP holds a shop
     * JSON string merged into shopInfo, and DATA holds the HTML-escaped module JSON.
     */
    protected static final String CONFIG = "config";
    protected static final String SHOP = "shop";
    protected static final String DATA = "data";
    protected static final String SECTION_ID = "sectionId";

    /**
     * These codes serve both as request codes and as sourceId values. Select codes 18, 19 and 22
     * pair with crop codes 21, 20 and 23, and onActivityResult maps each crop code back to its
     * select code before calling uploadImage.
     */
    public static final int REQUEST_CODE_SELECT_LOGO = 18;
    public static final int REQUEST_CODE_SELECT_SIGNAGE = 19;
    public static final int REQUEST_CODE_SELECT_HEAD = 22;
    public static final int REQUEST_CODE_CROP_SIGNAGE = 20;
    public static final int REQUEST_CODE_CROP_LOGO = 21;
    public static final int REQUEST_CODE_CROP_HEAD = 23;
    /**
     * Generic pick with no slot. Its crop is started without a code, and its upload goes through
     * the one-argument uploadImage.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 17;

    /**
     * Set by the shop-info broadcast receiver and cleared in onResume or after a successful fetch.
     * A change seen while the screen is in the background therefore leads to a single fetch when
     * the screen returns.
     */
    protected boolean needRefreshShopInfo = false;
    /**
     * Parsed from the DATA extra. It stays null when the extra is empty or parsing fails, and it
     * is passed unchanged to buildModuleBundle in onComplete.
     */
    protected DecorateModuleInfo moduleInfo;
    /**
     * Starts as the service's cached shop info with the SHOP extra laid over it. Each successful
     * getShopInfo fetch replaces it.
     */
    protected ShopInfo shopInfo;

    private TextView mCurrentStyle;
    private View mArrowLeft;
    private View mArrowRight;
    private ViewPager mViewPager;
    private StyleViewPagerAdapter mAdapter;
    /**
     * Baseline style recorded by setCurrentStyle. onBack compares it with the current page to
     * decide whether to ask before closing.
     */
    private String mInitStyle;
    /**
     * Shop JSON from the intent. updateShopJson rebuilds it, and onComplete returns it.
     */
    private String mShop;
    private String mConfig;
    /**
     * Crop output file, created fresh by each selectImage call. It is saved in the instance state
     * as a Uri so a crop result that arrives after recreation can still be read.
     */
    private File mTempOutputFile;
    /**
     * First path picked in the chooser. It is used as the fallback source when there is no temp
     * file to read a crop result from.
     */
    private String mSelectedImagePath;
    /**
     * Function label passed to selectImage and attached to every statistics event for that pick.
     */
    private String mFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the file saved in onSaveInstanceState under the same key. A null Uri or an
            // empty path leaves the field null.
            Uri tempOutputFileUri = savedInstanceState.getParcelable("temp_output_file_uri");
            if (tempOutputFileUri != null && !TextUtils.isEmpty(tempOutputFileUri.getPath())) {
                mTempOutputFile = new File(tempOutputFileUri.getPath());
            }
        }
        mConfig = getIntent().getStringExtra(CONFIG);
        mShop = getIntent().getStringExtra(SHOP);
        final String data = getIntent().getStringExtra(DATA);

        if (!TextUtils.isEmpty(data)) {
            try {
                // The module JSON arrives HTML-escaped, so it is unescaped before fastjson maps
                // it. Any exception is logged and moduleInfo stays null.
                moduleInfo = JSON.parseObject(DecorateUtil.unescapeHtml(data), DecorateModuleInfo.class);
                if(moduleInfo != null) {
                    moduleInfo.handleTransH5ParamsData();
                }
            } catch (Exception e) {
                logger.e("EditModuleShopImageActivity trans data to model exception", e);
            }
        }

        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        shopInfo = shopManagerService.getShopInfo();

        // Values from the SHOP extra overwrite the cached shop info, so the screen starts from the
        // values passed in.
        if (!TextUtils.isEmpty(mShop)) {
            DecorateUtil.updateShopInfo(shopInfo, mShop);
        }

        setContentView(R.layout.shopdec_edit_module_shop_image_activity);
        LinearLayout otherView = findViewById(R.id.others_view);
        // The subclass fills the others_view container here, before the pager and its listeners
        // are set up. The same container is later handed to onDemoPageScrolled.
        onCreateView(otherView);

        getDecorViewDelegate().setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onComplete();
            }
        });

        mCurrentStyle = findViewById(R.id.current_style);
        mArrowLeft = findViewById(R.id.arrow_left);
        mArrowRight = findViewById(R.id.arrow_right);
        mViewPager = findViewById(R.id.viewpager);
        // Hook that lets subclasses size the pager before the adapter is attached.
        adjustStyleAreaHeight(mViewPager);

        mArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow acts only from index 1 up to the last page. It calls
                // onDemoPageScrolled itself with the target index.
                int position = mViewPager.getCurrentItem();
                if(position > 0 && position <= (mAdapter.getCount() - 1)) {
                    mViewPager.setCurrentItem(position - 1, true);
                    onDemoPageScrolled(position - 1, findViewById(R.id.others_view));
                }
            }
        });

        mArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow acts only below the last index. With 3 pages and the current
                // index 2, count - 1 is 2, so the tap does nothing.
                int position = mViewPager.getCurrentItem();
                if(position >= 0 && position < (mAdapter.getCount() - 1)) {
                    mViewPager.setCurrentItem(position + 1, true);
                    onDemoPageScrolled(position + 1, findViewById(R.id.others_view));
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame with the leftmost visible page index, so the hook
                // fires many times during one swipe.
                onDemoPageScrolled(position, findViewById(R.id.others_view));
            }

            @Override
            public void onPageSelected(int position) {
                // Arrows hide at the ends: index 0 hides the left arrow and the last index hides
                // the right one. With a single page, index 0 matches first and leaves the right
                // arrow visible.
                if (position == 0) {
                    mArrowLeft.setVisibility(View.GONE);
                    mArrowRight.setVisibility(View.VISIBLE);
                } else if (position == (mAdapter.getCount() - 1)) {
                    mArrowLeft.setVisibility(View.VISIBLE);
                    mArrowRight.setVisibility(View.GONE);
                } else {
                    mArrowLeft.setVisibility(View.VISIBLE);
                    mArrowRight.setVisibility(View.VISIBLE);
                }

                // The section id of the new page sets the style label and is passed to the
                // subclass hook.
                final String sectionId = getSectionId(position);
                mCurrentStyle.setText(getStyleName(sectionId));

                onStyleChanged(sectionId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // mAdapter is assigned only here. The arrow and page listeners above read its count, but
        // they run only on user input or page changes, which come after this point.
        mAdapter = new StyleViewPagerAdapter(createStyleViews());
        mViewPager.setAdapter(mAdapter);
        // Opens on the second page. Because this differs from the default index 0, the listener
        // attached above receives onPageSelected and sets the arrows, the label and
        // onStyleChanged.
        mViewPager.setCurrentItem(1);

        // Runs after the adapter exists and the first page is set, so setCurrentStyle and
        // getStyleView work from here.
        onViewCreated();

        // The receiver only raises needRefreshShopInfo, and the fetch waits until onResume. It is
        // registered on the application context and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvolin.jalbelor.action.shopInfoHasChanged");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.fenvolin.jalbelor.action.shopInfoHasChanged".equals(intent.getAction())) {
                    needRefreshShopInfo = true;
                }
            }
        };
        WDLocalBroadcastUitl.registerReceiver(Framework.appContext(), mReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a file Uri under the key that onCreate reads back.
        if (mTempOutputFile != null) {
            outState.putParcelable("temp_output_file_uri", Uri.fromFile(mTempOutputFile));
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared before the request so later resumes do not start duplicate fetches.
        // getShopInfo clears it again on success.
        if (needRefreshShopInfo) {
            needRefreshShopInfo = false;
            getShopInfo();
        }
        super.onResume();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    /**
     * Called once from onCreate with the others_view container, before the pager exists.
     */
    protected abstract void onCreateView(ViewGroup otherView);

    /**
     * Empty hook called once with the ViewPager before the adapter is attached.
     */
    public void adjustStyleAreaHeight(View styleArea) {
    }

    /**
     * Called once in onCreate. The returned list is copied into the adapter, and its order defines
     * the page indices used by getSectionId and getViewIndex.
     */
    protected abstract List<T> createStyleViews();

    /**
     * Empty hook called from onPageSelected with the section id of the new page.
     */
    public void onStyleChanged(String sectionId) {
    }

    /**
     * Called near the end of onCreate, after the adapter is attached and the first page is chosen,
     * but before the broadcast receiver is registered.
     */
    protected abstract void onViewCreated();

    /**
     * Empty hook called after each successful getShopInfo with the fresh shop info.
     */
    public void refreshViewData(ShopInfo shopInfo) {
    }

    /**
     * Shows the loading dialog and fetches shop info from the service. On success it stores the
     * result and calls refreshViewData. On failure it shows the server message, or a
     * network-failure string when err is null or its message is empty.
     */
    protected void getShopInfo() {
        getDecorViewDelegate().showLoadingDialog();
        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        shopManagerService.requestShopInfo(new Callback.DefaultCommonCallback<ShopInfo>() {
            @Override
            public void onSuccess(final ShopInfo shopInfo) {
                getDecorViewDelegate().dismissLoadingDialog();
                needRefreshShopInfo = false;
                EditModuleShopImageActivity.this.shopInfo = shopInfo;
                refreshViewData(EditModuleShopImageActivity.this.shopInfo);
            }

            @Override
            public void onFail(final IRequestError err) {
                getDecorViewDelegate().dismissLoadingDialog();
                String errMsg = err != null ? err.getErrorMsg() : "";
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.shopdec_error_net_fail);
                }
                WDToastUtils.show(Framework.appContext(), errMsg);
            }
        });
    }

    /**
     * Posts params to the shop.base.update API at version 1.0. On success it shows a toast and
     * fetches shop info again through getShopInfo, which opens its own loading dialog. Both
     * callbacks dismiss the dialog even when showLoading was false.
     */
    protected void updateShopInfo(Map<String, String> params, boolean showLoading) {
        if (showLoading) {
            getDecorViewDelegate().showLoadingDialog();
        }

        ApiExecManager.getInstance().asyncThorRequest("wdshop", "shop.base.update", "1.0", params, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_uploading_img_success);
                getShopInfo();
            }

            @Override
            public void onFail(final IRequestError err) {
                getDecorViewDelegate().dismissLoadingDialog();
                String errMsg = err != null ? err.getErrorMsg() : "";
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.shopdec_error_net_fail);
                }
                WDToastUtils.show(Framework.appContext(), errMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is routed to onBack. Repeated events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBack() {
        // TextUtils.equals treats two nulls as equal. So if setCurrentStyle was never called, the
        // tip appears unless the current page's section id is also null.
        if (!TextUtils.equals(mInitStyle, getCurrentStyle())) {
            showEditChangedTip(getString(R.string.shopdec_edit_changed_back));
        } else {
            finish();
        }
    }

    /**
     * Merges the given shop info into the stored shop JSON so that onComplete returns the updated
     * values.
     */
    protected void updateShopJson(ShopInfo shopInfo) {
        mShop = DecorateUtil.buildShopJson(shopInfo, mShop);
    }

    /**
     * Target crop aspect for the generic REQUEST_CODE_SELECT_IMG flow. It is also the size passed
     * to createFormatBmp when cropping is skipped or has no output file.
     */
    protected abstract int getDstCropWidth();

    protected abstract int getDstCropHeight();

    /**
     * Per-slot sizes keyed by the select request code. Unless overridden, both return 0, and that
     * 0 is passed unchanged to Crop and createFormatBmp.
     */
    protected int getDstCropWidth(int sourceId) {
        return 0;
    }

    protected int getDstCropHeight(int sourceId) {
        return 0;
    }

    /**
     * getSectionId and getViewIndex map pager indices to section ids and back, and getStyleName
     * gives the label for the current-style text.
     */
    protected abstract String getSectionId(int viewIndex);

    protected abstract int getViewIndex(String sectionId);

    protected abstract String getStyleName(String sectionId);

    /**
     * Finds, in config.sampleImage.data, the first entry whose section_id equals identifier and
     * whose object_id is non-empty, then appends that object_id to sampleImage.url. For url "U"
     * and the entry {section_id "S", object_id "7"}, identifier "S" gives "U7", plus an identifier
     * parameter when the page alias is non-empty. Missing pieces or a parse error return null.
     */
    protected final String getSampleImageUrl(String identifier) {
        if (TextUtils.isEmpty(mConfig)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(mConfig);
            JSONObject sampleImageObject = jsonObject.optJSONObject("sampleImage");
            if (sampleImageObject == null) {
                return null;
            }

            final String url = sampleImageObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            JSONArray dataArray = sampleImageObject.optJSONArray("data");
            if (dataArray == null) {
                return null;
            }

            final int count = dataArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject dataObject = dataArray.optJSONObject(i);
                if (dataObject != null) {
                    String sectionId = dataObject.optString("section_id");
                    String objectId = dataObject.optString("object_id");
                    if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(objectId) && sectionId.equals(identifier)) {
                        String moduleUrl = url + objectId;
                        String pageAlias = getIdentifier();
                        if (!TextUtils.isEmpty(pageAlias)) {
                            moduleUrl = WDHttpUtils.appendUrlParam(moduleUrl, "identifier", pageAlias);
                        }
                        return moduleUrl;
                    }
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleShopImageActivity parse config exception", e);
        }

        return null;
    }

    protected final String getSampleImageUrl(String identifier, int sourceId) {
        if (TextUtils.isEmpty(mConfig)) {
            return null;
        }

        // Only the five listed section ids can have a per-slot sample. Any other identifier
        // returns null without parsing the config.
        if("2401".equals(identifier) || "2402".equals(identifier)
                || "2403".equals(identifier) || "2404".equals(identifier)
                || "2405".equals(identifier)){
            try {
                JSONObject jsonObject = new JSONObject(mConfig);
                JSONObject sampleImageObject = jsonObject.optJSONObject("sampleImage");
                if (sampleImageObject == null) {
                    return null;
                }

                final String url = sampleImageObject.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return null;
                }

                // The header entry must exist, have type 24 and have a non-empty cid.
                JSONObject shopHeader = sampleImageObject.optJSONObject("shopHeader");
                if(shopHeader == null || shopHeader.optInt("type") != 24){
                    return null;
                }

                if(TextUtils.isEmpty(shopHeader.optString("cid"))){
                    return null;
                }

                // cid must be a JSON object. A cid that is not an object ends in the catch below,
                // where it is logged and null is returned.
                JSONObject cid = shopHeader.optJSONObject("cid");
                String objectId = "";
                // Each select code reads its own key. Any other sourceId leaves objectId empty,
                // which returns null.
                switch (sourceId){
                    case REQUEST_CODE_SELECT_LOGO:
                        objectId = cid.optString("shop_logo");
                        break;
                    case REQUEST_CODE_SELECT_SIGNAGE:
                        objectId = cid.optString("shop_img");
                        break;
                    case REQUEST_CODE_SELECT_HEAD:
                        objectId = cid.optString("seller_logo");
                        break;
                }

                if(TextUtils.isEmpty(objectId)){
                    return null;
                }

                // An id that is non-numeric or not positive returns null. The original string, not
                // the parsed number, is what gets appended to the URL.
                int id = 0;
                try{
                    id = Integer.parseInt(objectId);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                if(id <= 0){
                    return null;
                }

                String moduleUrl = url + objectId;
                String pageAlias = getIdentifier();
                if (!TextUtils.isEmpty(pageAlias)) {
                    moduleUrl = WDHttpUtils.appendUrlParam(moduleUrl, "identifier", pageAlias);
                }
                // sourceId is appended as a JSON param. For example, url "U", shop_logo "5" and
                // sourceId 18 give "U5" with the identifier and param {"sourceId":18} appended,
                // the same shape that handleMessage parses.
                JSONObject param = new JSONObject();
                param.put("sourceId", sourceId);
                moduleUrl = WDHttpUtils.appendUrlParam(moduleUrl, "param", param.toString());
                return moduleUrl;
            } catch (Exception e) {
                logger.e("EditModuleShopImageActivity parse config exception", e);
            }
        }
        return null;
    }

    /**
     * Reads sampleImage.isRunRN from the config. It returns false when the config, the object or
     * the key is missing, or when the JSON fails to parse.
     */
    protected final boolean isRunRNSampleImage(){
        if (TextUtils.isEmpty(mConfig)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(mConfig);
            JSONObject sampleImageObject = jsonObject.optJSONObject("sampleImage");
            if (sampleImageObject != null) {
                return sampleImageObject.optBoolean("isRunRN", false);
            }
        } catch (Exception e) {
            logger.e("EditModuleShopImageActivity parse config exception", e);
        }

        return false;
    }

    /**
     * Finds the matching data entry the same way as getSampleImageUrl. It returns
     * sampleImage.rnParams, or a new empty object, with cid set to the object_id and identifier
     * set to the page alias. For rnParams {"a":1} and object_id "7", the result is
     * {"a":1,"cid":"7","identifier":alias}.
     */
    protected final String getRNSampleImageParams(String identifier) {
        if(TextUtils.isEmpty(mConfig)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(mConfig);
            JSONObject sampleImageObject = jsonObject.optJSONObject("sampleImage");
            if (sampleImageObject == null) {
                return null;
            }

            JSONArray dataArray = sampleImageObject.optJSONArray("data");
            if (dataArray == null) {
                return null;
            }

            JSONObject rnParams = sampleImageObject.optJSONObject("rnParams");
            if (rnParams == null) {
                rnParams = new JSONObject();
            }

            final int count = dataArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject dataObject = dataArray.optJSONObject(i);
                if (dataObject != null) {
                    String sectionId = dataObject.optString("section_id");
                    String objectId = dataObject.optString("object_id");
                    if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(objectId) && sectionId.equals(identifier)) {
                        rnParams.put("cid", objectId);
                        String pageAlias = getIdentifier();
                        if (!TextUtils.isEmpty(pageAlias)) {
                            rnParams.put("identifier", pageAlias);
                        }
                        return rnParams.toString();
                    }
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleShopImageActivity parse config exception", e);
        }
        return null;
    }

    /**
     * Confirm finishes the activity without setting a result; cancel just closes the dialog. Any
     * exception while building or showing the dialog is logged and swallowed.
     */
    public void showEditChangedTip(String message) {
        try {
            TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
            builder.setMessage(message).setPositiveButton(R.string.shopdec_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(R.string.shopdec_cancel, null).show();
        }catch(Exception e){
            logger.e("EditModuleShopImageActivity show AlertDialog exception", e);
        }
    }

    /**
     * The section id of the visible page is what counts as the selected style.
     */
    public String getCurrentStyle() {
        int index = mViewPager.getCurrentItem();
        return getSectionId(index);
    }

    /**
     * Records the style as the baseline for onBack and animates to its page. When that page is
     * already showing, onPageSelected does not fire, so the label is set here instead.
     */
    public void setCurrentStyle(String style) {
        mInitStyle = style;
        int index = getViewIndex(style);
        if(index != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(index, true);
        } else {
            mCurrentStyle.setText(getStyleName(style));
        }
    }

    /**
     * Both accessors return null for an index outside the adapter's list.
     */
    public T getCurrentStyleView() {
        int index = mViewPager.getCurrentItem();
        return mAdapter.getItem(index);
    }

    public T getStyleView(int viewIndex) {
        return mAdapter.getItem(viewIndex);
    }

    /**
     * Stores the function label for logging and creates a fresh crop output file. It then offers
     * sample or album choices for the current style.
     */
    public void selectImage(String function){
        mFunction = function;
        mTempOutputFile = WDBusinessUtils.createTempFile();
        showSelectImageDialog(getCurrentStyle());
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024006, null, mFunction);
    }

    /**
     * Slot variant, where sourceId is a select code. It decides the sample lookup, the chooser
     * request code and, later, the crop size.
     */
    public void selectImage(String function, int sourceId){
        mFunction = function;
        mTempOutputFile = WDBusinessUtils.createTempFile();
        showSelectImageDialog(getCurrentStyle(), sourceId);
        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024006, null, mFunction);
    }

    /**
     * With no sample URL for this style, the album chooser opens directly. Otherwise a dialog
     * offers sample, album or cancel.
     */
    private void showSelectImageDialog(final String identifier){
        if(TextUtils.isEmpty(getSampleImageUrl(identifier))){
            selectImageAlbum(REQUEST_CODE_SELECT_IMG);
            return;
        }

        try {
            final Dialog dialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
            View selectImageView = LayoutInflater.from(this).inflate(R.layout.shopdec_select_image_view, null);
            selectImageView.findViewById(R.id.image_sample).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageSample(identifier);
                    dialog.dismiss();
                }
            });
            selectImageView.findViewById(R.id.image_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageAlbum(REQUEST_CODE_SELECT_IMG);
                    dialog.dismiss();
                }
            });
            selectImageView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(selectImageView);
            // Bottom gravity, full width and wrapped height turn the dialog into a bottom sheet.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialog.show();
        }catch(Exception e){
            logger.e("EditModuleBaseActivity show select image Dialog exception", e);
        }
    }

    /**
     * Both the direct fallback and the album option start the chooser with sourceId as the request
     * code, so the pick returns to the slot branch of onActivityResult.
     */
    private void showSelectImageDialog(final String identifier, final int sourceId){
        if(TextUtils.isEmpty(getSampleImageUrl(identifier, sourceId))){
            selectImageAlbum(sourceId);
            return;
        }

        try {
            final Dialog dialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
            View selectImageView = LayoutInflater.from(this).inflate(R.layout.shopdec_select_image_view, null);
            selectImageView.findViewById(R.id.image_sample).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageSample(identifier, sourceId);
                    dialog.dismiss();
                }
            });
            selectImageView.findViewById(R.id.image_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageAlbum(sourceId);
                    dialog.dismiss();
                }
            });
            selectImageView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(selectImageView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialog.show();
        }catch(Exception e){
            logger.e("EditModuleBaseActivity show select image Dialog exception", e);
        }
    }

    /**
     * Looks up the sample URL again instead of reusing the one checked in showSelectImageDialog,
     * then opens it in the web page helper under the sample title.
     */
    private void selectImageSample(String identifier){
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.shopdec_select_image_sample));
        params.putString("url", getSampleImageUrl(identifier));
        WDWebPageHelper.openWebPage(this, params);
    }

    private void selectImageSample(String identifier, int sourceId){
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.shopdec_select_image_sample));
        params.putString("url", getSampleImageUrl(identifier, sourceId));
        WDWebPageHelper.openWebPage(this, params);
    }

    /**
     * Starts the Piston chooser with the camera and avatar mode enabled. GIFs are offered only
     * when the current style is 601 or 602, and sourceId becomes the request code seen in
     * onActivityResult.
     */
    private void selectImageAlbum(int sourceId){
        String style = getCurrentStyle();
        boolean isNeedGif = "601".equals(style) || "602".equals(style);
        Piston
                .from(EditModuleShopImageActivity.this)
                .choose()
                .avatarMode(true)
                .withCamera(true)
                .gifTag(isNeedGif)
                .forResult(sourceId);
    }

    /**
     * Starts Crop without a request code, so its result lands in the 6709 branch of
     * onActivityResult.
     */
    public void cropImage(Uri source, int width, int height, Uri output){
        Crop.of(source, output).withAspect(width, height).start(EditModuleShopImageActivity.this);
    }

    /**
     * The crop result returns under sourceId, which here is one of the crop codes 20, 21 or 23.
     */
    public void cropImage(Uri source, int width, int height, Uri output, int sourceId){
        Crop.of(source, output).withAspect(width, height).start(EditModuleShopImageActivity.this, sourceId);
    }

    /**
     * Page alias from the base activity. It is added as the identifier parameter in sample URLs
     * and RN params.
     */
    public String getIdentifier() {
        return getCurPageAlias();
    }

    /**
     * Empty hooks. updateImage receives a sample image URI from handleMessage, and uploadImage
     * receives a local image from onActivityResult with its extension, file and bounds. The
     * sourceId variants carry the slot's select code.
     */
    public void updateImage(String uri) {
    }

    public void updateImage(String uri, int sourceId) {
    }

    public void uploadImage(final ImgInfo imgInfo) {
    }

    public void uploadImage(final ImgInfo imgInfo, final int sourceId) {
    }

    private BroadcastReceiver mReceiver = null;

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            WDLocalBroadcastUitl.unregisterReceiver(Framework.appContext(), mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Returns the module and the current shop JSON through setSupportCallbackResult with
     * RESULT_OK, then finishes.
     */
    public void onComplete(){
        Intent intent = new Intent();
        intent.putExtras(DecorateUtil.buildModuleBundle(moduleInfo, mShop));
        setSupportCallbackResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reads data as JSON with url and param, where param is itself a JSON string holding sourceId.
     * A param of {"sourceId":19} gives updateImage(uri, 19). An empty or non-JSON param, or a
     * sourceId that is missing or not numeric, leaves 0 and uses the one-argument updateImage.
     */
    public void handleMessage(Intent data){
        try{
            String source = data.getStringExtra("source");
            String dataStr = data.getStringExtra("data");
            JSONObject jsonObject = new JSONObject(dataStr);
            String uri = jsonObject.optString("url");
            String param = jsonObject.optString("param");
            int sourceId = 0;
            try {
                JSONObject paramJSON = new JSONObject(param);
                String sourceIdStr = paramJSON.optString("sourceId");
                sourceId = Integer.parseInt(sourceIdStr);
            } catch (NumberFormatException e) {
                logger.e("EditModuleNavActivity handleMessage exception!", e);
            } catch (JSONException e) {
                logger.e("EditModuleNavActivity handleMessage exception!", e);
            }

            // Only messages whose source is sampleImage are acted on; all others are ignored.
            if("sampleImage".equals(source)){
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_select_image_sample));

                if(sourceId != 0){
                    updateImage(uri, sourceId);
                }else{
                    updateImage(uri);
                }
            }
        }catch(Exception e){
            logger.e("EditModuleNavActivity handleMessage exception!", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results stop here. Only the generic pick logs a cancel event.
        if(resultCode != Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_SELECT_IMG){
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_cancel));
            }
            return;
        }

        if(requestCode == REQUEST_CODE_SELECT_IMG){
            try {
                // Only the first picked path is used, and an empty result does nothing.
                List<String> paths = Piston.forChoosePath(data);
                if (paths == null || paths.isEmpty()) {
                    return;
                }

                // Camera and album sources each log their own event. Other source values log
                // nothing.
                String src =Piston.forChooseSrc(data);
                if("extra_result_src_camera".equals(src)) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_select_image_camera));
                } else if("extra_result_src_album".equals(src)) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_select_image_album));
                }

                mSelectedImagePath = paths.get(0);

                int dstWidth = getDstCropWidth();
                int dstHeight= getDstCropHeight();
                boolean isGif = DecorateUtil.isGifFile(mSelectedImagePath);
                // Cropping needs a temp output file, a ready SD card and a true canCrop. For
                // example, a GIF picked under style 601 skips cropping and is uploaded as gif.
                if(mTempOutputFile != null && WDDeviceUtils.isSdcardReady() && canCrop(isGif)) {
                    Uri source = Uri.fromFile(new File(mSelectedImagePath));
                    Uri output = Uri.fromFile(mTempOutputFile);
                    cropImage(source, dstWidth, dstHeight, output);
                } else {
                    // When cropping is skipped, a non-GIF is resized to the target size by
                    // createFormatBmp and uploaded as jpg, while a GIF keeps its original path. An
                    // empty path skips the upload.
                    String path = !isGif ? WDImageUtils.createFormatBmp(mSelectedImagePath, dstWidth, dstHeight) : mSelectedImagePath;
                    if(!TextUtils.isEmpty(path)){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight,
                        // without loading the pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);

                        ImgInfo info = new ImgInfo();
                        info.mExt = !isGif ? "jpg" : "gif";
                        info.mFile = new File(path);
                        info.mWidth = String.valueOf(options.outWidth);
                        info.mHeight = String.valueOf(options.outHeight);
                        uploadImage(info);
                    }
                }

            } catch (Exception e) {
                logger.e("select image exception", e);
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_image_bad);
            }
        } else if(requestCode == REQUEST_CODE_SELECT_LOGO || requestCode == REQUEST_CODE_SELECT_SIGNAGE || requestCode == REQUEST_CODE_SELECT_HEAD){
            try{
                List<String> paths = Piston.forChoosePath(data);
                if (paths == null || paths.isEmpty()) {
                    return;
                }

                String src =Piston.forChooseSrc(data);
                if("extra_result_src_camera".equals(src)) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_select_image_camera));
                } else if("extra_result_src_album".equals(src)) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_024005, null, mFunction, getString(R.string.shopdec_select_image_album));
                }

                mSelectedImagePath = paths.get(0);

                int dstWidth = getDstCropWidth(requestCode);
                int dstHeight= getDstCropHeight(requestCode);
                boolean isGif = DecorateUtil.isGifFile(mSelectedImagePath);
                if(mTempOutputFile != null && WDDeviceUtils.isSdcardReady() && canCrop(isGif, requestCode)) {
                    Uri source = Uri.fromFile(new File(mSelectedImagePath));
                    Uri output = Uri.fromFile(mTempOutputFile);
                    // Each select code starts Crop under its paired crop code: logo goes from 18
                    // to 21, signage from 19 to 20, and head from 22 to 23.
                    if(requestCode == REQUEST_CODE_SELECT_LOGO){
                        cropImage(source, dstWidth, dstHeight, output, REQUEST_CODE_CROP_LOGO);
                    }else if(requestCode == REQUEST_CODE_SELECT_SIGNAGE){
                        cropImage(source, dstWidth, dstHeight, output, REQUEST_CODE_CROP_SIGNAGE);
                    }else{
                        cropImage(source, dstWidth, dstHeight, output, REQUEST_CODE_CROP_HEAD);
                    }
                } else {
                    String path = !isGif ? WDImageUtils.createFormatBmp(mSelectedImagePath, dstWidth, dstHeight) : mSelectedImagePath;
                    if(!TextUtils.isEmpty(path)){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);

                        ImgInfo info = new ImgInfo();
                        info.mExt = !isGif ? "jpg" : "gif";
                        info.mFile = new File(path);
                        info.mWidth = String.valueOf(options.outWidth);
                        info.mHeight = String.valueOf(options.outHeight);
                        uploadImage(info, requestCode);
                    }
                }
            } catch (Exception e) {
                logger.e("select image exception", e);
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_image_bad);
            }
        } else if(requestCode == REQUEST_CODE_CROP_LOGO || requestCode == REQUEST_CODE_CROP_SIGNAGE || requestCode == REQUEST_CODE_CROP_HEAD){
            try {
                // Crop result for a slot. The crop code is mapped back to its select code (20 to
                // 19, 21 to 18, 23 to 22) before uploadImage is called.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With a temp file, the cropped output is uploaded. Without one, the original path
                // is resized at the slot's size and uploaded instead.
                if(mTempOutputFile != null) {
                    BitmapFactory.decodeFile(mTempOutputFile.getPath(), options);

                    ImgInfo info = new ImgInfo();
                    info.mExt = "jpg";
                    info.mFile = mTempOutputFile;
                    info.mWidth = String.valueOf(options.outWidth);
                    info.mHeight = String.valueOf(options.outHeight);
                    if(requestCode == REQUEST_CODE_CROP_SIGNAGE){
                        uploadImage(info, REQUEST_CODE_SELECT_SIGNAGE);
                    }else if(requestCode == REQUEST_CODE_CROP_LOGO){
                        uploadImage(info, REQUEST_CODE_SELECT_LOGO);
                    }else{
                        uploadImage(info, REQUEST_CODE_SELECT_HEAD);
                    }
                }else{
                    // Any crop code other than 20 or 21 falls through to the head slot.
                    int sourceId = requestCode == REQUEST_CODE_CROP_SIGNAGE ? REQUEST_CODE_SELECT_SIGNAGE : requestCode == REQUEST_CODE_CROP_LOGO ? REQUEST_CODE_SELECT_LOGO : REQUEST_CODE_SELECT_HEAD;
                    String path = WDImageUtils.createFormatBmp(mSelectedImagePath, getDstCropWidth(sourceId), getDstCropHeight(sourceId));
                    if(!TextUtils.isEmpty(path)){
                        BitmapFactory.decodeFile(path, options);

                        ImgInfo info = new ImgInfo();
                        info.mExt = "jpg";
                        info.mFile = new File(path);
                        info.mWidth = String.valueOf(options.outWidth);
                        info.mHeight = String.valueOf(options.outHeight);
                        if(requestCode == REQUEST_CODE_CROP_SIGNAGE){
                            uploadImage(info, REQUEST_CODE_SELECT_SIGNAGE);
                        }else if(requestCode == REQUEST_CODE_CROP_LOGO){
                            uploadImage(info, REQUEST_CODE_SELECT_LOGO);
                        }else{
                            uploadImage(info, REQUEST_CODE_SELECT_HEAD);
                        }
                    }
                }
            } catch (Exception e) {
                logger.e("crop image exception", e);
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_image_bad);
            }
        } else if (requestCode == 6709) {
            // result of a crop started without an explicit request code
            try {
                // Same handling as the slot crop result, but with the generic sizes and the
                // one-argument uploadImage.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if(mTempOutputFile != null) {
                    BitmapFactory.decodeFile(mTempOutputFile.getPath(), options);

                    ImgInfo info = new ImgInfo();
                    info.mExt = "jpg";
                    info.mFile = mTempOutputFile;
                    info.mWidth = String.valueOf(options.outWidth);
                    info.mHeight = String.valueOf(options.outHeight);
                    uploadImage(info);
                }else{
                    String path = WDImageUtils.createFormatBmp(mSelectedImagePath, getDstCropWidth(), getDstCropHeight());
                    if(!TextUtils.isEmpty(path)){
                        BitmapFactory.decodeFile(path, options);

                        ImgInfo info = new ImgInfo();
                        info.mExt = "jpg";
                        info.mFile = new File(path);
                        info.mWidth = String.valueOf(options.outWidth);
                        info.mHeight = String.valueOf(options.outHeight);
                        uploadImage(info);
                    }
                }
            } catch (Exception e) {
                logger.e("crop image exception", e);
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_image_bad);
            }
        }
    }

    /**
     * Empty hook that receives the target or visible page index and the others_view container,
     * both from scroll frames and from arrow taps.
     */
    protected void onDemoPageScrolled(int viewIndex, ViewGroup otherView) {
    }

    /**
     * False only for a GIF while the current style is 601 or 602. For example, style 601 with a
     * gif gives false, and style 601 with a jpg gives true.
     */
    private boolean canCrop(boolean isGif){
        String style = getCurrentStyle();
        return !("601".equals(style) || "602".equals(style)) || !isGif;
    }

    /**
     * False only for a GIF in the signage slot (19); GIFs for the logo and head slots are still
     * cropped.
     */
    private boolean canCrop(boolean isGif, int sourceId){
        return sourceId != REQUEST_CODE_SELECT_SIGNAGE || !isGif;
    }

    /**
     * Pager adapter over a fixed list of prebuilt style views. Each page object is the view
     * itself, added to the container on instantiate and removed on destroy, so isViewFromObject is
     * an identity check.
     */
    private class StyleViewPagerAdapter extends PagerAdapter {

        private List<T> views = new ArrayList<T>();

        /**
         * Copies the given list. A null or empty list leaves the adapter with zero pages.
         */
        public StyleViewPagerAdapter(List<T> views){
            if(views != null && !views.isEmpty()){
                this.views.clear();
                this.views.addAll(views);
            }
        }

        /**
         * Returns null instead of throwing for an out-of-range index, so getCurrentStyleView
         * returns null when there are no pages.
         */
        public T getItem(int viewIndex){
            if(viewIndex >= 0 && viewIndex < views.size()){
                return views.get(viewIndex);
            }else{
                return null;
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }
}
