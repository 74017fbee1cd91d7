// Stand-in for the base library's second activity base: BaseActivity's page with the loading/error/toast shortcuts.
package com.fenvolin.jalbelor.base.ui.activity;

public class BaseCompatActivity extends BaseActivity {

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    public void showLoading() {
        getDecorViewDelegate().showLoadingDialog();
    }

    public void hideLoading() {
        getDecorViewDelegate().dismissLoadingDialog();
    }

    /** The full-page error view; a tap on it calls onReload(). */
    public void showError(String msg) {
        getDecorViewDelegate().showError(true, false, msg);
    }

    public void showToast(String msg) {
        getDecorViewDelegate().showErrorByToast(msg);
    }
}
