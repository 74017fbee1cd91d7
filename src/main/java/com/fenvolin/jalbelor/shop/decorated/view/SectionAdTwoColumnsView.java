/*
 * Editor row for a group of two side-by-side ads, where one view serves two consecutive section
 * positions. An even position fills the left half and an odd position the right half. index always
 * holds the pair's odd, right-hand position. After a click on the left image or link, getIndex
 * returns the left-hand position instead. Both halves get half the screen width at inflation, and
 * the first group hides the shift-up and remove controls. Each side shows an add-link prompt when
 * it has no link info, and otherwise the inherited bindLink output.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Color;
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
 * 组图广告 View，左右两个广告
 */
public class SectionAdTwoColumnsView extends SectionImageBaseView
        implements View.OnClickListener {
    private TextView labelView;
    private TextView shiftUpView;
    private TextView verticalLineView;
    private TextView removeView;

    // 左侧广告
    private ImageView leftImageView;
    private TextView leftAddLinkView;
    private LinearLayout leftLinkLayout;

    // 右侧广告
    private ImageView rightImageView;
    private TextView rightAddLinkView;
    private LinearLayout rightLinkLayout;

    /**
     * Chooses which half getIndex reports. onClick sets it before each callback: true for the left
     * image or link, false for all other clicks. It starts false.
     */
    private volatile boolean leftSelected;

    public SectionAdTwoColumnsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Half the screen width in pixels, e.g. 540 each on a 1080px screen.
        int width = WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2;
        View.inflate(context, R.layout.shopdec_section_ad_view2_item, this);

        labelView = findViewById(R.id.ad_label);
        shiftUpView = findViewById(R.id.ad_shift_up);
        verticalLineView = findViewById(R.id.ad_vertical_line);
        removeView = findViewById(R.id.ad_remove);

        View leftAdContainer = findViewById(R.id.left_ad_view);
        LinearLayout.LayoutParams leftParams =
                (LinearLayout.LayoutParams) leftAdContainer.getLayoutParams();
        leftParams.width = width;
        leftAdContainer.setLayoutParams(leftParams);
        leftImageView = findViewById(R.id.left_ad_image);
        leftAddLinkView = findViewById(R.id.left_add_link);
        leftLinkLayout = findViewById(R.id.left_link_layout);

        View rightAdContainer = findViewById(R.id.right_ad_view);
        LinearLayout.LayoutParams rightParams =
                (LinearLayout.LayoutParams) rightAdContainer.getLayoutParams();
        rightParams.width = width;
        rightAdContainer.setLayoutParams(rightParams);
        rightImageView = findViewById(R.id.right_ad_image);
        rightAddLinkView = findViewById(R.id.right_add_link);
        rightLinkLayout = findViewById(R.id.right_link_layout);

        shiftUpView.setOnClickListener(this);
        removeView.setOnClickListener(this);

        leftImageView.setOnClickListener(this);
        leftAddLinkView.setOnClickListener(this);
        leftLinkLayout.setOnClickListener(this);

        rightImageView.setOnClickListener(this);
        rightAddLinkView.setOnClickListener(this);
        rightLinkLayout.setOnClickListener(this);
    }

    @Override
    public int getIndex() {
        // For the pair at positions 4 and 5, index is 5, and a left-side action reports 4.
        if (leftSelected) {
            return index - 1;
        }
        return index;
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo section) {
        // Positions 0 and 1 form the first group.
        if (position <= 1) {
            shiftUpView.setVisibility(GONE);
            verticalLineView.setVisibility(GONE);
            removeView.setVisibility(GONE);
        } else {
            shiftUpView.setVisibility(VISIBLE);
            verticalLineView.setVisibility(VISIBLE);
            removeView.setVisibility(VISIBLE);
        }

        // 偶数位置绑定左侧广告，奇数位置绑定右侧广告；index 记为一组中右侧的位置
        boolean evenPosition = position % 2 == 0;
        // Both positions of a pair give the same index, e.g. 4 and 5 both give 5.
        if (evenPosition) {
            index = position + 1;
        } else {
            index = position;
        }

        // A null section leaves that side unchanged. The label is set only from the even position,
        // so a null left section keeps the old label.
        if (section != null) {
            if (evenPosition) {
                // The group number is 1-based: position 4 gives 4 / 2 + 1 = 3.
                String label = getContext().getString(R.string.shopdec_ad_group_label)
                        + (position / 2 + 1);
                setLabel(labelView, label);

                loadImage(leftImageView, section.getImgpath());
                bindLink(leftAddLinkView, leftLinkLayout, section);
            } else {
                loadImage(rightImageView, section.getImgpath());
                bindLink(rightAddLinkView, rightLinkLayout, section);
            }
        }
    }

    @Override
    protected int getImageDisplayWidth() {
        return getImageLoadingWidth();
    }

    @Override
    protected int getImageDisplayHeight() {
        return getImageLoadingHeight();
    }

    @Override
    protected int getImageDisplayPadding() {
        return WDSystemUtils.dip2px(getContext(), 5);
    }

    @Override
    protected int getImageDisplayBgResId() {
        return R.drawable.shopdec_gray_frame;
    }

    @Override
    protected int getImageInitWidth() {
        // Half the screen less 32dp, e.g. 540 - 96 = 444 when 32dp is 96px, with an initial height
        // of 333.
        return WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2
                - WDSystemUtils.dip2px(getContext(), 32);
    }

    @Override
    protected int getImageInitHeight() {
        return (int) (getImageInitWidth() * 0.75f);
    }

    @Override
    protected int getImageInitResId() {
        return R.drawable.shopdec_add_image_big;
    }

    @Override
    protected int getImageLoadingWidth() {
        // The same formula as the initial width, so the loading and display sizes match the
        // initial slot.
        return WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2
                - WDSystemUtils.dip2px(getContext(), 32);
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
        // Smaller than the single-column row's 70dp to fit a half-width column; the image size
        // below is 40dp against 50dp.
        return WDSystemUtils.dip2px(getContext(), 60);
    }

    @Override
    public int getLinkImageSize() {
        return WDSystemUtils.dip2px(getContext(), 40);
    }

    @Override
    public int getMaxCateNameWidth() {
        // Half of the half-width column less 30dp, e.g. (540 - 90) / 2 = 225.
        return (WDDeviceUtils.getScreenWidth(Framework.appContext()) / 2
                - WDSystemUtils.dip2px(getContext(), 30)) / 2;
    }

    private void setLabel(TextView view, String label) {
        view.setText(label);
    }

    /**
     * Per-side helper that either shows the add-link prompt or rebuilds the link through the
     * inherited four-argument bindLink.
     */
    private void bindLink(TextView addLinkView,
                          LinearLayout linkLayout,
                          DecorateSectionInfo section) {
        String type = section.getLinktype();
        String url = section.getUrl();
        DecorateSectionLinkInfo linkInfo = section.getProxy_linkinfo();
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
        // Shift-up and remove clear leftSelected, so the listener gets the right-hand, odd index.
        if (id == R.id.ad_shift_up) {
            leftSelected = false;
            if (listener != null) {
                listener.onShiftUp(this);
            }
        } else if (id == R.id.ad_remove) {
            leftSelected = false;
            if (listener != null) {
                listener.onRemove(this);
            }
        } else if (id == R.id.left_ad_image) {
            leftSelected = true;
            if (listener != null) {
                listener.onEditImage(this);
            }
        } else if (id == R.id.left_add_link || id == R.id.left_link_layout) {
            leftSelected = true;
            if (listener != null) {
                listener.onEditLink(this);
            }
        } else if (id == R.id.right_ad_image) {
            leftSelected = false;
            if (listener != null) {
                listener.onEditImage(this);
            }
        } else if (id == R.id.right_add_link || id == R.id.right_link_layout) {
            leftSelected = false;
            if (listener != null) {
                listener.onEditLink(this);
            }
        }
    }
}
