// Stand-in for the base library's activity: own title bar, content under it, loading/error states, page alias and
// the boostbus result.
package com.fenvolin.jalbelor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvolin.jalbelor.base.util.Logger;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;

public class BaseActivity extends Activity {
    protected final Logger logger = new Logger(getClass().getSimpleName());
    private DecorViewDelegate mDecorViewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDecorViewDelegate().setDefaultTitle(getCustomerTitle());
    }

    @Override
    protected void onDestroy() {
        getDecorViewDelegate().dismissLoadingDialog();
        super.onDestroy();
    }

    /** The title bar, loading dialog and error view of this page. */
    public DecorViewDelegate getDecorViewDelegate() {
        if (mDecorViewDelegate == null) {
            mDecorViewDelegate = new DecorViewDelegate(this);
        }
        return mDecorViewDelegate;
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, getDecorViewDelegate().mContent, false);
        setContentView(view, view.getLayoutParams());
    }

    /** Puts view under the title bar (when isNeedTitleBar()). */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        DecorViewDelegate decor = getDecorViewDelegate();
        decor.setContent(view, params);
        if (decor.mRoot.getParent() == null) {
            super.setContentView(decor.mRoot);
        }
        decor.setDefaultTitle(getCustomerTitle());
    }

    public void setCustomTitle(String title) {
        getDecorViewDelegate().setTitle(title);
    }

    public Context getContext() {
        return this;
    }

    /** The page alias this page was opened by (the intent's action when it names this page), else the class name. */
    public String getCurPageAlias() {
        String action = getIntent() == null ? null : getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            for (ResolveInfo info : getPackageManager().queryIntentActivities(
                    new Intent(action).setPackage(getPackageName()), 0)) {
                if (getClass().getName().equals(info.activityInfo.name)) {
                    return action;
                }
            }
        }
        return getClass().getName();
    }

    public void setSupportCallbackResult(int resultCode) {
        setSupportCallbackResult(resultCode, null);
    }

    /** The page's result, for onActivityResult of the opener and for the boostbus callback that opened it. */
    public void setSupportCallbackResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        BoostbusStandIn.deliver(this, resultCode, data);
    }

    protected boolean isNeedTitleBar() {
        return false;
    }

    /** Whether the page has a full-page load status (error view with reload). */
    protected boolean isNeedLoadStatusView() {
        return false;
    }

    protected String getCustomerTitle() {
        return null;
    }

    /** The title bar's back button, and the device's back key. */
    protected void onBackClick() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /** A tap on the error view. */
    public void onReload() {
    }
}
