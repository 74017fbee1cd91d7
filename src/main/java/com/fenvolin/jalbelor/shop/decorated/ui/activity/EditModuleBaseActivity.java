/*
 * Base screen for editing one decorate module. It parses the module passed as a JSON extra, then
 * gives subclasses helpers for picking images, adding links and reading a raw JSON config extra.
 * Image picking can first show a bottom sheet that offers a sample web page or the photo chooser,
 * while link picking opens a link dialog or other pages for a result. Saving is a chain:
 * startUploadImage walks moduleInfo's content sections one by one through mHandler, uploads each
 * local image path and swaps in the returned URL. Only after the last section does it call
 * complete, which returns the module to the caller; sectionIndex carries the position between
 * handler messages and upload callbacks.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.activity.Crop;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.boostbus.api.IPageActionService;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.ModuleEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.SDCommonLinkDialogActivity;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic over the item type T that the editor's list callbacks pass; the ModuleEditListener hooks
 * and the link callbacks are empty here, so a subclass overrides only the ones it needs.
 */
public class EditModuleBaseActivity<T> extends BaseActivity implements ModuleEditListener<T>, SDCommonLinkDialogActivity.LinkResultCallback {
    /**
     * Intent extra keys: CONFIG holds the raw config JSON kept in mConfig, and DATA holds the
     * module JSON parsed in onCreate.
     */
    protected static final String CONFIG = "config";
    protected static final String DATA = "data";
    /**
     * Null when the DATA extra is missing, empty or fails to parse; showSelectImageDialog,
     * complete and the upload chain use it directly, so they expect a parsed module.
     */
    protected DecorateModuleInfo moduleInfo;
    public String mConfig;
    /**
     * Request codes for results started from this screen: image choosing uses REQ_EDIT_IMAGE, and
     * the goods, category and diary link pages use their own codes, so each must stay distinct for
     * results to be told apart.
     */
    protected static final int REQ_EDIT_IMAGE = 16;
    protected static final int REQ_CATES_LINK = 19;
    protected static final int REQ_GOODS_LINK = 18;
    protected static final int REQ_DIARY_LINK = 20;
    protected static final int REQ_CATE_GOODS_LINK = 21;
    /**
     * What-codes for mHandler messages, used only by the upload chain.
     */
    private static final int UPLOAD_IMAGE_NEXT = 32;
    private static final int UPLOAD_IMAGE_FAILED = 33;
    private Dialog mWebLinkDialog;

    @Override
    public void onEditLink(T t) {
    }

    @Override
    public void onEditImage(T data) {
    }

    @Override
    public void onShiftUp(T data) {

    }

    @Override
    public void onRemove(T data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // mConfig is kept raw and reparsed by each config reader below, so a null or empty value
        // makes all of them return null or false.
        mConfig = intent.getStringExtra(CONFIG);
        String jsonStr = intent.getStringExtra(DATA);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // The payload is HTML-unescaped before parsing; any exception here, in parsing or
                // in handleTransH5ParamsData, is only logged and leaves moduleInfo as it was (null
                // on first creation).
                jsonStr = DecorateUtil.unescapeHtml(jsonStr);
                moduleInfo = JSON.parseObject(jsonStr, DecorateModuleInfo.class);
                if (moduleInfo != null) {
                    moduleInfo.handleTransH5ParamsData();
                }
            } catch (Exception e) {
                logger.e("EditModuleBaseActivity trans data to model exception", e);
            }
        }
        // Runs on every create, even when parsing failed or no DATA extra was passed.
        DecorateUtil.fetchShopTags();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first KEYCODE_BACK event is consumed and sent to onBack, which subclasses can
        // override; key repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String getConfig() {
        return mConfig;
    }

    /**
     * Builds the sample page URL for one section from config.sampleImage. It scans the data array
     * for the first entry whose section_id equals sectionId and whose object_id is non-empty,
     * appends that object_id directly to the base url, then adds an identifier parameter when
     * getIdentifier is non-empty. For example, url "U" with entry {section_id "2", object_id "9"}
     * and sectionId "2" yields "U9" plus the identifier parameter. Any missing piece or parse
     * error returns null.
     */
    protected final String getSampleImageUrl(String sectionId) {
        if (TextUtils.isEmpty(mConfig)) {
            return null;
        }
        try {
            JSONObject configJson = new JSONObject(mConfig);
            JSONObject sampleImageJson = configJson.optJSONObject("sampleImage");
            if (sampleImageJson == null) {
                return null;
            }
            String url = sampleImageJson.optString("url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            JSONArray dataJson = sampleImageJson.optJSONArray("data");
            if (dataJson == null) {
                return null;
            }
            int size = dataJson.length();
            JSONObject sampleJson;
            String sampleSectionId;
            String objectId;
            for (int i = 0; i < size; i++) {
                sampleJson = dataJson.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than ending the scan.
                if (sampleJson == null)
                    continue;
                sampleSectionId = sampleJson.optString("section_id");
                objectId = sampleJson.optString("object_id");
                if (!TextUtils.isEmpty(sampleSectionId) && !TextUtils.isEmpty(objectId) && sampleSectionId.equals(sectionId)) {
                    url += objectId;
                    String identifier = getIdentifier();
                    if (!TextUtils.isEmpty(identifier)) {
                        url = WDHttpUtils.appendUrlParam(url, "identifier", identifier);
                    }
                    return url;
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity parse config exception", e);
        }
        return null;
    }

    /**
     * Reads the first two values of the countLimit "7" array in the config. A missing countLimit
     * or array throws inside the try, is logged and gives null; if an element is missing or not an
     * Integer, the cast throws after allocation, so the array is returned with the unread slots
     * left at 0.
     */
    protected int[] getImageNavNum() {
        if (TextUtils.isEmpty(mConfig)) {
            return null;
        }
        int[] imageNum = null;
        try {
            JSONObject configJson = new JSONObject(mConfig);
            JSONArray num = configJson.optJSONObject("countLimit").optJSONArray("7");
            imageNum = new int[2];
            imageNum[0] = (int) num.get(0);
            imageNum[1] = (int) num.get(1);
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity parse config exception", e);
        }
        return imageNum;
    }

    /**
     * True only when config.sampleImage exists and its isRunRN flag is true; a missing flag counts
     * as false.
     */
    protected final boolean isRunRNSampleImage() {
        if (TextUtils.isEmpty(mConfig)) {
            return false;
        }
        try {
            JSONObject configJson = new JSONObject(mConfig);
            JSONObject sampleImageJson = configJson.optJSONObject("sampleImage");
            return sampleImageJson != null && sampleImageJson.optBoolean("isRunRN", false);
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity parse config exception", e);
        }
        return false;
    }

    /**
     * Uses the same section lookup as getSampleImageUrl but needs no base url. It returns
     * sampleImage.rnParams (or an empty object when absent) as a JSON string with cid set to the
     * matching object_id and identifier added when non-empty. Returns null when nothing matches or
     * parsing fails.
     */
    protected final String getRNSampleImageParams(String sectionId) {
        if (TextUtils.isEmpty(mConfig)) {
            return null;
        }
        try {
            JSONObject configJson = new JSONObject(mConfig);
            JSONObject sampleImageJson = configJson.optJSONObject("sampleImage");
            if (sampleImageJson == null) {
                return null;
            }
            JSONArray dataJson = sampleImageJson.optJSONArray("data");
            if (dataJson == null) {
                return null;
            }
            JSONObject rnParamsJson = sampleImageJson.optJSONObject("rnParams");
            if (rnParamsJson == null) {
                rnParamsJson = new JSONObject();
            }
            int size = dataJson.length();
            JSONObject sampleJson;
            String sampleSectionId;
            String objectId;
            for (int i = 0; i < size; i++) {
                sampleJson = dataJson.optJSONObject(i);
                if (sampleJson == null)
                    continue;
                sampleSectionId = sampleJson.optString("section_id");
                objectId = sampleJson.optString("object_id");
                if (!TextUtils.isEmpty(sampleSectionId) && !TextUtils.isEmpty(objectId) && sampleSectionId.equals(sectionId)) {
                    rnParamsJson.put("cid", objectId);
                    String identifier = getIdentifier();
                    if (!TextUtils.isEmpty(identifier)) {
                        rnParamsJson.put("identifier", identifier);
                    }
                    return rnParamsJson.toString();
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity parse config exception", e);
        }
        return null;
    }

    /**
     * The default back behaviour closes the screen without setting a result; only complete sets
     * RESULT_OK.
     */
    protected void onBack() {
        finish();
    }

    protected void complete() {
        Intent intent = new Intent();
        intent.putExtras(DecorateUtil.buildModuleBundle(moduleInfo, null));
        IPageActionService action = Framework.service("page_action_service");
        String actionName = getCurPageAlias() + "@Finish";
        if (action.isActionExists(actionName)) {
            intent.putExtra("$action$", actionName);
        }
        setSupportCallbackResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Goes straight to the photo chooser unless a sample URL exists for sectionId and the module's
     * current scale is exactly "4:3" or "1:1"; for example, scale "16:9" or an empty scale skips
     * the sheet. Otherwise it shows a bottom sheet whose three buttons each run their action and
     * then dismiss the sheet. Any failure while building the dialog is logged and nothing is
     * shown.
     */
    protected void showSelectImageDialog(final String sectionId) {
        if (TextUtils.isEmpty(getSampleImageUrl(sectionId))
                || TextUtils.isEmpty(moduleInfo.getCurrentScale())
                || (!TextUtils.isEmpty(moduleInfo.getCurrentScale())
                && !(moduleInfo.getCurrentScale().equals("4:3")
                || moduleInfo.getCurrentScale().equals("1:1")))) {
            selectImageAlbum();
            return;
        }
        try {
            final Dialog dialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
            View v = LayoutInflater.from(this).inflate(R.layout.shopdec_select_image_view, null);
            v.findViewById(R.id.image_sample).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectImageSample(sectionId);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.image_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageAlbum();
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageDialogCanceled();
                    dialog.dismiss();
                }
            });
            // Back-key or outside-tap cancels do not go through the cancel button, so this
            // listener sends them to the same selectImageDialogCanceled hook.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    selectImageDialogCanceled();
                }
            });
            dialog.setContentView(v);
            // Anchors the sheet to the bottom of the screen, full width and as tall as its
            // content.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity show select image Dialog exception", e);
        }
    }

    protected void selectImageDialogCanceled() {

    }

    /**
     * Opens the URL from getSampleImageUrl in a web page titled with the sample string.
     */
    protected void selectImageSample(String sectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.shopdec_select_image_sample));
        bundle.putString("url", getSampleImageUrl(sectionId));
        WDWebPageHelper.openWebPage(this, bundle);
    }

    /**
     * The sample page answers {source, data}; it reaches the editors' handleMessage(Intent).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or without a "source" extra are ignored here.
        if (data != null && data.hasExtra("source")) handleMessage(data);
    }

    public void handleMessage(Intent intent) {
    }

    protected void selectImageAlbum() {
        // Launches the chooser in avatar mode with camera and GIF support; its result comes back
        // under REQ_EDIT_IMAGE.
        Piston.from(this).choose().avatarMode(true).withCamera(true).gifTag(true).forResult(REQ_EDIT_IMAGE);
    }

    protected void showAddLinkDialog() {
        // This activity is both the host and the LinkResultCallback, so the dialog's outcome
        // returns through onLinkCancel, onLinkSuccess and onLinkClick.
        SDCommonLinkDialogActivity.Companion.showDialog(this, this);
    }

    protected void addGoodsLink() {
        IBoostbusService boostService = Framework.service("boostbus_service");
        boostService.openPageForResult(this, "GMSelectGoodsPage", REQ_GOODS_LINK);
    }

    protected void addCategoriesLink() {
        IBoostbusService boostService = Framework.service("boostbus_service");
        boostService.openPageForResult(this, "GMSelectCategoryPage", REQ_CATES_LINK);
    }

    /**
     * Opens the note link page with use_all set to "1"; its result returns under REQ_DIARY_LINK.
     */
    protected void addDiaryLink() {
        Bundle bundle = new Bundle();
        bundle.putString("use_all", "1");
        IBoostbusService boostService = Framework.service("boostbus_service");
        boostService.openPageForResult(this, "MNAddMyNoteLinkPage", bundle, REQ_DIARY_LINK);
    }

    /**
     * Identifier sent with sample page requests; it defaults to the page alias.
     */
    protected String getIdentifier() {
        return getCurPageAlias();
    }

    protected void addLinkDialogCanceled() {

    }

    public void onAddWebLink(String url, String title) {

    }

    /**
     * Confirm finishes the screen without setting a result, so the edits are not returned; cancel
     * only closes the dialog.
     */
    protected void showEditChangedTip(String title) {
        try {
            new TextAlertDialog.Builder(this).setMessage(title).setPositiveButton(R.string.shopdec_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.shopdec_cancel, null).show();
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity show AlertDialog exception", e);
        }
    }

    protected void showContentIncompleteTip(String title) {
        try {
            new TextAlertDialog.Builder(this).setMessage(title).setPositiveButton(R.string.shopdec_confirm, null).show();
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity show AlertDialog exception", e);
        }
    }

    /**
     * Index into moduleInfo's content of the next section to upload. uploadImage advances it, and
     * only cancelling the retry dialog resets it to 0.
     */
    private int sectionIndex;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, and upload
     * callbacks post messages here so that each step and dialog runs on that thread.
     * UPLOAD_IMAGE_NEXT handles the section at sectionIndex, or completes once the index is past
     * the end; UPLOAD_IMAGE_FAILED shows a network toast or the retry dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IMAGE_NEXT:
                    getDecorViewDelegate().showLoadingDialog();
                    // For three sections where only the second already holds a net URL: index 0
                    // uploads, index 1 is skipped, index 2 uploads, and index 3 returns null, so
                    // loading is dismissed and complete runs.
                    DecorateSectionInfo section = getUploadImageSection(sectionIndex);
                    if (section != null) {
                        uploadImage(section);
                    } else {
                        getDecorViewDelegate().dismissLoadingDialog();
                        complete();
                    }
                    break;

                case UPLOAD_IMAGE_FAILED:
                    getDecorViewDelegate().dismissLoadingDialog();
                    // Without a network only a toast is shown and sectionIndex is kept, so a later
                    // startUploadImage resumes at the failed section.
                    if (!WDHttpUtils.hasNetWork(Framework.appContext())) {
                        WDToastUtils.show(Framework.appContext(), R.string.shopdec_error_net_fail);
                    } else {
                        showUploadImageFailedTip();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts or resumes the upload chain from the current sectionIndex; it does not reset the
     * index.
     */
    protected void startUploadImage() {
        mHandler.sendEmptyMessage(UPLOAD_IMAGE_NEXT);
    }

    /**
     * Returns null for a null content list or an out-of-range index, which the handler treats as
     * the end of the chain.
     */
    private DecorateSectionInfo getUploadImageSection(int index) {
        ArrayList<DecorateSectionInfo> section = moduleInfo.getContent();
        if (section != null && index >= 0 && index < section.size()) {
            return section.get(index);
        } else {
            return null;
        }
    }

    private void uploadImage(DecorateSectionInfo section) {
        // Only non-empty paths that are not already network URLs are uploaded, with supportGif
        // set; any other section is skipped by moving the index on.
        if (!TextUtils.isEmpty(section.getImgpath()) && !WDHttpUtils.isNetUrl(section.getImgpath())) {
            Map map = new HashMap();
            map.put("supportGif", "true");
            ImageUploadUtil.uploadImage(this, section.getImgpath(), map, new ImageUploadUtil.ImageUploadCallback() {
                @Override
                public void onSuccess(String localUri, String netUrl, String json) {
                    // Looks the section up again by the current index and stores the returned URL
                    // there, so complete sends network URLs instead of local paths.
                    DecorateSectionInfo currSection = getUploadImageSection(sectionIndex);
                    if (currSection != null) {
                        currSection.setImgpath(netUrl);
                    }
                    sectionIndex++;
                    mHandler.sendEmptyMessage(UPLOAD_IMAGE_NEXT);
                }

                @Override
                public void onFail(String localUri, Throwable exception) {
                    // The index is not advanced, so a retry uploads the same section again.
                    mHandler.sendEmptyMessage(UPLOAD_IMAGE_FAILED);
                }
            });
        } else {
            sectionIndex++;
            mHandler.sendEmptyMessage(UPLOAD_IMAGE_NEXT);
        }
    }

    private void showUploadImageFailedTip() {
        try {
            new TextAlertDialog.Builder(this).setMessage(R.string.shopdec_upload_image_failed).setPositiveButton(R.string.shopdec_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry posts UPLOAD_IMAGE_NEXT with sectionIndex unchanged.
                    mHandler.sendEmptyMessage(UPLOAD_IMAGE_NEXT);
                }
            }).setNegativeButton(R.string.shopdec_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resets the chain so the next startUploadImage starts from the first section;
                    // sections uploaded earlier already hold URLs and are skipped.
                    sectionIndex = 0;
                }
            }).show();
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity show AlertDialog exception", e);
        }
    }

    /**
     * Creates an empty jpg under the shop root's temp picture directory, named from
     * WDBusinessUtils.getTempFileIndex, and deletes any existing file with that name first.
     * Returns its absolute path, or null when the root directory is empty, file creation fails or
     * an exception is logged.
     */
    protected String getTempOutputPath() {
        String cropedFilePath = null;
        try {
            String vshopRoot = WDDeviceUtils.getVShopRootDir(Framework.appContext());
            if (!TextUtils.isEmpty(vshopRoot)) {
                vshopRoot += File.separator + WDBusinessUtils.getTempPicDir();
                String spath = "kdwd_" + WDBusinessUtils.getTempFileIndex() + "t.jpg";
                File fpath = new File(vshopRoot);
                if (!fpath.exists() || !fpath.isDirectory()) {
                    fpath.mkdirs();
                }
                File destFile = new File(vshopRoot, spath);
                if (destFile.exists()) {
                    destFile.delete();
                }
                if (destFile.createNewFile()) {
                    cropedFilePath = destFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            logger.e("EditModuleBaseActivity getTempOutputPath() exception!", e);
        }
        return cropedFilePath;
    }

    /**
     * Starts the crop screen from source to croped with an x:y aspect, and always returns true
     * whether or not the crop later succeeds.
     */
    protected boolean cropImage(Uri source, int x, int y, Uri croped) {
        Crop.of(source, croped).withAspect(x, y).start(this);
        return true;
    }

    @Override
    public void onLinkCancel(String linkObj, String linkType, String linkObjId, Intent intent) {
        // Only a cancel that came from the dialog itself reaches addLinkDialogCanceled.
        if (SDCommonLinkDialogActivity.Companion.isCancelFromDialog(linkObj)) addLinkDialogCanceled();
    }

    @Override
    public void onLinkSuccess(String linkObj, String linkType, String linkObjId, String linkObjName, Intent intent) {

    }

    @Override
    public void onLinkClick(String linkObj, String linkType, String linkObjId, Intent intent) {

    }

}
