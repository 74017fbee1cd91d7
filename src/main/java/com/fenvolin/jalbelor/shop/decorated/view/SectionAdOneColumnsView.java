/*
 * Editor row for one single-column ad. bindSection records the position and shows a numbered
 * label. It hides the operate controls for the first ad, loads the image through the inherited
 * loadImage and shows either an add-link prompt or the bound link. The protected overrides give
 * image sizes and resources for the initial, loading and display states. Several of them read
 * sectionInfo, so they need a non-null section bound first. Clicks go by view id to the listener's
 * shift-up, remove, edit-image and edit-link callbacks.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.qualator.framework.Framework;

/**
 * 单列广告 View
 */
public class SectionAdOneColumnsView extends SectionImageBaseView
        implements View.OnClickListener {
    private TextView labelView;
    private View operateView;
    private ImageView imageView;
    private TextView addLinkView;
    private LinearLayout linkLayout;
    /**
     * Last section given to bindSection; read by the background and initial-size overrides.
     */
    private DecorateSectionInfo sectionInfo;

    public SectionAdOneColumnsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View.inflate(context, R.layout.shopdec_section_ad_view1_item, this);

        labelView = findViewById(R.id.ad_label);
        operateView = findViewById(R.id.ad_operate);
        imageView = findViewById(R.id.ad_image);
        addLinkView = findViewById(R.id.add_link);
        linkLayout = findViewById(R.id.link_layout);

        findViewById(R.id.ad_shift_up).setOnClickListener(this);
        findViewById(R.id.ad_remove).setOnClickListener(this);
        imageView.setOnClickListener(this);
        addLinkView.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo section) {
        this.index = position;
        this.sectionInfo = section;

        // The first ad gets no shift-up or remove controls.
        if (position == 0) {
            operateView.setVisibility(GONE);
        } else {
            operateView.setVisibility(VISIBLE);
        }

        // The label is 1-based: position 2 shows the label text followed by 3.
        String label = getContext().getString(R.string.shopdec_ad_label) + (position + 1);
        labelView.setText(label);

        // A null section still updates position, controls and label but leaves the old image and
        // link in place.
        if (section != null) {
            loadImage(imageView, section.getImgpath());
            setLinkInfo(section);
        }
    }

    @Override
    protected int getImageDisplayWidth() {
        return getImageLoadingWidth();
    }

    @Override
    protected int getImageDisplayHeight() {
        return -1;
    }

    @Override
    protected int getImageDisplayPadding() {
        return WDSystemUtils.dip2px(getContext(), 5);
    }

    @Override
    protected int getImageDisplayBgResId() {
        // A framed background is used once an image path exists, and the empty-ad background
        // otherwise.
        if (!TextUtils.isEmpty(sectionInfo.getImgpath())) {
            return R.drawable.shopdec_gray_frame;
        }
        return R.drawable.shopdec_ad_image_bg;
    }

    @Override
    protected int getImageInitWidth() {
        // Ad type "9" spans the screen less 88dp on each side. For example, with 88dp at 264px on
        // a 1080px screen, the width is 1080 - 528 = 552.
        if ("9".equals(sectionInfo.getAdType())) {
            int padding = WDSystemUtils.dip2px(getContext(), 88);
            return WDDeviceUtils.getScreenWidth(getContext()) - padding * 2;
        }
        // Otherwise the width is the smaller of 150dp and half the screen. With 150dp at 450px and
        // a 540px half, the width is 450.
        int width = WDSystemUtils.dip2px(getContext(), 150);
        int maxWidth = WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2;
        return maxWidth <= width ? maxWidth : width;
    }

    @Override
    protected int getImageInitHeight() {
        if ("9".equals(sectionInfo.getAdType())) {
            try {
                // The scale is read as "w:h"; with "16:9" and width 552 the height is 552 * 9 / 16
                // = 310. A non-numeric part is caught and falls through to the 3:4 default below;
                // NumberFormatException is the only exception caught.
                String result[] = sectionInfo.getCurTurnsScale().split(":");
                int wRatio = Integer.parseInt(result[0]);
                int hRatio = Integer.parseInt(result[1]);
                return getImageInitWidth() * hRatio / wRatio;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        // Three quarters of the initial width, e.g. 450 * 0.75 = 337 after truncation.
        return (int) (getImageInitWidth() * 0.75f);
    }

    @Override
    protected int getImageInitResId() {
        return R.drawable.shopdec_add_ad_icon;
    }

    @Override
    protected int getImageLoadingWidth() {
        // Screen width less 30dp; on a 1080px screen with 30dp at 90px this is 990, giving a
        // loading height of 742.
        return WDDeviceUtils.getScreenWidth(Framework.appContext())
                - WDSystemUtils.dip2px(getContext(), 30);
    }

    @Override
    protected int getImageLoadingHeight() {
        return (int) (getImageLoadingWidth() * 0.75f);
    }

    @Override
    protected int getImageLoadingResId() {
        return R.drawable.shopdec_default_big_img;
    }

    @Override
    public int getLinkViewHeight() {
        return WDSystemUtils.dip2px(getContext(), 70);
    }

    @Override
    public int getLinkImageSize() {
        return WDSystemUtils.dip2px(getContext(), 50);
    }

    @Override
    public int getMaxCateNameWidth() {
        return WDDeviceUtils.getScreenWidth(Framework.appContext()) * 2 / 3;
    }

    private void setLinkInfo(DecorateSectionInfo section) {
        String type = section.getLinktype();
        String url = section.getUrl();
        DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
        // With no link info the user sees the add-link prompt. Otherwise the old link views are
        // cleared and the link is rebuilt.
        if (linkInfo == null) {
            addLinkView.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
        } else {
            addLinkView.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);

            linkLayout.removeAllViews();
            bindLink(linkLayout, type, url, linkInfo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_shift_up) {
            if (listener != null) {
                listener.onShiftUp(this);
            }
        } else if (id == R.id.ad_remove) {
            if (listener != null) {
                listener.onRemove(this);
            }
        } else if (id == R.id.ad_image) {
            if (listener != null) {
                listener.onEditImage(this);
            }
        } else if (id == R.id.add_link || id == R.id.link_layout) {
            if (listener != null) {
                listener.onEditLink(this);
            }
        }
    }
}
