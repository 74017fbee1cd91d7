/*
 * Lets the user pick and save a shop cover image, preview it in a phone-shaped 16:9 frame, and
 * draw the shop's navigation entries over it as one or two columns. onCreate reads the template,
 * cover type and current cover URL from the intent and sizes the preview frame. onResume and
 * onActivityResult show an image through setCoverImage, which records it in
 * mCurShowCoverImgAddress and then calls showNavigation. The done button either returns the
 * unchanged cover at once or goes through onSendImg (local files only), onSetCover and
 * setShopCoverTemplate, which saves on the server, broadcasts the change and finishes with the new
 * type and URL.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.model.NavigationInfo;
import com.fenvolin.jalbelor.shop.management.model.ShopTmplate;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.impl.BitmapTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SetShopCoverActivity extends BaseActivity {
    /**
     * Request code for the cover-picking page opened from the modify button; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int REQUEST_CODE_SET_COVER = 0x11;

    private ShopTmplate mShopTmplate = null;
    /**
     * Cover type compared with "1", "2" and "3"; it picks the statistics event and the navigation
     * layout, and is sent to the server unchanged.
     */
    private String mCoverType = null;
    /**
     * Cover URL the caller passed in; done and back compare the shown image against it
     * case-insensitively to decide whether anything changed.
     */
    private String mCoverUrl = null;
    /**
     * Address of the image now in the preview, either a network URL or a local file path; it stays
     * null until setCoverImage accepts a non-empty address.
     */
    private String mCurShowCoverImgAddress = null;
    /**
     * Final network URL sent to the server; the success callback puts it into the result intent.
     */
    private String mOnUploadingUrl = null;
    private ImageView mCoverImgView = null;
    private LayoutInflater mInflater;
    /**
     * Preview frame size in pixels; all four stay 0 until onCreate computes them, and
     * showNavigation derives its spacing and button count from the inner height.
     */
    private int mConnentInnerLayoutWidth = 0;
    private int mConnentInnerLayoutHeight = 0;
    private int mConnentOutterLayoutWidth = 0;
    private int mConnentOutterLayoutHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_set_shop_cover_activity);

        // 配置参数
        try {
            Intent intent = getIntent();
            mShopTmplate = (ShopTmplate) intent.getSerializableExtra("shopTmplate");
            mCoverType = intent.getStringExtra("coverType");
            mCoverUrl = intent.getStringExtra("coverUrl");
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
        // finish() only schedules the close, so the rest of onCreate still runs with whatever
        // extras were read.
        if (mShopTmplate == null || mCoverType == null || mCoverUrl == null) {
            finish();
        }
        setConstantsTextView();
        mCoverImgView = findViewById(R.id.cover_img);
        mInflater = getLayoutInflater();

        // 初始化UI
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // While the loading dialog is up, a save or upload is already running, so a
                    // second tap would send a duplicate request.
                    if (getDecorViewDelegate().isLoading()) {
                        return; // 如果当前正在设置或上传，则不响应点击
                    }
                    if (TextUtils.isEmpty(mCurShowCoverImgAddress)) {
                        WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_cover_img_is_empty);
                        return;
                    }
                    // When neither the image nor the type differs from the template, the caller
                    // gets its own values back without any network call.
                    if (mCurShowCoverImgAddress.equalsIgnoreCase(mCoverUrl) &&
                            TextUtils.equals(mCoverType, mShopTmplate.getType())) {
                        Intent intent = new Intent();
                        intent.putExtra("coverType", mCoverType);
                        intent.putExtra("coverUrl", mCoverUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // Everything below the loading dialog is asynchronous; only the upload or save
                    // callbacks dismiss it.
                    getDecorViewDelegate().showLoadingDialog();
                    // Logs one of six statistics events chosen by cover type and by whether the
                    // image is a network URL or a local file; a type outside "1" to "3" logs
                    // nothing.
                    if ("1".equals(mCoverType)) {
                        if (WDHttpUtils.isNetUrl(mCurShowCoverImgAddress)) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020232, null, null, new String[0]);
                        } else {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020233, null, null, new String[0]);
                        }
                    } else if ("2".equals(mCoverType)) {
                        if (WDHttpUtils.isNetUrl(mCurShowCoverImgAddress)) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020235, null, null, new String[0]);
                        } else {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020236, null, null, new String[0]);
                        }
                    } else if ("3".equals(mCoverType)) {
                        if (WDHttpUtils.isNetUrl(mCurShowCoverImgAddress)) {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020238, null, null, new String[0]);
                        } else {
                            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                                    R.string.flurry_020239, null, null, new String[0]);
                        }
                    }
                    // A network URL is saved directly; a local path must first be uploaded to
                    // obtain a URL.
                    if (WDHttpUtils.isNetUrl(mCurShowCoverImgAddress)) {
                        onSetCover(mCurShowCoverImgAddress);
                    } else {
                        // 本地图片需要先上传
                        onSendImg(mCurShowCoverImgAddress);
                    }
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
            }
        });
        findViewById(R.id.modify_text_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker page receives the currently shown address and the template, and
                // returns its choice under "coverUrl".
                Bundle bundle = new Bundle();
                bundle.putString("coverUrl", mCurShowCoverImgAddress);
                bundle.putSerializable("shopTmplate", mShopTmplate);
                ((IBoostbusService) Framework.service("boostbus_service"))
                            .openPageForResult(SetShopCoverActivity.this, "SDCoverImagePage",bundle,REQUEST_CODE_SET_COVER);
            }
        });
        // All four sizes start at 0 on a new instance, so this block runs in onCreate; the outer
        // height is the screen minus the status bar, the modify button and the navigation bar.
        if(mConnentInnerLayoutWidth == 0 ||
                mConnentInnerLayoutHeight == 0 ||
                mConnentOutterLayoutWidth == 0 ||
                mConnentOutterLayoutHeight == 0){
            mConnentOutterLayoutWidth = WDDeviceUtils.getScreenWidth(Framework.appContext());
            mConnentOutterLayoutHeight = (int)(WDDeviceUtils.getScreenHeight(Framework.appContext())
                    - WDDeviceUtils.getStatusBarHeight(this)
                    - getResources().getDimension(R.dimen.shopdec_shop_cover_modify_button_height)
                    - getResources().getDimension(R.dimen.wd_height_nav_bar));
            // Leaves a 30dp margin on each side before fitting the 16:9 frame.
            int connentBaseLayoutWidth = mConnentOutterLayoutWidth - WDSystemUtils.dip2px(this, 30.0F) * 2;
            int connentBaseLayoutHeight = mConnentOutterLayoutHeight - WDSystemUtils.dip2px(this, 30.0F) * 2;
            // Compares width/height with 9/16 by cross-multiplying to stay in integers. Example:
            // base 390x610 gives 6240 > 5490, so height stays 610 and width becomes 610*9/16 =
            // 343; base 900x1420 likewise gives 1420 and 798.
            if (connentBaseLayoutWidth * 16 > connentBaseLayoutHeight * 9) {
                // 全屏幕固定16:9
                mConnentInnerLayoutHeight = connentBaseLayoutHeight;
                mConnentInnerLayoutWidth = mConnentInnerLayoutHeight * 9 / 16;
            } else {
                mConnentInnerLayoutWidth = connentBaseLayoutWidth;
                mConnentInnerLayoutHeight = mConnentInnerLayoutWidth * 16 / 9;
            }

            // 大屏幕适配
            if (mConnentInnerLayoutWidth > 600) {
                mConnentInnerLayoutWidth = 720;
                mConnentInnerLayoutHeight = 1280;
            }
            // The content frame, the loading placeholder and the image container all get the same
            // size, so switching between the loading and image views does not move the layout.
            View content_Inner_layout = findViewById(R.id.content_Inner_layout);
            ViewGroup.LayoutParams innerLayoutParams = content_Inner_layout.getLayoutParams();
            innerLayoutParams.width = mConnentInnerLayoutWidth;
            innerLayoutParams.height = mConnentInnerLayoutHeight;

            View loading_layout = findViewById(R.id.loading_layout);
            ViewGroup.LayoutParams loadingLayoutParams = loading_layout.getLayoutParams();
            loadingLayoutParams.width = mConnentInnerLayoutWidth;
            loadingLayoutParams.height = mConnentInnerLayoutHeight;

            View cover_img_layout = findViewById(R.id.cover_img_layout);
            ViewGroup.LayoutParams coverImgLayoutParams = cover_img_layout.getLayoutParams();
            coverImgLayoutParams.width = mConnentInnerLayoutWidth;
            coverImgLayoutParams.height = mConnentInnerLayoutHeight;
        }
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_cover_setting_title);
    }

    @Override
    protected void onBackClick() {
        onBack();
    }

    @Override
    protected void onResume() {
        // Shows the image last chosen on this screen and falls back to the template's module URL
        // the first time.
        if (!TextUtils.isEmpty(mCurShowCoverImgAddress)) {
            setCoverImage(mCurShowCoverImgAddress);
        } else {
            setCoverImage(mShopTmplate.getModule_url());
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls this before onResume, so onResume then loads the same newly recorded
        // address a second time.
        if(requestCode == REQUEST_CODE_SET_COVER && resultCode == RESULT_OK && data != null){
            setCoverImage(data.getStringExtra("coverUrl"));
        }
    }

    /**
     * Uploads a local image file and hands the returned URL to onSetCover. An empty URL or a
     * failure dismisses the loading dialog and shows a network error toast; the UI work runs
     * through runInUIThread.
     */
    private void onSendImg(String imgFile) {
        if (TextUtils.isEmpty(imgFile)) {
            return;
        }

        ImageUploadUtil.uploadImage(this, imgFile, new ImageUploadUtil.ImageUploadCallback() {
            public void onSuccess(String filePath, final String imgUrl, String vid) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    onSetCover(imgUrl);
                } else {
                    WDSystemUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            getDecorViewDelegate().dismissLoadingDialog();
                            WDToastUtils.show(Framework.appContext(), R.string.shopdec_error_net_fail);
                        }
                    });
                }
            }

            public void onFail(String filePath, Throwable e) {
                WDSystemUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getDecorViewDelegate().dismissLoadingDialog();
                        WDToastUtils.show(Framework.appContext(), R.string.shopdec_error_net_fail);
                    }
                });
            }
        });
    }

    /**
     * Stores the URL so the success callback can return it, then saves it with the current cover
     * type; an empty URL is ignored and leaves the loading dialog open.
     */
    private void onSetCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mOnUploadingUrl = url;
        setShopCoverTemplate(mCoverType, url);
    }

    /**
     * The shop id is read from account storage and is "" when it is absent.
     */
    private void setShopCoverTemplate(String coverType, String moduleUrl) {
        // Shows the dialog again, so the path that skips upload still shows loading if onSetCover
        // is reached directly.
        getDecorViewDelegate().showLoadingDialog();
        String shopId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getString("sp_key_unit_account_shopId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shopId);
        params.put("type", coverType);
        params.put("module_url", moduleUrl);

        // Saves the cover through the "shop.module.setShopCoverInfo" API with version "1.0"; the
        // three params map onto its shop_id, type and module_url fields.
        ApiExecManager.getInstance().asyncThorRequest("wdshop", "shop.module.setShopCoverInfo", "1.0", params,
                new Callback.DefaultCommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // 通知更新首页
                        getDecorViewDelegate().dismissLoadingDialog();
                        // A local broadcast with this action tells other screens that shop info
                        // changed, then the activity returns the new type and uploaded URL to its
                        // caller.
                        Intent intent = new Intent("com.fenvolin.jalbelor.action.shopInfoHasChanged");
                        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), intent);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("coverType", mCoverType);
                        resultIntent.putExtra("coverUrl", mOnUploadingUrl);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    @Override
                    public void onFail(IRequestError iRequestError) {
                        // Uses the server's message when there is one and a generic network error
                        // otherwise; the screen stays open so the user can retry.
                        String error= iRequestError != null ? iRequestError.getErrorMsg() : "";
                        if (TextUtils.isEmpty(error)) {
                            error = getString(R.string.shopdec_error_net_fail);
                        }
                        getDecorViewDelegate().dismissLoadingDialog();
                        getDecorViewDelegate().showError(false, true, error);
                    }
                });

    }

    /**
     * Sets the three fixed labels of the preview from string resources; onCreate calls it right
     * after setContentView, before any listeners are attached.
     */
    protected void setConstantsTextView() {
        TextView modify_text = findViewById(R.id.modify_text);
        modify_text.setText(getString(R.string.shopdec_change_cover_bg));
        TextView enter_shop_text = findViewById(R.id.enter_shop_text);
        enter_shop_text.setText(getString(R.string.shopdec_goin_shop));
        TextView modify_down_text = findViewById(R.id.modify_down_text);
        modify_down_text.setText(getString(R.string.shopdec_cover_set_img_text));
    }

    /**
     * Shows the loading placeholder, records the address, then loads the image by one of three
     * routes. A template default image comes from local resources, any other URL goes through the
     * image service, and a local file is read directly. Each successful route ends in
     * showNavigation, which hides the placeholder.
     */
    private void setCoverImage(String imgAddress) {
        try {
            if (TextUtils.isEmpty(imgAddress)) {
                return;
            }
            findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.cover_img_layout).setVisibility(View.GONE);
            mCurShowCoverImgAddress = imgAddress;
            if (WDHttpUtils.isNetUrl(mCurShowCoverImgAddress)) {
                // 如果是默认图片的话，就直接读取资源文件中的图片
                int imgId = -1;
                try {
                    // Reloads the template from the intent and looks the URL up among its default
                    // images, case-insensitively. The index found selects the bundled drawable at
                    // the same position in SelectShopCoverImgActivity.mImgIds, and the bounds
                    // check leaves out indexes beyond that array.
                    mShopTmplate = (ShopTmplate) getIntent().getSerializableExtra("shopTmplate");
                    ArrayList<String> defaultImgs = mShopTmplate.getDefault_imgs();
                    for (int i = 0; i < defaultImgs.size(); i++) {
                        if (mCurShowCoverImgAddress != null &&
                                mCurShowCoverImgAddress.equalsIgnoreCase(defaultImgs.get(i))) {
                            imgId = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
                if (imgId >= 0 && imgId < SelectShopCoverImgActivity.mImgIds.length) {
                    mCoverImgView.setImageResource(SelectShopCoverImgActivity.mImgIds[imgId]);
                    showNavigation();
                } else {
                    BitmapTarget target = new BitmapTarget() {
                        @Override
                        public void onLoadCompleted(Object target, Bitmap image) {
                            try {
                                if (image != null) {
                                    mCoverImgView.setImageBitmap(image);
                                } else {
                                    // A null bitmap or a failed load shows a plain color, so the
                                    // navigation preview still appears.
                                    mCoverImgView.setImageResource(R.color.wd_color_103);
                                }
                                showNavigation();
                            } catch (Exception e) {
                                WDBusinessUtils.dealWithException(e);
                            }
                        }

                        public void onLoadFailed(Object target, Drawable e) {
                            mCoverImgView.setImageResource(R.color.wd_color_103);
                            showNavigation();
                        }
                    };
                    ((IImageService) Framework.service("image_service"))
                            .with(this).load(mCurShowCoverImgAddress).into(target);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding bounds only checks that the file is a readable image without allocating
                // the bitmap. If either dimension is not positive, nothing else happens and the
                // loading placeholder stays visible.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCurShowCoverImgAddress, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // Sets a placeholder color before the URI, so the color shows if the file
                    // cannot be drawn.
                    mCoverImgView.setImageResource(R.color.wd_color_103);
                    Uri uri = Uri.fromFile(new File(mCurShowCoverImgAddress));
                    mCoverImgView.setImageURI(uri);
                    showNavigation();
                }
            }
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        } catch (Error e) {
            WDBusinessUtils.dealWithException(e);
            WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_arrange_memory);
        }
    }

    /**
     * Swaps the loading placeholder for the image and lays out up to four navigation buttons
     * according to cover type. Because it runs after every image load, the early returns on
     * existing children keep the buttons from being added twice.
     */
    private void showNavigation() {

        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        findViewById(R.id.cover_img_layout).setVisibility(View.VISIBLE);
        // Top and bottom blank bands are each a ninth of the inner height. With height 1280 they
        // are 142, and if the navigation height were 120px, (1280 - 284 - 120) / 120 = 7 buttons
        // would fit, capped to 4.
        int height = mConnentInnerLayoutHeight / 9; //上下空白边的高度
        View space_layout = findViewById(R.id.space_layout);
        ViewGroup.LayoutParams layoutParams = space_layout.getLayoutParams();
        layoutParams.height = height;
        int btnHeight = (int) getResources().getDimension(R.dimen.shopdec_shop_cover_navigation_height);
        int maxButtonNum = (int) (mConnentInnerLayoutHeight - (height * 2) - getResources().getDimension(R.dimen.shopdec_shop_cover_navigation_height)) / btnHeight;
        if (maxButtonNum > 4) {
            maxButtonNum = 4;
        }
        ArrayList<NavigationInfo> navList = mShopTmplate.getNav_list();
        // Types "1" and "2" use a single column 4/5 of the frame width, capped at 400px; only type
        // "2" fills it with entries.
        if ("1".equals(mCoverType) || "2".equals(mCoverType)) {
            int targetNavWidth = mConnentInnerLayoutWidth * 4 / 5;
            if (targetNavWidth > 400) { //一列的最大宽度为400px
                targetNavWidth = 400;
            }
            View navigation_layout = findViewById(R.id.navigation_layout);
            navigation_layout.getLayoutParams().width = targetNavWidth;
            if ("2".equals(mCoverType) && navList != null && !navList.isEmpty()) { //只有一列可选项的情况下
                LinearLayout one_column_navigation_layout = findViewById(R.id.one_column_navigation_layout);
                one_column_navigation_layout.setVisibility(View.VISIBLE);
                if (one_column_navigation_layout.getChildCount() > 0) {
                    return;
                }
                // Adds at most maxButtonNum rows and never more rows than there are entries; a
                // null name is shown as empty text.
                for (int i = 0; i < maxButtonNum && i < navList.size(); i++) {
                    View convertView = mInflater.inflate(R.layout.shopdec_one_column_navigation_item, null);
                    TextView textView = convertView.findViewById(R.id.item_text);
                    String name = navList.get(i).getName();
                    if (name == null) {
                        name = "";
                    }
                    textView.setText(name);
                    one_column_navigation_layout.addView(convertView);
                }
            }
        } else if ("3".equals(mCoverType)) { //有两列可选项的情况下
            View navigation_layout = findViewById(R.id.navigation_layout);
            int targetNavWidth = mConnentInnerLayoutWidth * 4 / 5;
            if (targetNavWidth > 600) { //两列的最大宽度为600px
                targetNavWidth = 600;
            }
            navigation_layout.getLayoutParams().width = targetNavWidth;
            int baseWidth = (targetNavWidth / 2) - WDSystemUtils.dip2px(this, 4.0F);
            if (navList == null || navList.isEmpty()) {
                return;
            }
            LinearLayout two_column_navigation_layout = findViewById(R.id.two_column_navigation_layout);
            two_column_navigation_layout.setVisibility(View.VISIBLE);
            if (two_column_navigation_layout.getChildCount() > 0) {
                return;
            }
            for (int i = 0; i < maxButtonNum; i++) {
                View convertView = mInflater.inflate(R.layout.shopdec_two_column_navigation_item, null);
                // Rounds the entry count down to an even number. With five entries dataSize is 4,
                // so rows show 0-1 and 2-3; the third row sees position 4 >= 4 and returns,
                // leaving the fifth entry unshown.
                int dataSize = (navList.size() / 2) * 2;
                int dataPosition = i * 2;
                if (dataPosition >= dataSize) {
                    return;
                }

                View left = convertView.findViewById(R.id.left_item_layout);
                left.getLayoutParams().width = baseWidth;
                left.setVisibility(View.VISIBLE);
                TextView textView1 = convertView.findViewById(R.id.item_text_1);
                String name = navList.get(dataPosition).getName();
                if (name == null) {
                    name = "";
                }
                textView1.setText(name);
                dataPosition++;
                // Since dataSize is even, the right cell is filled whenever the left one is.
                if (dataPosition < dataSize) {
                    View right = convertView.findViewById(R.id.right_item_layout);
                    right.getLayoutParams().width = baseWidth;
                    right.setVisibility(View.VISIBLE);
                    TextView textView2 = convertView.findViewById(R.id.item_text_2);
                    String name2 = navList.get(dataPosition).getName();
                    if (name2 == null) {
                        name2= "";
                    }
                    textView2.setText(name2);
                }
                two_column_navigation_layout.addView(convertView);
            }
        }
    }

    /**
     * Returns true to the base activity for both the title bar and the load status view that this
     * screen uses.
     */
    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedLoadStatusView() {
        return true;
    }

    /**
     * Closing without saving asks for confirmation when the shown image differs,
     * case-insensitively, from the original URL. Otherwise it finishes at once, and on any
     * exception it still finishes so the user is not stuck.
     */
    public void onBack() {
        try {
            getDecorViewDelegate().dismissLoadingDialog();
            if (mCurShowCoverImgAddress != null && !mCurShowCoverImgAddress.equalsIgnoreCase(mCoverUrl)) {
                TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this)
                        .setMessage(R.string.shopdec_warn_cancel_edit)
                        .setPositiveButton(R.string.shopdec_quit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetShopCoverActivity.this.finish();
                            }
                        }).setNegativeButton(R.string.shopdec_cancel, null);
                // The dialog is not shown once the activity is finishing, because showing it on a
                // closing window can fail.
                if (!isFinishing()) {
                    builder.show();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
            finish();
        }
    }
}
