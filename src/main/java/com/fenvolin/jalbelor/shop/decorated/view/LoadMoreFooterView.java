/*
 * Footer for a paged list that shows either a progress indicator, a retry text or nothing. It also
 * stores a flag callers use to stop further loading. Callers drive every state change; the flag
 * does not affect what is shown.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.shop.decorated.R;

public class LoadMoreFooterView extends LinearLayout {
    /**
     * Only stored and reported back by isLoadMoreDisabled; no display method reads it.
     */
    private boolean noMore;
    private View progressBar;
    private TextView footerText;
    public LoadMoreFooterView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopdec_load_more_footer_view,this);
        progressBar = findViewById(R.id.footer_progressbar);
        footerText = findViewById(R.id.footer_text);
    }

    public boolean isLoadMoreDisabled() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void showLoading() {
        footerText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Idle hides both children, so the footer shows no content.
     */
    public void showIdle() {
        progressBar.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    public void showRetry() {
        progressBar.setVisibility(GONE);
        footerText.setVisibility(VISIBLE);
        // Retry shows only the text, which is the view that receives the listener from
        // setRetryClickListener.
        footerText.setText(R.string.shopdec_footer_more_text);
    }

    public void setRetryClickListener(OnClickListener listener) {
        footerText.setOnClickListener(listener);
    }
}
