/*
 * Gives every grid item the same inset on all four sides, so two neighbouring items together leave
 * one full spacing between them.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;

/**
 * 网格条目间距，spacing 以 dp 计，每个条目四周各留一半
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHalfSpacing;

    public SpacingItemDecoration(Context context, int spacing) {
        // The value is converted to pixels first and then halved with integer division, so an odd
        // pixel count loses one: 5 px gives 2 per side.
        mHalfSpacing = WDSystemUtils.dip2px(context, spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
    }
}
