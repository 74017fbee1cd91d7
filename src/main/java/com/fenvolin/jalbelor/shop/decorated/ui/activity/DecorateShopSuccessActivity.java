/*
 * Shows the page reached after a shop has been decorated, with preview, copy and share actions for
 * the current shop. onCreate loads the ShopInfo from the shop manager service. If there is none,
 * it shows a success toast and finishes at once; otherwise every later handler reads mShopInfo.
 * The copy dialog is built once in initCopyDialog, and its three copy options go through copyText,
 * which passes a clipboard ShareInfo to the share service. Share items build a ShareInfo for each
 * platform in shareItemClickListener. Leaving by Done, Decorate or the back key sets RESULT_OK
 * before finishing; the three differ only in the intent extras.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IPageActionService;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.api.ShareHandleCallback;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareInfoClipboard;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

/**
 * 装修店铺成功页面
 */
public class DecorateShopSuccessActivity extends BaseActivity {

    /**
     * Built in initCopyDialog during onCreate and shown only from the copy button, after that
     * button has checked that mShopInfo is non-null.
     */
    private Dialog mShopCopyDialog;
    /**
     * Set once in onCreate. When it is null, the activity finishes before any view listener is
     * registered.
     */
    private ShopInfo mShopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_decorate_shop_success_activity);
        //获取ShopInfo
        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        // The service lookup may return null. In that case mShopInfo stays null and the next
        // branch ends the page.
        if(shopManagerService != null){
            mShopInfo = shopManagerService.getShopInfo();
        }
        if(mShopInfo == null){
            WDToastUtils.show(Framework.appContext(), R.string.shopdec_decorate_success);
            // Still reports RESULT_OK with no extras, even without shop data. The return skips all
            // view setup, so no listener ever sees a null shop from here.
            setSupportCallbackResult(Activity.RESULT_OK);
            finish();
            return;
        }

        // Hides the left title button, so the page is left only through Done, Decorate or the back
        // key, each of which sets a result first.
        getDecorViewDelegate().setLeftBtnVisible(false);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                IPageActionService pageActionService = Framework.service("page_action_service");
                // The action key is the page alias plus "@Finish". Only when the page action
                // service has that action registered are the action and isFinished=true put in the
                // result; otherwise the intent goes back with no extras.
                String action = getCurPageAlias() + "@Finish";
                if(pageActionService.isActionExists(action)){
                    intent.putExtra("$action$", action);
                    intent.putExtra("isFinished", true);
                }
                setSupportCallbackResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        //分享
        ShareLayout shareLayout = this.findViewById(R.id.layout_share);
        shareLayout.addShareItems(new ShareType[]{ShareType.MOMENT,ShareType.WECHAT,ShareType.QZONE,ShareType.QQ,ShareType.WEIBO,ShareType.OTHER});
        shareLayout.setOnShareItemClickListener(this.shareItemClickListener);
        //创建复制模式选择对话框
        initCopyDialog();
        findViewById(R.id.shop_preview).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(null != mShopInfo) {
                    // A failure while opening the web page is printed and passed to
                    // dealWithException, so it does not propagate out of the click handler.
                    try {
                        //预览店铺
                        SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021572, null, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mShopInfo.getShopURL());
                        bundle.putString("title", getString(R.string.shopdec_shop_preview));
                        WDWebPageHelper.openWebPage(DecorateShopSuccessActivity.this, bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                        WDBusinessUtils.dealWithException(e);
                    }

                }

            }
        });
        findViewById(R.id.shop_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //复制店铺
                if(null != mShopInfo){
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021574, null, null);
                    // The dialog already exists here, because initCopyDialog ran in onCreate
                    // before this listener was set.
                    mShopCopyDialog.show();
                }
            }
        });
        findViewById(R.id.shop_decorate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //装修店铺
                Intent intent = new Intent();
                // Unlike Done, this attaches the action without checking that it exists and sets
                // isFinished to false, so the caller can tell "keep decorating" apart from
                // finishing.
                intent.putExtra("$action$", getCurPageAlias() + "@Finish");
                intent.putExtra("isFinished", false);
                setSupportCallbackResult(Activity.RESULT_OK, intent);
                finish();
                // The statistics call comes after finish(). finish only schedules the activity's
                // end, so the log is still sent.
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021573, null, null);
            }
        });
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.shopdec_decorate_success);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled. Returning true consumes it, so the
        // default back handling does not run and the result is RESULT_OK with no extras.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            setSupportCallbackResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建复制模式选择对话框
     */
    private void initCopyDialog(){
        // The dialog theme and animation styles come from the base app's R class; the layout, view
        // ids and strings come from this module's R.
        mShopCopyDialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
        mShopCopyDialog.setContentView(R.layout.shopdec_select_copy_style);
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_desc_and_link)).setText(getString(R.string.shopdec_copy_shop_desc_link));
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_link)).setText(getString(R.string.shopdec_copy_shop_link));
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_desc)).setText(getString(R.string.shopdec_copy_shop_desc));
        ((TextView)mShopCopyDialog.findViewById(R.id.cancel)).setText(getString(R.string.shopdec_cancel));

        // These window settings make the dialog a full-width sheet anchored to the bottom of the
        // screen, sized to its content.
        mShopCopyDialog.getWindow().setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
        mShopCopyDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShopCopyDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mShopCopyDialog.findViewById(R.id.copy_desc_and_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query params come from app config under share/url_suffix/copy, falling back
                // to "wfr=copy". They are appended to the shop URL, then ifr=shopdetail is added.
                // The shop name is passed as the title, so both name and link are copied.
                String params = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(),"wfr=copy",
                        new String[]{"share","url_suffix","copy"});
                String shopUrl = WDHttpUtils.appendUrlParam(mShopInfo.getShopURL(), params);
                shopUrl = WDHttpUtils.appendUrlParam(shopUrl,"ifr","shopdetail");
                copyText(mShopInfo.getShopName(), shopUrl, R.string.shopdec_copy_shop_desc_link_success);
                mShopCopyDialog.dismiss();
            }
        });

        mShopCopyDialog.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(),"wfr=copy",
                        new String[]{"share","url_suffix","copy"});
                String shopUrl = WDHttpUtils.appendUrlParam(mShopInfo.getShopURL(), params);
                // The link-only option uses the same config params but adds no ifr parameter, and
                // passes an empty title.
                copyText("", shopUrl, R.string.shopdec_copy_shop_link_success);
                mShopCopyDialog.dismiss();
            }
        });

        mShopCopyDialog.findViewById(R.id.copy_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name-only option passes the shop name in the content slot, which copyText
                // uses as the jump URL, with an empty title.
                copyText("", mShopInfo.getShopName(), R.string.shopdec_copy_shop_desc_success);
                mShopCopyDialog.dismiss();
            }
        });

        mShopCopyDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mShopCopyDialog.dismiss();
            }
        });
    }

    /**
     * 复制到剪贴板
     * @param title 标题
     * @param content 链接内容
     * @param  success 复制成功时提示的文案资源
     */
    private void copyText(String title, String content, final int success){
        // Builds a clipboard-type ShareInfo: title becomes the title, content becomes the jump
        // URL, and ifr is fixed to "shopdetail".
        ShareInfoClipboard shareInfo = ShareInfo.newBuilder("shopdetail").setTitle(title).setJumpUrl(content).setIfr("shopdetail").expand().clipboard().build();
        IShareService shareService = Framework.service("share_service");
        shareService.share(DecorateShopSuccessActivity.this, shareInfo, new ShareHandleCallback(DecorateShopSuccessActivity.this) {

            @Override
            public void onFinished(ShareInfo info, CharSequence extraText) {
                // success is final so the anonymous callback can capture it. On success this
                // per-option message is shown; on failure a fixed clipboard-failure toast is shown
                // instead.
                WDToastUtils.show(getContext(), success);
            }

            @Override
            public void onFailed(ShareInfo info, CharSequence extraText) {
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_clipboard_fail);
            }
        });
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so it reads
     * mShopInfo only at click time. It is attached to the ShareLayout after the null check in
     * onCreate.
     */
    private ShareLayout.OnShareItemClickListener shareItemClickListener = new ShareLayout.OnShareItemClickListener(){

        @Override
        public void onItemClick(ShareLayout shareLayout, int i, ShareItem shareItem, IShareService shareService) {
            if(mShopInfo == null){
                return;
            }
            //分享店铺
            ShareType shareType = shareItem.getShareType();
            String note = mShopInfo.getNote();
            // An empty notice falls back to a template formatted with the shop name, so the shared
            // description is never blank.
            if(TextUtils.isEmpty(note)){
                //如果店铺公告为空，使用默认文案
                note = getString(R.string.shopdec_share_shop_tips2, mShopInfo.getShopName());
            }
            ShareInfo.Builder builder = ShareInfo.newBuilder(mShopInfo.getShopName(), note, mShopInfo.getLogo(), "decoration_success").setJumpUrl(mShopInfo.getShopURL()).setIfr("shopdetail");
            // expand() is taken once before the switch. The WEIBO and MOMENT cases then change
            // title and description on the same builder before calling build.
            ShareInfo.Expand expand = builder.expand();
            ShareInfo shareInfo = null;
            switch (shareType) {
                case WEIBO:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021566, null, null);
                    // If the notice is empty, the title is the fallback text; otherwise it is
                    // name, a full-width comma, then notice. For example, name "A" and notice "B"
                    // give "A，B". The description is then cleared.
                    builder.setTitle(TextUtils.isEmpty(mShopInfo.getNote()) ? note : mShopInfo.getShopName() + "，" + mShopInfo.getNote());
                    builder.setDesc("");
                    shareInfo = expand.weibo().build();
                    break;
                case QQ:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021562, null, null);
                    shareInfo = expand.qq().build();
                    break;
                case WECHAT:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021564, null, null);
                    shareInfo = expand.wechat().build();
                    break;
                case QZONE:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021563, null, null);
                    shareInfo = expand.qzone().build();
                    break;
                // OTHER sends no statistics log and replaces the description with a fixed tip
                // string.
                case OTHER:
                    builder.setDesc(getString(R.string.shopdec_share_shop_tips));
                    shareInfo = expand.other().build();
                    break;
                case MOMENT:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021565, null, null);
                    // Same title rule as WEIBO: the fallback text when the notice is empty,
                    // otherwise name, full-width comma, notice. The description is cleared as
                    // well.
                    builder.setTitle(TextUtils.isEmpty(mShopInfo.getNote()) ? note : mShopInfo.getShopName() + "，" + mShopInfo.getNote());
                    builder.setDesc("");
                    shareInfo = expand.moment().build();
                    break;

            }
            // shareInfo stays null for any share type not handled in the switch, and in that case
            // nothing is shared.
            if(null != shareInfo){
                shareService.share(DecorateShopSuccessActivity.this, shareInfo);
            }
        }

    };
}
