/*
 * Lets the seller choose how goods are listed: in set order ("0") or by category ("1"). The
 * starting choice comes from the "status" extra. Tapping the unselected option's row or preview
 * image flips both checkboxes at once and then sends the setting to the server. On success it
 * broadcasts a shop-info change, updates the cached ShopInfo, returns RESULT_OK and closes. On
 * failure it shows an error and resets the boxes from status.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.parser.ResultValue;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.Map;

public class GoodsDisplayStyleActivity extends BaseActivity{

    /**
     * Only "1" means category. The value never changes after onCreate, so updateCheckBoxes always
     * restores the choice the screen opened with.
     */
    private String status;
    private CheckBox setonCheckBox;
    private CheckBox cateCheckBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_goods_display_style_activity);
        status = getIntent().getStringExtra("status");
        initViews();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_goods_display_style_title);
    }

    public void initViews(){
        setonCheckBox = findViewById(R.id.seton_checkbox);
        cateCheckBox = findViewById(R.id.cate_checkbox);
        View setonView = findViewById(R.id.seton_checkbox_layout);
        View cateView = findViewById(R.id.cate_checkbox_layout);

        // The boxes must reflect status before the listeners run, because those listeners test the
        // current checked state.
        updateCheckBoxes();
        setonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already selected sends no request. The boxes are
                // flipped before the request, so the screen shows the new choice while it loads.
                if (!setonCheckBox.isChecked()) {
                    setonCheckBox.setChecked(true);
                    cateCheckBox.setChecked(false);
                    saveDisplayStyle("0");
                }
            }
        });

        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cateCheckBox.isChecked()) {
                    setonCheckBox.setChecked(false);
                    cateCheckBox.setChecked(true);
                    saveDisplayStyle("1");
                }
            }
        });

        try {
            ImageView imageViewSeton = findViewById(R.id.image_seton);
            ImageView imageViewCate = findViewById(R.id.image_cate);
            int mainScrollScreenPadding = 3;
            // Two preview images side by side, separated by three paddings
            float width = (WDDeviceUtils.getScreenWidth(Framework.appContext()) - getResources().getDimension(R.dimen.wd_padding_vertical_3) *mainScrollScreenPadding)/2;
            Bitmap cate = BitmapFactory.decodeResource(getResources(), R.drawable.shopdec_goods_display_cate);
            Bitmap seton = BitmapFactory.decodeResource(getResources(), R.drawable.shopdec_goods_display_seton);
            int imageWidth = seton.getWidth();
            int imageHeight = seton.getHeight();
            Matrix matrix = new Matrix();
            // The same factor scales both axes, so the aspect ratio is kept; a 330 px wide image
            // gets a factor of 1.5.
            matrix.postScale(width/imageWidth,width/imageWidth);
            Bitmap resizeBitmap = Bitmap.createBitmap(seton,0,0,imageWidth,imageHeight,matrix, true);
            Bitmap resizeBitmapCate = Bitmap.createBitmap(cate,0,0,imageWidth,imageHeight,matrix, true);
            cate.recycle();
            seton.recycle();
            imageViewSeton.setImageBitmap(resizeBitmap);
            imageViewCate.setImageBitmap(resizeBitmapCate);

            // The preview images repeat the row listeners, so tapping a picture also selects its
            // option.
            imageViewSeton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!setonCheckBox.isChecked()) {
                        setonCheckBox.setChecked(true);
                        cateCheckBox.setChecked(false);
                        saveDisplayStyle("0");
                    }
                }
            });

            imageViewCate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cateCheckBox.isChecked()) {
                        setonCheckBox.setChecked(false);
                        cateCheckBox.setChecked(true);
                        saveDisplayStyle("1");
                    }
                }
            });
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
    }

    private void updateCheckBoxes(){
        if("1".equals(status)){
            cateCheckBox.setChecked(true);
            setonCheckBox.setChecked(false);
        }else{
            cateCheckBox.setChecked(false);
            setonCheckBox.setChecked(true);
        }
    }

    /**
     * "open" is "1" for showing by category and "0" for seton. The loading dialog is dismissed on
     * success, and on failure an error is shown.
     */
    private void saveDisplayStyle(String open){
        getDecorViewDelegate().showLoadingDialog();
        String url = ApiUrl.createUrl("wd/seller/setIndexCateShow");
        Map<String, String> params = new HashMap<>();
        params.put("open", open);
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new Callback.DefaultCommonCallback<ResultValue>() {
            @Override
            public void onSuccess(ResultValue resultValue) {
                getDecorViewDelegate().dismissLoadingDialog();
                // commitChanges reads the new mode from the checkboxes, which still hold the value
                // chosen before the request.
                commitChanges();
            }

            public void onFail(IRequestError requestError) {
                // A null error or an empty message falls back to the generic network-failure text.
                String msg = requestError != null ? requestError.getErrorMsg():"";
                msg = TextUtils.isEmpty(msg) ? getString(R.string.shopdec_error_net_fail) : msg;
                getDecorViewDelegate().dismissLoadingDialog();
                getDecorViewDelegate().showError(false, true, msg);
                // The boxes go back to the mode the server still holds.
                updateCheckBoxes();
            }
        });
    }

    private void commitChanges(){
        try{
            // A local broadcast tells other screens in the app that the shop info changed.
            Intent broad = new Intent("com.fenvolin.jalbelor.action.shopInfoHasChanged");
            WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), broad);
            boolean showByClass = cateCheckBox.isChecked();
            IShopManagerService shopMgrService = Framework.service("ShopManagerService");
            // The cached ShopInfo is updated to match the server value and saved. If the service
            // or the shop info is missing, that step is skipped.
            if(shopMgrService != null) {
                ShopInfo shopInfo = shopMgrService.getShopInfo();
                if(shopInfo != null){
                    if(showByClass){
                        SendStatisticsLog.sendUserLog(R.string.flurry_020222, null, null);
                        shopInfo.setShowByClass("1");
                    }else{
                        SendStatisticsLog.sendUserLog(R.string.flurry_020223, null, null);
                        shopInfo.setShowByClass("0");
                    }
                    shopMgrService.saveShopInfo(shopInfo);
                }
            }
            // RESULT_OK is still returned when the cache could not be updated, because the server
            // already accepted the change.
            setResult(RESULT_OK);
            finish();
        }catch(Exception e){
            WDBusinessUtils.dealWithException(e);
        }
    }
}
