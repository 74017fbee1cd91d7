/*
 * Editor row for a diary section. bindSection records the position, shows a 1-based diary label
 * and hides shift-up for the first row. The body shows either a default placeholder, the linked
 * diary's title and image, or the link's delete message when it is marked deleted. Images load
 * through the framework's image_service with a placeholder and RGB_565 decoding. Clicks on
 * shift-up, remove and the link area go to onShiftUp, onRemove and onEditLink.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

/**
 * 日志板块 View
 */
public class SectionDiaryView extends SectionBaseView
        implements View.OnClickListener {
    private TextView labelView;
    private TextView shiftUpView;
    private TextView verticalLineView;
    private ImageView imageView;
    private TextView titleView;
    private TextView notExistsView;

    public SectionDiaryView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.shopdec_section_diary_view_item, this);

        labelView = findViewById(R.id.diary_label);
        shiftUpView = findViewById(R.id.diary_shift_up);
        verticalLineView = findViewById(R.id.diary_vertical_line);
        imageView = findViewById(R.id.diary_image);
        titleView = findViewById(R.id.diary_title);
        notExistsView = findViewById(R.id.link_not_exists);

        shiftUpView.setOnClickListener(this);
        findViewById(R.id.diary_remove).setOnClickListener(this);
        findViewById(R.id.link_view).setOnClickListener(this);
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo section) {
        index = position;
        // Only shift-up and its divider hide at position 0; remove stays visible on every row.
        if (position == 0) {
            shiftUpView.setVisibility(GONE);
            verticalLineView.setVisibility(GONE);
        } else {
            shiftUpView.setVisibility(VISIBLE);
            verticalLineView.setVisibility(VISIBLE);
        }

        String label = getContext().getString(R.string.shopdec_diary_label) + (position + 1);
        labelView.setText(label);

        // Visibility is reset here because a recycled row may still show the deleted state from an
        // earlier bind.
        if (section == null || section.getProxy_linkinfo() == null) {
            notExistsView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            // set the default image
            imageView.setImageResource(R.drawable.shopdec_default_img);
            // Clears any title left from an earlier bind.
            titleView.setText(null);
        } else {
            setLinkInfo(section.getProxy_linkinfo());
        }
    }

    private void setLinkInfo(DecorateSectionLinkInfo linkInfo) {
        // Only the exact string "1" counts as deleted; any other value, including null, shows the
        // diary.
        if ("1".equals(linkInfo.getIs_delete())) {
            notExistsView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            notExistsView.setText(linkInfo.getDelete_info());
        } else {
            notExistsView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(linkInfo.getTitle());
            String path = linkInfo.getImage();
            // An empty path shows the default image directly without starting a load.
            if (TextUtils.isEmpty(path)) {
                imageView.setImageResource(R.drawable.shopdec_default_img);
            } else {
                ((IImageService) Framework.service("image_service"))
                        .with(getContext())
                        .placeholder(R.drawable.shopdec_default_img)
                        .decodeFormat(Format.RGB_565)
                        .load(path)
                        .into(imageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.diary_shift_up) {
            if (listener != null) {
                listener.onShiftUp(this);
            }
        } else if (id == R.id.diary_remove) {
            if (listener != null) {
                listener.onRemove(this);
            }
        } else if (id == R.id.link_view) {
            if (listener != null) {
                listener.onEditLink(this);
            }
        }
    }
}
