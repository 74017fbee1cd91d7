/*
 * Panel that shows an image and a caption for a hot area's link. bindView keeps the one
 * HotAreaView it belongs to, which callers read back with getBindView. Nothing here changes the
 * image or text unless a caller invokes the setters.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;

/**
 * 热点链接文字指向
 */
public class HotAreaLinkView extends RelativeLayout {

    private ImageView linkImage;
    private TextView linkText;
    private HotAreaView bindView;

    public HotAreaLinkView(Context context) {
        super(context);
        initView(context);
    }

    public HotAreaLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotAreaLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Every constructor ends here, so the background, the inflated children and both child
        // references exist before any setter runs. A setter called with a null child would throw.
        setBackgroundColor(Color.parseColor("#CC000000"));
        inflate(context, R.layout.shopdec_hot_area_link_view, this);
        linkImage = findViewById(R.id.link_image);
        linkText = findViewById(R.id.link_text);
    }

    public void bindView(HotAreaView bindView) {
        // Only the most recent area is kept, and passing null clears the association.
        this.bindView = bindView;
    }

    public HotAreaView getBindView() {
        return bindView;
    }

    public void setLinkImage(String url) {
        // Remote images are cropped to fill the slot and loaded through the framework's image
        // service. The resource overload below scales to fit inside instead, so the same slot
        // renders differently depending on the source.
        linkImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((IImageService) Framework.service("image_service")).with(getContext())
                .load(url).into(linkImage);
    }

    public void setLinkImage(int resId) {
        linkImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linkImage.setImageResource(resId);
    }

    public void setLinkText(String text) {
        linkText.setText(text);
    }
}
