/*
 * Base view for display-style previews: a LinearLayout that keeps the style number fixed at
 * construction and applies the shared left and right padding with its children vertically centred.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.shop.decorated.R;

//展示风格视图基类
public class BaseDisplayStyleView extends LinearLayout {

    private final int style;

    public BaseDisplayStyleView(Context context, int style) {
        super(context);
        this.style = style;
        // GoodsDisplayStyleView subtracts this same padding twice from the screen width when
        // sizing its images.
        int hp = getResources().getDimensionPixelSize(R.dimen.shopdec_style_lr_padding);
        setPadding(hp, 0, hp, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getStyle() {
        return style;
    }
}
