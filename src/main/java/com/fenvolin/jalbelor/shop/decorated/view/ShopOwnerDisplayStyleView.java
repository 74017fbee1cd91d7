/*
 * Builds a shop-owner preview for style 1 or 2 by inflating the matching layout into itself, and
 * rejects any other style.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;

import com.fenvolin.jalbelor.shop.decorated.R;

public class ShopOwnerDisplayStyleView extends BaseDisplayStyleView {
    public ShopOwnerDisplayStyleView(Context context, int style) {
        super(context, style);
        if(style < 1 || style > 2) {
            throw new IllegalArgumentException("unsupported style!");
        }
        // Unlike the info view, style 1 here is the centered layout and style 2 the left one.
        switch (style){
            case 1:
                inflate(context, R.layout.shopdec_shop_owner_center_style_view, this);
                break;
            case 2:
                inflate(context, R.layout.shopdec_shop_owner_left_style_view, this);
                break;
        }
    }
}
