/*
 * Builds a shop-info preview for style 1, 2 or 3 by inflating the left, center or simple layout
 * into itself. Any other style throws.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;

import com.fenvolin.jalbelor.shop.decorated.R;

public class ShopInfoDisplayStyleView extends BaseDisplayStyleView {
    public ShopInfoDisplayStyleView(Context context, int style) {
        super(context, style);
        // The check runs after super(context, style), so the base class still receives an
        // unsupported style before the exception.
        if(style < 1 || style > 3) {
            throw new IllegalArgumentException("unsupported style!");
        }
        switch (style){
            case 1:
                inflate(context, R.layout.shopdec_shop_info_left_style_view, this);
                break;
            case 2:
                inflate(context, R.layout.shopdec_shop_info_center_style_view, this);
                break;
            case 3:
                inflate(context, R.layout.shopdec_shop_info_simple_style_view, this);
                break;
        }
    }
}
