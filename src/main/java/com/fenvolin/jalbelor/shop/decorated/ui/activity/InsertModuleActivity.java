/*
 * Lets the user pick a shop-decoration module to insert, using a row of category tags and a
 * two-column grid of that category's modules, both loaded from the backend. onCreate reads the
 * config and shop JSON strings from the launching intent, builds both views, then requests the
 * categories. The category response starts a module request for each category flagged as checked.
 * Tapping a module opens a purchase page, a native editor, a web editor or a video picker, or it
 * returns a result at once. Editor results come back through onActivityResult and are passed on to
 * the caller. mConfig, mShopInfo and mUsedNums feed every editor bundle and result that is built.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.tagadapter.TagAdapter;
import com.fenvolin.lib.design.widget.bottomsheet.BottomSheetSelectorDialog;
import com.fenvolin.lib.design.widget.flowlayout.FlowLayout;
import com.fenvolin.lib.design.widget.flowlayout.TagFlowLayout;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.boostbus.api.IPageActionService;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.InsertModule;
import com.fenvolin.jalbelor.shop.decorated.model.ModuleCategory;
import com.fenvolin.jalbelor.shop.decorated.ui.holder.InsertModuleHolder;
import com.fenvolin.jalbelor.shop.decorated.ui.holder.SpacingItemDecoration;
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InsertModuleActivity extends BaseCompatActivity {

    /**
     * The tag adapter is built over this same list object, so the tags are refreshed by changing
     * it in place and then calling notifyDataChanged.
     */
    private ArrayList<ModuleCategory> mCategoryList = new ArrayList<>();
    private AbsAdapter<InsertModule> mModuleAdapter;
    private TagAdapter<ModuleCategory> mCategoryAdapter;
    /**
     * These views are filled in by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.insert_finish_btn)
    ImageView mFinishBtn;
    @BindView(R.id.insert_ll_default_empty)
    LinearLayout mInsertLLDefaultEmpty;
    @BindView(R.id.insert_module_list)
    RecyclerView mModuleRecycleView;
    @BindView(R.id.insert_model_category)
    TagFlowLayout mCategory;
    /**
     * Raw JSON string from the "config" intent extra, passed unchanged to every editor page and
     * returned result.
     */
    private String mConfig;
    private String mShopInfo;
    private String mTemplateCode;
    /**
     * The category id requested most recently; module responses for any other id are dropped.
     */
    private String mModulesCateCode;
    /**
     * Maps each section id, written as a string, to the number of times it is already used. It is
     * parsed from the config's "sectionIdMap", and getUsedNum counts a null or empty map as zero
     * use.
     */
    private HashMap<String, Integer> mUsedNums;
    /**
     * Built once on first use and then reused for every later video insert.
     */
    private BottomSheetSelectorDialog mVideoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdec_insert_module_activity);
        ButterKnife.bind(this);
        DecorateUtil.setStatusBarColor(this, R.color.shopdec_white);
        // initData must run first, because initModuleList puts mUsedNums, mConfig and mShopInfo
        // into the adapter arguments. initCategory must run before loadCategoryData, because the
        // response callback notifies mCategoryAdapter.
        initData();
        initCategory();
        initModuleList();
        loadCategoryData();
        DecorateUtil.fetchShopTags();
    }

    private void initData() {
        mConfig = getIntent().getStringExtra("config");
        mShopInfo = getIntent().getStringExtra("shop");
        // The intent must carry a "config" JSON object, because its fields are read straight away
        // with no null check.
        JSONObject config = JSON.parseObject(mConfig);
        mTemplateCode = config.getString("customTemplateCode");
        // The map values are whatever numbers fastjson produced; getUsedNum unboxes them to int.
        mUsedNums = (HashMap<String, Integer>) JSON.parseObject(config.getString("sectionIdMap"), Map.class);
    }

    private void initCategory() {
        mCategoryAdapter = new TagAdapter<ModuleCategory>(mCategoryList) {
            @Override
            public View onCreateTagView(FlowLayout parent, int position, ModuleCategory data) {
                return createCategoryTagView(parent, position, data);
            }

            public View createCategoryTagView(FlowLayout parent, int position, ModuleCategory data) {
                // Each tag is inflated fresh for every position, and its background drawable is
                // recoloured to match that category's checked flag.
                LinearLayout tagView = (LinearLayout) LayoutInflater.from(InsertModuleActivity.this)
                        .inflate(R.layout.shopdec_insert_tag, mCategory, false);
                TextView textView = tagView.findViewById(R.id.insert_tag_title);
                textView.setText(data.getName());
                // The tag layout's background must be a GradientDrawable for this cast to work. A
                // checked value of 1 gives a red fill with no stroke and white text. Any other
                // value gives a white fill, a 1dp grey border and dark text.
                GradientDrawable drawable = (GradientDrawable) tagView.getBackground();
                if (data.getChecked() == 1) {
                    drawable.setColor(getResources().getColor(R.color.shopdec_color_FE5A4C));
                    drawable.setStroke(0, getResources().getColor(R.color.shopdec_color_FE5A4C));
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    drawable.setColor(getResources().getColor(R.color.white));
                    drawable.setStroke(WDSystemUtils.dip2px(InsertModuleActivity.this, 1), getResources().getColor(R.color.shopdec_color_DADADA));
                    textView.setTextColor(getResources().getColor(R.color.shopdec_color_4A4A4A));
                }
                return tagView;
            }
        };
        mCategory.setAdapter(mCategoryAdapter);
        mCategory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Single selection: every flag is cleared and only the tapped tag is set. The tags
                // are then redrawn, and the modules for that category are requested.
                for (ModuleCategory data : mCategoryList) {
                    data.setChecked(0);
                }
                mCategoryList.get(position).setChecked(1);
                mCategoryAdapter.notifyDataChanged();
                loadModules(String.valueOf(mCategoryList.get(position).getId()));
                // Returning true consumes the click.
                return true;
            }
        });
    }

    private void initModuleList() {
        mModuleAdapter = new AbsAdapter<>(this, InsertModuleHolder.class);
        // Two vertical columns; item heights may differ.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mModuleRecycleView.setLayoutManager(gridLayoutManager);
        mModuleRecycleView.addItemDecoration(new SpacingItemDecoration(this, 10));
        mModuleRecycleView.setAdapter(mModuleAdapter);
        // The used counts, config and shop strings are handed to the adapter once, when the grid
        // is set up.
        Bundle bundle = new Bundle();
        bundle.putSerializable("usedNums", mUsedNums);
        bundle.putString("config", mConfig);
        bundle.putString("shop", mShopInfo);
        mModuleAdapter.setArguments(bundle);
        mModuleAdapter.notifyDataSetChanged();
        mModuleAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<InsertModule>() {
            @Override
            public boolean onItemClick(int eventType, InsertModule data) {
               return onModuleClick(eventType, data);
            }

            // The checks run in a fixed order. A disabled module or one at its limit shows a
            // toast. A paid module that is not yet bought opens its buy URL. A module marked for
            // direct return finishes at once. A module with no URL is routed by section id. Any
            // other module opens its own URL. Only the purchase path returns true.
            public boolean onModuleClick(int eventType, InsertModule data) {
                if (isEnable(data)) {
                    if (needBuy(data)) {
                        gotoWebPage(data.getBuyUrl());
                        return true;
                    } else {
                        if (data.isNeedDirectBack()) {
                            finishThisPage(data);
                        } else if (TextUtils.isEmpty(data.getUrl())) {
                            Bundle bundle = new Bundle();
                            // Every native case sends the config and a small JSON holding a fixed
                            // type for its group and the section id. For example, section 8 sends
                            // type "4" to SDAdsPage. The 601/602 cases also add "sectionId", and
                            // the 701/702 cases also add the shop JSON.
                            switch (data.getSectionId()) {
                                case 7:
                                case 12:
                                case 1304:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("3", String.valueOf(data.getSectionId())));
                                    gotoNativeEditPage("SDNavigationTextPage", bundle);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 401:
                                case 421:
                                case 422:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("4", String.valueOf(data.getSectionId())));
                                    gotoNativeEditPage("SDAdsPage", bundle);
                                    break;
                                case 411:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("4", String.valueOf(data.getSectionId())));
                                    gotoNativeEditPage("SDAdsHotAreaPage", bundle);
                                    break;
                                case 501:
                                case 502:
                                case 503:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("5", String.valueOf(data.getSectionId())));
                                    gotoNativeEditPage("SDRecommandGoodsPage", bundle);
                                    break;
                                case 601:
                                case 602:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("6", String.valueOf(data.getSectionId())));
                                    bundle.putString("sectionId", String.valueOf(data.getSectionId()));
                                    gotoNativeEditPage("SDShopSignagePage", bundle);
                                    break;
                                case 701:
                                case 702:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("7", String.valueOf(data.getSectionId())));
                                    bundle.putString("shop", mShopInfo);
                                    gotoNativeEditPage("SDShopOwnerPage", bundle);
                                    break;
                                case 901:
                                case 902:
                                    bundle.putString("config", mConfig);
                                    bundle.putString("data", getDataJson("9", String.valueOf(data.getSectionId())));
                                    gotoNativeEditPage("SDDiaryPage", bundle);
                                    break;
                                case 1605:
                                    // Section 1605 opens the video source dialog instead of an
                                    // editor.
                                    showInsertVideoDialog();
                                    break;
                                default:
                                    // An unknown section id returns the module's own type and
                                    // section id to the caller, and then logs the error.
                                    finishThisPage(data);
                                    logger.e("type 参数出错，跳转失败");
                            }
                        } else {
                            gotoWebPage(data.getUrl());
                        }
                    }
                } else {
                    WDToastUtils.show(InsertModuleActivity.this, "模块当前不可用");
                }
                return false;
            }
        });
    }

    /**
     * Builds the result from the module itself. For example, a module of type 3 with section 7
     * returns data {"type":"3","section_id":"7"} along with the config and shop strings.
     */
    private void finishThisPage(InsertModule data) {
        Intent intent = new Intent();
        intent.putExtra("config", mConfig);
        intent.putExtra("data", getDataJson(data.getType() + "", String.valueOf(data.getSectionId())));
        intent.putExtra("shop", mShopInfo);
        finishThisPage(intent);
    }

    private void gotoNativeEditPage(String pageName, Bundle bundle) {
        // Opens the named page with request code 0. onActivityResult forwards an OK result for any
        // code other than 19 and 20.
        IBoostbusService boostbusService = Framework.service("boostbus_service");
        boostbusService.openPageForResult(InsertModuleActivity.this, pageName, bundle, 0);
    }

    /**
     * Uses org.json, not fastjson, and writes both values as strings. If put throws, the error is
     * only logged and whatever was already added is returned.
     */
    private String getDataJson(String type, String sectionId) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", type);
            object.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate Nav module data json exception", e);
        }
        return object.toString();
    }

    /**
     * Also uses request code 0, so an OK result from the web page goes through the generic branch
     * of onActivityResult.
     */
    private void gotoWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WDWebPageHelper.openWebPageForResult(this, bundle, 0);
    }

    /**
     * Positions 0 and 1 start the record and pick-from-album video services. Position 2 opens a
     * web edit page built from a fixed path. The sheet cannot be dragged shut or closed by its
     * close control; it is left through its cancel button.
     */
    private void showInsertVideoDialog() {
        if (null == mVideoDialog) {
            ArrayList<String> items = new ArrayList<String>() {{
                add("拍摄");
                add("从相册选择");
                add("插入视频链接");
            }};
            BottomSheetSelectorDialog.Builder builder = new BottomSheetSelectorDialog.Builder(this);
            builder.setItems(items);
            builder.setNegativeButton("取消", null, true);
            builder.setHideable(false);
            builder.setCloseEnable(false);
            builder.setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    switch (position) {
                        case 0:
                            toVideoService("UNIRecordVideoService");
                            break;
                        case 1:
                            toVideoService("UNISelectVideoService");
                            break;
                        case 2:
                            // The H5 base URL comes from DecorateUtil, and the path and query
                            // after it are fixed.
                            String url = DecorateUtil.getH5BaseUrl() + "p5/decorate/pages/template/content-edit.php?action=insert&sectionID=1604";
                            gotoWebPage(url);
                            break;
                    }
                }

            }, true);
            mVideoDialog = builder.create();
        }
        mVideoDialog.show();
    }

    /**
     * Six time limits are passed to the named router service, together with fixed source,
     * third-party and scope values. On an OK result, the returned "result" JSON is wrapped as the
     * single content item of an insert payload for section 1605, type 16, position left. That
     * payload is returned to the caller and this page closes.
     */
    private void toVideoService(String serviceName) {
        // Each value is read from app config with the default shown. Integer.parseInt throws
        // NumberFormatException if a configured value is not an integer.
        String minSelect = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", new String[]{"video", "shopDecoration", "minFetchTime"});
        String maxSelect = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "180", new String[]{"video", "shopDecoration", "maxFetchTime"});
        String maxClipTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "60", new String[]{"video", "shopDecoration", "maxClipTime"});
        String minClipTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", new String[]{"video", "shopDecoration", "minClipTime"});

        String minRecordTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", new String[]{"video", "shopDecoration", "minRecordTime"});
        String maxRecordTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "60", new String[]{"video", "shopDecoration", "maxRecordTime"});

        KDRouter.service(serviceName)
                .putExtra("minSelectTime", Integer.parseInt(minSelect))
                .putExtra("maxSelectTime", Integer.parseInt(maxSelect))
                .putExtra("minRecordTime", Integer.parseInt(minRecordTime))
                .putExtra("maxRecordTime", Integer.parseInt(maxRecordTime))
                .putExtra("minClipTime", Integer.parseInt(minClipTime))
                .putExtra("maxClipTime", Integer.parseInt(maxClipTime))
                .putExtra("sourceType", 2)
                .putExtra("thirdVideoType", 2)
                .putExtra("scope","template")
                .setCallback(new IRouteResultCallback() {
                    @Override
                    public void onResult(RouteIntent intent, int resultCode, Bundle data) {
                        // A cancelled or failed capture leaves this page open. onException below
                        // is empty, so router failures also leave the page as it is.
                        if (resultCode != RESULT_OK) {
                            return;
                        }
                        String json = data.getString("result");
                        JSONObject object = JSON.parseObject(json);
                        ArrayList<JSONObject> contentList = new ArrayList<JSONObject>();
                        contentList.add(object);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("action", "insert");
                        jsonObject.put("section_id", "1605");
                        jsonObject.put("position", "left");
                        jsonObject.put("type", "16");
                        jsonObject.put("content", contentList);

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("data", jsonObject);

                        IPageActionService pageActionService = Framework.service("page_action_service");
                        // The finish action "<page alias>@Finish" is attached only when the page
                        // action service has it registered.
                        final String action = getCurPageAlias() + "@Finish";
                        if (pageActionService.isActionExists(action)) {
                            resultIntent.putExtra("$action$", action);
                        }
                        setSupportCallbackResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onException(RouteIntent intent, Exception exception) {
                    }
                })
                .action(this);
    }

    /**
     * A module is usable only when enabled is 1 and it is under its limit. A limit of 0 means no
     * limit. A positive limit needs the used count to be below it; for example, a limit of 2 with
     * 1 used passes, and with 2 used it fails. A negative limit never passes.
     */
    private boolean isEnable(InsertModule data) {
        boolean isEnable = data.getEnabled() == 1;
        boolean underLimit = data.getMaximumLimit() == 0
                || (data.getMaximumLimit() > 0 && getUsedNum(data) < data.getMaximumLimit());
        return isEnable && underLimit;
    }

    private int getUsedNum(InsertModule data) {
        // Looks the count up by the section id as a string, matching how the keys appear in the
        // parsed JSON map.
        if (mUsedNums == null || mUsedNums.size() == 0 || !mUsedNums.containsKey(String.valueOf(data.getSectionId()))) {
            return 0;
        }
        return mUsedNums.get(String.valueOf(data.getSectionId()));
    }

    private boolean needBuy(InsertModule data) {
        // A purchase is needed only when isFree and isBuy are both 0.
        return data.getIsFree() == 0 && data.getIsBuy() == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 19 || requestCode == 20)) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {
                    String json = data.getExtras().getString("data");
                    JSONObject object = JSON.parseObject(json);

                    ArrayList<JSONObject> contentList = new ArrayList<JSONObject>();
                    contentList.add(object);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "insert");
                    jsonObject.put("section_id", "1605");
                    jsonObject.put("position", "left");
                    jsonObject.put("type", "16");
                    jsonObject.put("content", contentList);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("data", jsonObject);

                    IPageActionService pageActionService = Framework.service("page_action_service");
                    final String action = getCurPageAlias() + "@Finish";
                    if (pageActionService.isActionExists(action)) {
                        resultIntent.putExtra("$action$", action);
                    }
                    setSupportCallbackResult(RESULT_OK, resultIntent);
                }
            }
            finish();
            return;

        }
        if (resultCode == RESULT_OK) {
            finishThisPage(data);
        }
    }

    /**
     * The result code is always RESULT_OK. The finish action is attached only when it is
     * registered and data is not null.
     */
    private void finishThisPage(Intent data) {
        IPageActionService pageActionService = Framework.service("page_action_service");
        final String action = getCurPageAlias() + "@Finish";
        if (pageActionService.isActionExists(action) && data != null) {
            data.putExtra("$action$", action);
        }
        setSupportCallbackResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Requests the categories again.
        loadCategoryData();
    }

    @OnClick(R.id.insert_finish_btn)
    public void finishPage() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Overridden so that every way out, including the paths that return a result, plays the
        // push_bottom_out exit animation with no enter animation.
        super.finish();
        overridePendingTransition(0, com.fenvolin.jalbelor.R.anim.push_bottom_out);
    }

    /**
     * The loading state is shown before the request, and onFinished hides it after either success
     * or failure. A null or empty response is only logged and leaves the tags unchanged. Otherwise
     * the categories are appended and modules are requested for each checked one. If several are
     * checked, only the last one's modules are shown, because each call to loadModules overwrites
     * mModulesCateCode.
     */
    private void loadCategoryData() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("templateId", mTemplateCode);
        ApiExecManager.getInstance().asyncThorRequest("decorate", "decorate.getDecorationModuleCates", "1.0",
                params, new Callback.DefaultCommonCallback<ArrayList<ModuleCategory>>() {
                    @Override
                    public void onSuccess(ArrayList<ModuleCategory> categories) {
                        super.onSuccess(categories);
                        if (categories == null || categories.size() == 0) {
                            logger.e("后端数据异常，请检查！！！");
                            return;
                        }
                        mCategoryList.addAll(categories);
                        mCategoryAdapter.notifyDataChanged();
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).getChecked() == 1) {
                                loadModules(String.valueOf(categories.get(i).getId()));
                            }
                        }
                    }

                    @Override
                    public void onFail(IRequestError err) {
                        // Shows the failure in the error state; onReload runs this request again.
                        showError(err.getDescription());
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    private void loadModules(final String cateCode) {
        // Only the answer for the category asked for last is shown.
        mModulesCateCode = cateCode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cateId", cateCode);
        params.put("templateId", mTemplateCode);
        showLoading();
        ApiExecManager.getInstance().asyncThorRequest("decorate", "decorate.getDecorationModules", "1.0",
                params, new Callback.DefaultCommonCallback<ArrayList<InsertModule>>() {
                    @Override
                    public void onSuccess(ArrayList<InsertModule> modules) {
                        // For example, if the user taps category 3 and then category 5, a late
                        // response for 3 is ignored here.
                        if (!cateCode.equals(mModulesCateCode)) {
                            return;
                        }
                        // The grid is cleared before the empty check, so modules from the previous
                        // category never stay next to the empty placeholder.
                        mModuleAdapter.getDataSet().clear();
                        if (modules == null || modules.size() == 0) {
                            logger.e("后端数据异常，请检查");
                            mModuleAdapter.notifyDataSetChanged();
                            mInsertLLDefaultEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The empty placeholder is hidden whenever modules arrive, undoing an
                        // earlier empty response.
                        mInsertLLDefaultEmpty.setVisibility(View.GONE);
                        mModuleAdapter.getDataSet().addAll(modules);
                        mModuleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(IRequestError err) {
                        // Failures only show a toast and leave the current grid as it is. This
                        // callback does not check the category, so a failure for an older category
                        // still shows its toast.
                        super.onFail(err);
                        showToast(err.getDescription());
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }
}
