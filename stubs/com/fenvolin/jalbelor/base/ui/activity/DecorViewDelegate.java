// Stand-in for the base library's page decoration (BaseActivity.getDecorViewDelegate()): title bar, loading dialog,
// full-page error view.
package com.fenvolin.jalbelor.base.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;

public class DecorViewDelegate {
    private final BaseActivity mActivity;
    final LinearLayout mRoot;
    final FrameLayout mContent;
    private final TextView mErrorView;
    private View mUserContent;
    private TextView mBackView;
    private TextView mTitleView;
    private LinearLayout mRightArea;
    private View.OnClickListener mLeftListener;
    private boolean mTitleSet;
    private Dialog mLoadingDialog;
    private TextView mLoadingText;

    DecorViewDelegate(BaseActivity activity) {
        mActivity = activity;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        if (activity.isNeedTitleBar()) {
            addTitleBar();
        }
        mContent = new FrameLayout(activity);
        mRoot.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mErrorView = new TextView(activity);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setBackgroundColor(Color.WHITE);
        mErrorView.setTextColor(Color.GRAY);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(v -> {
            mErrorView.setVisibility(View.GONE);
            mActivity.onReload();
        });
        mContent.addView(mErrorView, new FrameLayout.LayoutParams(-1, -1));
    }

    private void addTitleBar() {
        int pad = dp(12);
        RelativeLayout bar = new RelativeLayout(mActivity);
        bar.setBackgroundColor(Color.WHITE);
        mBackView = new TextView(mActivity);
        mBackView.setText("返回");
        mBackView.setTextSize(15);
        mBackView.setTextColor(Color.DKGRAY);
        mBackView.setGravity(Gravity.CENTER);
        mBackView.setPadding(pad, 0, pad, 0);
        mBackView.setOnClickListener(v -> {
            if (mLeftListener != null) {
                mLeftListener.onClick(v);
            } else {
                mActivity.onBackClick();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mBackView, lp);
        mTitleView = new TextView(mActivity);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine(true);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleView, lp);
        mRightArea = new LinearLayout(mActivity);
        lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightArea, lp);
        mRoot.addView(bar, new LinearLayout.LayoutParams(-1, dp(48)));
        View line = new View(mActivity);
        line.setBackgroundColor(0xFFE5E5E5);
        mRoot.addView(line, new LinearLayout.LayoutParams(-1, 1));
    }

    private int dp(float value) {
        return WDSystemUtils.dip2px(mActivity, value);
    }

    void setContent(View view, ViewGroup.LayoutParams params) {
        if (mUserContent != null) {
            mContent.removeView(mUserContent);
        }
        mUserContent = view;
        mContent.addView(view, 0, params);
    }

    void setDefaultTitle(String title) {
        if (!mTitleSet && mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitle(String title) {
        mTitleSet = true;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setLeftBtnVisible(boolean visible) {
        if (mBackView != null) {
            mBackView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Replaces the back button's default action (onBackClick()). */
    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftListener = listener;
    }

    /** A text button at the right of the title bar. */
    public TextView addRightTextView(int textRes, View.OnClickListener listener) {
        TextView view = new TextView(mActivity);
        view.setText(textRes);
        view.setTextSize(15);
        view.setTextColor(0xFFFE5A4C);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(listener);
        if (mRightArea != null) {
            mRightArea.addView(view, new LinearLayout.LayoutParams(-2, -1));
        }
        return view;
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, true, false);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true, false);
    }

    public void showLoadingDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        showLoadingDialog(null, cancelable, canceledOnTouchOutside);
    }

    public void showLoadingDialog(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mActivity);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(mActivity);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(dp(20), dp(16), dp(20), dp(16));
            box.addView(new ProgressBar(mActivity));
            mLoadingText = new TextView(mActivity);
            mLoadingText.setPadding(dp(12), 0, 0, 0);
            box.addView(mLoadingText);
            mLoadingDialog.setContentView(box);
        }
        mLoadingText.setText(message != null ? message : "加载中...");
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!mLoadingDialog.isShowing() && !mActivity.isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * errorView: the full-page error view over the content (pages with isNeedLoadStatusView()); a tap on it calls
     * onReload(). toast: the message as a toast (also where the page has no error view).
     */
    public void showError(boolean errorView, boolean toast, String msg) {
        dismissLoadingDialog();
        if (errorView && mActivity.isNeedLoadStatusView()) {
            mErrorView.setText(msg + "\n\n点击重试");
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.bringToFront();
        } else if (errorView || toast) {
            showErrorByToast(msg);
        }
    }

    public void showErrorByToast(String msg) {
        WDToastUtils.show(mActivity, msg);
    }
}
