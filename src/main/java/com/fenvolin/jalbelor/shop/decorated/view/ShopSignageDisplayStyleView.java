/*
 * Shows a shop-signage preview sized to a 2:1 or 8:5 ratio and loads a picture into it through the
 * image service. The constructor inflates the layout, sets a ratio description and adds it at a
 * computed pixel size. setImageDrawable starts a load and remembers network URLs, and setImageUrl
 * sets the remembered URL directly.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.impl.DrawableTarget;

public class ShopSignageDisplayStyleView extends BaseDisplayStyleView{
    private ImageView imageView;
    private String imageUrl;

    public ShopSignageDisplayStyleView(Context context, int style) {
        super(context, style);
        if(style < 1 || style > 2) {
            throw new IllegalArgumentException("unsupported style!");
        }
        // Inflated without a parent so it can be attached below with an explicit width and height.
        View view = inflate(context, R.layout.shopdec_shop_signage_style_view, null);
        TextView desc = view.findViewById(R.id.shop_signage_desc);
        imageView = view.findViewById(R.id.shop_signage_image);
        int w = WDDeviceUtils.getScreenWidth(Framework.appContext());
        // Screen width minus 80dp; for example, a 1080px screen at 3x density gives 1080 - 240 =
        // 840px.
        w = w - WDSystemUtils.dip2px(context, 80);
        int h;
        switch (style){
            case 1:
                desc.setText(R.string.shopdec_shop_signage_2to1_desc);
                // Half the width rounded to nearest: 840 gives 420.
                h = (int)(w * 1f / 2 + 0.5f);
                addView(view, new LinearLayout.LayoutParams(w, h));
                break;
            case 2:
                desc.setText(R.string.shopdec_shop_signage_8to5_desc);
                // Five eighths of the width, rounded: 840 * 5 / 8 = 525.
                h = (int)(w * 1f * 5 / 8 + 0.5f);
                addView(view, new LinearLayout.LayoutParams(w, h));
                break;
        }
    }

    public void setImageDrawable(String url){
        // Only http or https URLs are remembered; other strings are still loaded but leave
        // imageUrl unchanged.
        if(URLUtil.isNetworkUrl(url)){
            imageUrl = url;
        }
        ((IImageService) Framework.service("image_service")).with(getContext()).load(url).into(new DrawableTarget(imageView){
            // Clears the previous picture and shows the placeholder background while loading.
            public void onLoadStarted(Object tag, Drawable placeholder) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(R.drawable.shopdec_shopsignage_placeholder);
            }

            @Override
            public void onLoadCompleted(Object tag, Drawable drawable) {
                imageView.setImageDrawable(drawable);
                // The transparent background hides the placeholder once the picture arrives.
                imageView.setBackgroundColor(Color.TRANSPARENT);
                if(drawable instanceof Animatable){
                    ((Animatable)drawable).start();
                }
            }
        });
    }

    /**
     * Stores the URL without loading anything.
     */
    public void setImageUrl(String url){
        imageUrl = url;
    }

    public String getImageUrl(){
        return imageUrl;
    }
}
