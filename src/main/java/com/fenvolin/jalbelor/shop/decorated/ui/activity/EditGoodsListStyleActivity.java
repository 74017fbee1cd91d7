/*
 * Edits one goods-list decoration module: it reads the module from the "data" extra, loads its
 * flags into a style-edit view and a "show all" checkbox, and on done writes them back and returns
 * the module as the result. The section id and flag strings are turned into view state in
 * onCreate, and saveAndFinish turns them back into strings. The display-order row opens another
 * page with request code 17, and onActivityResult then refreshes its label. initialShowAll and the
 * style view's own change tracking let back navigation ask for confirmation only when something
 * changed.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.view.GoodsDisplayStyleEditView;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

public class EditGoodsListStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in onCreate; if it stays null the activity finishes before any view is built, so
     * later code treats it as present. saveAndFinish changes this object in place and returns it.
     */
    private DecorateModuleInfo moduleInfo;

    private GoodsDisplayStyleEditView styleView;

    /**
     * Snapshot of the checkbox state at load time; handleBack compares it with the current state
     * to detect a change, while styleView reports its own edits through isModified.
     */
    private boolean initialShowAll;
    private CheckBox showAllCheckBox;
    private TextView orderByRuleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendStatisticsLog.sendUserLog(R.string.flurry_021504, null, null);
        String data = this.getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            try{
                // Read as the other editors read it. A decode or parse error is logged and leaves
                // moduleInfo null.
                moduleInfo = JSON.parseObject(DecorateUtil.unescapeHtml(data), DecorateModuleInfo.class);
                moduleInfo.handleTransH5ParamsData();
            }catch(Exception e){
                logger.e("EditGoodsListStyleActivity trans data to model exception", e);
            }
        }

        // With no parsed module there is nothing to edit, so the screen closes before the layout
        // is set.
        if(moduleInfo == null){
            finish();
            return;
        }

        setContentView(R.layout.shopdec_edit_shop_goods_style_activity);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        LinearLayout goodsListStyleView = findViewById(R.id.goods_list_style_view);
        styleView = new GoodsDisplayStyleEditView(this, 2);
        // section ids "3", "4", "5" map to styles 1, 2, 3
        String section_id = moduleInfo.getSection_id();
        if("3".equals(section_id)){
            styleView.setStyle(1);
        }else if("4".equals(section_id)){
            styleView.setStyle(2);
        }else if("5".equals(section_id)){
            styleView.setStyle(3);
        }else{
            styleView.setStyle(1);
        }

        // Name display is on for any value except "0", including null; the cart button below is
        // the reverse and is on only for exactly "1".
        if("0".equals(moduleInfo.getShow_item_name())){
            styleView.setDisplayGoodsName(false);
        }else{
            styleView.setDisplayGoodsName(true);
        }

        if("1".equals(moduleInfo.getShow_cart_btn())){
            styleView.setDisplayCartButton(true);
        }else{
            styleView.setDisplayCartButton(false);
        }
        goodsListStyleView.addView(styleView);

        orderByRuleText = findViewById(R.id.order_by_rule_text);
        // The label shows the category text only when the cached shop info has showByClass "1"; a
        // missing shop info or any other value gives the seton text.
        orderByRuleText.setText(getClassifyTypeText());

        showAllCheckBox = findViewById(R.id.show_all_list_cb);
        // The same "anything but 0" rule as the name flag, and the result is also saved as the
        // baseline for handleBack.
        if("0".equals(moduleInfo.getShow())){
            showAllCheckBox.setChecked(false);
            initialShowAll = false;
        }else{
            showAllCheckBox.setChecked(true);
            initialShowAll = true;
        }

        findViewById(R.id.order_by_rule).setOnClickListener(this);
        findViewById(R.id.show_all_list).setOnClickListener(this);
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.shopdec_shop_signage_edit);
    }

    @Override
    protected void onBackClick() {
        handleBack();
    }

    private String getClassifyTypeText(){
        IShopManagerService shopMgrService = Framework.service("ShopManagerService");
        ShopInfo shopInfo = shopMgrService.getShopInfo();
        if(shopInfo != null && "1".equals(shopInfo.getShowByClass())){
            return getString(R.string.shopdec_classify_type_cate);
        }
        return getString(R.string.shopdec_classify_type_seton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so holding the key does not stack dialogs; returning
        // true consumes the event so the default back handling cannot skip the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.order_by_rule) {
            IShopManagerService shopMgrService = Framework.service("ShopManagerService");
            ShopInfo shopInfo = shopMgrService.getShopInfo();
            // The current mode goes out as the "status" extra; with no shop info an empty string
            // is sent.
            String showByClass = shopInfo == null ? "" : shopInfo.getShowByClass();
            Bundle b = new Bundle();
            b.putString("status", showByClass);
            IBoostbusService boostbusService = Framework.service("boostbus_service");
            boostbusService.openPageForResult(this, "SDShowGoodsByClassPage", b, 17);
        } else if (vid == R.id.show_all_list) {
            // The whole row toggles the box by hand, and the log call records the state the box
            // ended in.
            showAllCheckBox.setChecked(!showAllCheckBox.isChecked());
            if(showAllCheckBox.isChecked()){
                SendStatisticsLog.sendUserLog(R.string.flurry_021537, null, null);
            }else{
                SendStatisticsLog.sendUserLog(R.string.flurry_021536, null, null);
            }
        }
    }

    // Asks for confirmation before leaving when something was changed
    private void handleBack(){
        if(initialShowAll != showAllCheckBox.isChecked() || styleView.isModified()){
            showExitDialog(getString(R.string.shopdec_edit_changed_back));
        }else{
            finish();
        }
    }

    private void saveAndFinish(){
        // This is the inverse of the mapping in onCreate; for example style 2 is saved as "4", and
        // any unexpected style falls back to "3".
        switch(styleView.getStyle()){
            case 1:
                moduleInfo.setSection_id("3");
                break;
            case 2:
                moduleInfo.setSection_id("4");
                break;
            case 3:
                moduleInfo.setSection_id("5");
                break;
            default:
                moduleInfo.setSection_id("3");
        }
        // Flags are always written as "1" or "0", so a module that arrived with a null name flag
        // leaves with "1".
        moduleInfo.setShow_item_name(styleView.isGoodsNameChecked()?"1":"0");
        moduleInfo.setShow_cart_btn(styleView.isCartButtonChecked()?"1":"0");
        moduleInfo.setShow(showAllCheckBox.isChecked() ? "1" : "0");

        Intent data = new Intent();
        // The module goes back as the other editors return it.
        data.putExtras(DecorateUtil.buildModuleBundle(moduleInfo, null));
        // The result must be set before finish so the caller receives the edited module.
        setSupportCallbackResult(RESULT_OK, data);
        finish();
    }

    private void showExitDialog(String tipmsg){
        try{
            // Confirm closes without saving; cancel has no listener, so it only dismisses the
            // dialog and keeps the edits. If showing fails, the error is logged and the screen
            // stays open.
            new TextAlertDialog.Builder(this).setMessage(tipmsg)
                    .setPositiveButton(R.string.shopdec_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(R.string.shopdec_cancel, null).show();
        }catch(Exception e){
            logger.e("EditGoodsListStyleActivity show AlertDialog exception" , e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is read again from the shop manager service, not from the returned data, and
        // only when the page reports RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    orderByRuleText.setText(getClassifyTypeText());
                    break;
            }
        }
    }

}
