/*
 * A RecyclerView with a height cap, taken from a layout attribute or set at runtime. While
 * measuring, a positive cap replaces the parent's height spec with an AT_MOST spec, so the list
 * wraps its content up to the cap.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.shop.decorated.R;

/**
 * 设置了最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Cap in pixels. Zero, the default, or any negative value means no cap.
     */
    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Remeasure so the new cap takes effect.
        requestLayout();
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // If the attribute is absent, the current value 0 is kept. match_parent and wrap_content
        // give negative values, which also disable the cap.
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With a cap of 600, content 400 tall measures 400 and content 900 tall measures 600. The
        // parent's own height spec is ignored.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
