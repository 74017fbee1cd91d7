// Stand-in for the share library's ShareLayout: one tappable item per share target, four to a row.
package com.fenvolin.jalbelor.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.qualator.framework.Framework;

public class ShareLayout extends LinearLayout {
    private static final int PER_ROW = 4;
    private static final String[] LABELS = {"朋友圈", "微信好友", "QQ空间", "QQ好友", "微博", "更多"};

    public interface OnShareItemClickListener {
        void onItemClick(ShareLayout layout, int position, ShareItem item, IShareService shareService);
    }

    private OnShareItemClickListener listener;
    private int count;

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addShareItems(ShareType[] types) {
        for (ShareType type : types) {
            if (count % PER_ROW == 0) {
                LinearLayout row = new LinearLayout(getContext());
                row.setWeightSum(PER_ROW);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final ShareItem item = new ShareItem(type);
            final int position = count++;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(0, pad, 0, pad);
            view.setText(LABELS[type.ordinal()]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ShareLayout.this, position, item,
                                (IShareService) Framework.service("share_service"));
                    }
                }
            });
            ((LinearLayout) getChildAt(getChildCount() - 1)).addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }
}
