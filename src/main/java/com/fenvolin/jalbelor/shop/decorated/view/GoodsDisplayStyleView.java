/*
 * Preview of a goods display style: style 1 is two columns, style 2 one big image, style 3 a list,
 * and any other value throws. Each init method inflates its layout, caches the name, image and
 * cart-button views, and sizes images from the screen width minus the shared side padding. Style 2
 * caches only the first set, so the visibility setters handle it separately and update both sets
 * for the other styles.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;

//商品陈列风格视图
public class GoodsDisplayStyleView extends BaseDisplayStyleView {

    /**
     * Filled only by the init method that matches the style; the second image, name and cart
     * button stay null for style 2.
     */
    private ImageView goodsImage1;
    private ImageView goodsImage2;
    private TextView goodsName1;
    private TextView goodsName2;
    private ImageView addCartButton1;
    private ImageView addCartButton2;


    public GoodsDisplayStyleView(Context context, int style) {
        super(context, style);
        if (style < 1 || style > 3){
            throw new IllegalArgumentException("unsupported style!");
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.shopdec_style_lr_padding);
        // Based on screen width rather than measured width, so sizes are fixed at construction and
        // assume the preview spans the screen.
        int targetWidth = WDDeviceUtils.getScreenWidth(Framework.appContext()) - padding * 2;

        switch (style){
            case 1:
                initTwoColumnsLayout(context, targetWidth);
                break;
            case 2:
                initBigImageLayout(context, targetWidth);
                break;
            case 3:
                initListLayout(context, targetWidth);
                break;
        }
    }

    private void initTwoColumnsLayout(Context context, int targetWidth){
        inflate(context, R.layout.shopdec_display_style_two_columns_view, this);
        goodsImage1 = findViewById(R.id.goods_image1);
        goodsName1 = findViewById(R.id.goods_name1);
        addCartButton1 = findViewById(R.id.add_cart_btn1);
        goodsImage2 = findViewById(R.id.goods_image2);
        goodsName2 = findViewById(R.id.goods_name2);
        addCartButton2 = findViewById(R.id.add_cart_btn2);

        // Column width after three 15dp gaps, used as image height so each image is as tall as its
        // column is wide: targetWidth 1000 at 2x density gives (1000 - 90) / 2 = 455.
        int imageWidth = (targetWidth - WDSystemUtils.dip2px(context, 15) * 3) / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) goodsImage1.getLayoutParams();
        lp.height = imageWidth;
        goodsImage1.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) goodsImage2.getLayoutParams();
        lp.height = imageWidth;
        goodsImage2.setLayoutParams(lp);
    }

    private void initBigImageLayout(Context context, int targetWidth){
        inflate(context, R.layout.shopdec_display_style_big_image_view, this);
        goodsImage1 = findViewById(R.id.goods_image1);
        goodsName1 = findViewById(R.id.goods_name1);
        addCartButton1 = findViewById(R.id.add_cart_btn1);

        // Same formula as the two-column style, so the single image is only as tall as one column
        // is wide, 455 px for the same 1000 px example.
        int imageWidth = (targetWidth - WDSystemUtils.dip2px(context, 15) * 3) / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) goodsImage1.getLayoutParams();
        lp.height = imageWidth;
        goodsImage1.setLayoutParams(lp);
    }

    private void initListLayout(Context context, int targetWidth){
        inflate(context, R.layout.shopdec_display_style_list_view, this);
        goodsImage1 = findViewById(R.id.goods_image1);
        goodsName1 = findViewById(R.id.goods_name1);
        addCartButton1 = findViewById(R.id.add_cart_btn1);
        goodsImage2 = findViewById(R.id.goods_image2);
        goodsName2 = findViewById(R.id.goods_name2);
        addCartButton2 = findViewById(R.id.add_cart_btn2);

        // Square thumbnails at 26.8% of the content width: 1000 px gives 268 by 268, truncated
        // toward zero.
        int goodsImageWidth = (int) (targetWidth * 0.268f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goodsImage1.getLayoutParams();
        lp.width = goodsImageWidth;
        lp.height = goodsImageWidth;
        goodsImage1.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) goodsImage2.getLayoutParams();
        lp.width = goodsImageWidth;
        lp.height = goodsImageWidth;
        goodsImage2.setLayoutParams(lp);
    }

    //设置是否显示商品名称
    public void setGoodsNameVisibility(int visibility){
        // Style 2 has only the first name view; for the other styles both must be present, or
        // nothing changes.
        if (getStyle() == 2 && goodsName1 != null){
            goodsName1.setVisibility(visibility);
        }else if (goodsName1 != null && goodsName2 != null){
            goodsName1.setVisibility(visibility);
            goodsName2.setVisibility(visibility);
        }
    }

    //设置是否显示购物车按钮
    public void setCartButtonVisibility(int visibility){
        // Same split as the name setter: style 2 updates only the first button, the other styles
        // update both or none.
        if (getStyle() == 2 && addCartButton1 != null){
            addCartButton1.setVisibility(visibility);
        }else if (addCartButton1 != null && addCartButton2 != null){
            addCartButton1.setVisibility(visibility);
            addCartButton2.setVisibility(visibility);
        }
    }
}
