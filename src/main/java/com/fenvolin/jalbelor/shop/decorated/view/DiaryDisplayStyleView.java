/*
 * Preview of one diary display style: style 1 inflates the horizontal layout and style 2 the list
 * layout, and any other value throws after the base class has already set padding. For style 2 the
 * two sample images are sized once after the first layout pass, when the view's width is known,
 * and then the listener removes itself so later layouts keep that size.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.shop.decorated.R;

//微日记展示风格视图
public class DiaryDisplayStyleView extends BaseDisplayStyleView {

    public DiaryDisplayStyleView(Context context, int style) {
        super(context, style);
        if (style < 1 || style > 2){
            throw new IllegalArgumentException("unsupported style!");
        }

        switch (style){
            case 1:
                inflate(context, R.layout.shopdec_diary_horizontal_style_view, this);
                break;
            case 2:
                inflate(context, R.layout.shopdec_diary_list_style_view, this);
                break;
        }

        //动态计算样式图大小
        if (style == 2) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Context context = getContext();
                    TextView label = findViewById(R.id.section_diary_label1);
                    // The label's line height is added to the image height, so a larger font also
                    // makes the images taller.
                    int labelHeight = label.getLineHeight();
                    int p = WDSystemUtils.dip2px(context, 40);
                    // Width 1000 px at 3x density gives p = 120 and (1000 - 360) / 2.5 = 256; with
                    // labelHeight 50, (256 + 50) / 2 + 0.5 gives 153 tall, and imageW = 60 + 153 =
                    // 213 wide.
                    int imageH = (int) (((getWidth() - p * 2 - p) / 2.5f + labelHeight) / 2f + 0.5f);
                    int imageW = WDSystemUtils.dip2px(context, 20) + imageH;
                    ImageView imageView1 = findViewById(R.id.section_diary_image1);
                    ImageView imageView2 = findViewById(R.id.section_diary_image2);
                    setImageSize(imageView1, imageW, imageH);
                    setImageSize(imageView2, imageW, imageH);

                    // Removed after the first run, so later layouts don't resize the images again
                    // or keep calling this.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    //设置图片大小
    private void setImageSize(ImageView imageView, int imageW, int imageH){
        // The cast requires both images to sit inside a RelativeLayout in the list layout; any
        // other parent would throw ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = imageW;
        lp.height = imageH;
        imageView.setLayoutParams(lp);
    }
}
