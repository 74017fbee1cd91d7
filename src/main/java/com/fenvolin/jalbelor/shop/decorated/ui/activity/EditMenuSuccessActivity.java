/*
 * Shows the screen reached after a shop menu edit succeeds, with buttons to preview the shop, copy
 * its link or name, keep editing, or share it to one of six channels. onCreate reads the current
 * ShopInfo once from the shop manager service and wires every button. The copy dialog is built
 * once in initCopyDialog and reused; each of its options ends in copyText, which builds a
 * clipboard ShareInfo and hands it to the share service. Share-row clicks go through
 * onShareItemClickListener, which builds a ShareInfo for the chosen channel from the same
 * ShopInfo. The Done text and the back key finish with RESULT_OK, while continue-edit finishes
 * without calling setResult.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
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

public class EditMenuSuccessActivity extends BaseActivity {
    /**
     * May be null if the service returns none; the preview, copy and share handlers check it
     * before use.
     */
    private ShopInfo mShopInfo;
    /**
     * Created once in initCopyDialog during onCreate and only shown from the copy_link button.
     */
    private Dialog mShopCopyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_edit_menu_success_activity);
        // Read once here, and every handler below uses this same reference.
        mShopInfo = ((IShopManagerService)Framework.service("ShopManagerService")).getShopInfo();
        // With the left button hidden, the screen is left through the Done text, the continue-edit
        // button or the back-key override below.
        getDecorViewDelegate().setLeftBtnVisible(false);
        getDecorViewDelegate().addRightTextView(R.string.shopdec_done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports completion to the caller, the same result the back key gives.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        ShareLayout shareLayout = findViewById(R.id.layout_share);
        // Every type listed here has a matching case in the listener's switch; a type added
        // without one leaves shareInfo null, so clicking it does nothing.
        shareLayout.addShareItems(new ShareType[]{
                ShareType.MOMENT,
                ShareType.WECHAT,
                ShareType.QZONE,
                ShareType.QQ,
                ShareType.WEIBO,
                ShareType.OTHER
        });
        shareLayout.setOnShareItemClickListener(onShareItemClickListener);
        // Must run before the copy_link click can show the dialog, though that click also checks
        // for null.
        initCopyDialog();
        findViewById(R.id.shop_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mShopInfo != null) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021597, null, null, new String[0]);
                    Bundle bundle = new Bundle();
                    // Passes the shop URL as stored, without the referral parameters that the copy
                    // options add.
                    bundle.putString("url", mShopInfo.getShopURL());
                    bundle.putString("title", getString(R.string.shopdec_shop_preview));
                    WDWebPageHelper.openWebPage(EditMenuSuccessActivity.this, bundle);
                }
            }
        });
        findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check is the only guard for the dialog's handlers, which call mShopInfo
                // directly.
                if(mShopInfo != null && mShopCopyDialog != null){
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021599, null, null, new String[0]);
                    mShopCopyDialog.show();
                }

            }
        });
        findViewById(R.id.continue_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021598, null, null, new String[0]);
                // Unlike Done and back, no result is set before finishing.
                finish();
            }
        });
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.shopdec_decorate_success);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }
    /**
     * Back on ACTION_DOWN behaves like Done, and returning true consumes the event so the default
     * back handling does not also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void initCopyDialog(){
        // Theme and animation styles come from the base module's R, while the layout and view ids
        // come from this module's R.
        mShopCopyDialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
        mShopCopyDialog.setContentView(R.layout.shopdec_select_copy_style);
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_desc_and_link)).setText(getString(R.string.shopdec_copy_shop_desc_link));
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_link)).setText(getString(R.string.shopdec_copy_shop_link));
        ((TextView)mShopCopyDialog.findViewById(R.id.copy_desc)).setText(getString(R.string.shopdec_copy_shop_desc));
        ((TextView)mShopCopyDialog.findViewById(R.id.cancel)).setText(getString(R.string.shopdec_cancel));
        // Anchors the dialog to the bottom of the screen at full width, with height wrapping its
        // content.
        mShopCopyDialog.getWindow().setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
        mShopCopyDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShopCopyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShopCopyDialog.findViewById(R.id.copy_desc_and_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the referral fragment from remote config under share/url_suffix/copy,
                // falling back to "wfr=copy". It is appended to the shop URL, then ifr=shopdetail
                // is appended, so with the default config the link carries both wfr=copy and
                // ifr=shopdetail.
                String ref = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy", new String[]{"share","url_suffix","copy"});
                String link = WDHttpUtils.appendUrlParam(mShopInfo.getShopURL(), ref);
                link = WDHttpUtils.appendUrlParam(link, "ifr", "shopdetail");
                copyText(mShopInfo.getShopName(), link, R.string.shopdec_copy_shop_desc_link_success);
                mShopCopyDialog.dismiss();
            }
        });
        mShopCopyDialog.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same link as the description-and-link option; only the title given to
                // copyText differs.
                String ref = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy", new String[]{"share","url_suffix","copy"});
                String link = WDHttpUtils.appendUrlParam(mShopInfo.getShopURL(), ref);
                link = WDHttpUtils.appendUrlParam(link, "ifr", "shopdetail");
                // An empty title means only the link is supplied for copying.
                copyText("", link, R.string.shopdec_copy_shop_link_success);
                mShopCopyDialog.dismiss();
            }
        });
        mShopCopyDialog.findViewById(R.id.copy_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Supplies only the shop name with an empty link, so no referral config is read
                // here.
                copyText(mShopInfo.getShopName(), "",R.string.shopdec_copy_shop_desc_success);
                mShopCopyDialog.dismiss();
            }
        });
        mShopCopyDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShopCopyDialog.dismiss();
            }
        });
    }
    /**
     * msgId is final because the anonymous callback reads it. It is shown only on success; failure
     * always shows the clipboard-failure toast.
     */
    private void copyText(String title, String link,final int msgId){
        // expand().clipboard() selects the clipboard channel, so build returns the
        // ShareInfoClipboard type this variable holds.
        final ShareInfoClipboard shareInfo = ShareInfo.newBuilder("shopdetail")
                .setTitle(title)
                .setJumpUrl(link)
                .setIfr("shopdetail")
                .expand()
                .clipboard()
                .build();

        IShareService shareService = Framework.service("share_service");
        shareService.share(EditMenuSuccessActivity.this, shareInfo, new ShareHandleCallback(this) {
            @Override
            public void onFinished(ShareInfo shareInfo, CharSequence message) {
                // The success toast uses the callback's context, built from this activity, while
                // the failure toast below uses the application context.
                WDToastUtils.show(getContext() , msgId);
            }
            @Override
            public void onFailed(ShareInfo shareInfo, CharSequence errorMessage) {
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_clipboard_fail);
            }
        });
    }

    private ShareLayout.OnShareItemClickListener onShareItemClickListener = new ShareLayout.OnShareItemClickListener() {
        @Override
        public void onItemClick(ShareLayout sl, int position, ShareItem item, IShareService shareService) {
            // Nothing is shared while shop info is missing.
            if (mShopInfo == null) {
                return;
            }
            ShareType iconType = item.getShareType();

            // The shop note is the description; a null or empty note falls back to a formatted tip
            // that includes the shop name.
            String desc = mShopInfo.getNote();
            if(TextUtils.isEmpty(desc)) {
                desc = getString(R.string.shopdec_share_shop_tips2, mShopInfo.getShopName());
            }
            ShareInfo.Builder builder = ShareInfo.newBuilder(mShopInfo.getShopName(), desc, mShopInfo.getLogo(), "decoration_bottom_success")
                    .setJumpUrl(mShopInfo.getShopURL())
                    .setIfr("shopdetail");

            // Taken once before the switch; each case changes the builder first and only then
            // calls build through this expand object.
            ShareInfo.Expand expand = builder.expand();

            // Stays null only for a share type that no case handles.
            ShareInfo shareInfo = null;

            switch (iconType) {
                case MOMENT:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021596, null, null, new String[]{getString(R.string.shopdec_statistics_share_to_wx_group)});
                    // Moment puts all the text in the title and blanks the description. With name
                    // "Tea House" and note "New arrivals" the title becomes "Tea House，New
                    // arrivals", joined by a full-width comma; without a note it is the fallback
                    // text.
                    builder.setTitle(TextUtils.isEmpty(mShopInfo.getNote()) ?
                            desc : mShopInfo.getShopName() + "，" + mShopInfo.getNote());
                    builder.setDesc("");
                    shareInfo = expand.moment().build();
                    break;
                case WECHAT:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021596, null, null, new String[]{getString(R.string.shopdec_statistics_share_to_wx)});
                    shareInfo = expand.wechat().build();
                    break;
                case QZONE:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021596, null, null, new String[]{getString(R.string.shopdec_statistics_share_to_qzone)});
                    shareInfo = expand.qzone().build();
                    break;
                case QQ:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021596, null, null, new String[]{getString(R.string.shopdec_statistics_share_to_qq)});
                    shareInfo = expand.qq().build();
                    break;
                case WEIBO:
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,R.string.flurry_021596, null, null, new String[]{getString(R.string.shopdec_statistics_share_to_weibo)});
                    // Same title rule as Moment: shop name plus note, or the fallback text when
                    // the note is empty.
                    builder.setTitle(TextUtils.isEmpty(mShopInfo.getNote()) ?
                            desc : mShopInfo.getShopName() + "，" + mShopInfo.getNote());
                    builder.setDesc("");
                    shareInfo = expand.weibo().build();
                    break;
                case OTHER:
                    // Replaces the description with a generic tip, ignoring the note even when one
                    // exists.
                    builder.setDesc(getString(R.string.shopdec_share_shop_tips));
                    shareInfo = expand.other().build();
                    break;
            }

            // Skips sharing when no case produced a ShareInfo.
            if (shareInfo != null) {
                shareService.share(EditMenuSuccessActivity.this, shareInfo);
            }
        }
    };
}
