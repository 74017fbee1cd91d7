/*
 * Shows one recommended-goods slot for editing: a numbered label, goods details from its link
 * info, and controls to move the slot up, remove it or change its link. The child views are looked
 * up once at construction. bindSection then sets the position-dependent controls and either fills
 * the slot from the link info or resets it to an empty placeholder. Clicks are forwarded to the
 * inherited listener, which decides what the move, remove and edit actions do.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class SectionRecGoodsView extends SectionBaseView implements View.OnClickListener{

    private TextView goodsLabel;
    private TextView goodsShiftUp;
    private TextView goodsVerticalLine;
    private ImageView goodsImage;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsPriceKill;
    private TextView linkNotExists;
    private View goodsWithdrawn;
    /**
     * Shown only when getHasPlatformHideToInteger returns 1.
     */
    private TextView punishLabel;

    public SectionRecGoodsView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * goods_remove and link_view are wired here but not kept in fields, since onClick tells them
     * apart by id. The strike-through is set once here because the price views persist across
     * binds.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.shopdec_section_rec_view_item, this);
        goodsLabel = findViewById(R.id.goods_label);
        goodsShiftUp = findViewById(R.id.goods_shift_up);
        goodsVerticalLine = findViewById(R.id.goods_vertical_line);
        goodsImage = findViewById(R.id.goods_image);
        goodsName = findViewById(R.id.goods_name);
        goodsPrice = findViewById(R.id.goods_price);
        goodsPriceKill = findViewById(R.id.goods_price_kill);
        linkNotExists = findViewById(R.id.link_not_exists);
        goodsWithdrawn = findViewById(R.id.goods_withdrawn);
        this.punishLabel=findViewById(R.id.tv_punish_label);
        goodsPriceKill.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsShiftUp.setOnClickListener(this);
        findViewById(R.id.goods_remove).setOnClickListener(this);
        findViewById(R.id.link_view).setOnClickListener(this);
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo info) {
        this.index = position;
        // The first slot cannot move up, so its shift-up button and the line beside it are hidden.
        if(position == 0){
            goodsShiftUp.setVisibility(View.GONE);
            goodsVerticalLine.setVisibility(View.GONE);
        }else{
            goodsShiftUp.setVisibility(View.VISIBLE);
            goodsVerticalLine.setVisibility(View.VISIBLE);
        }

        // The label gets the one-based slot number, so position 0 appends 1.
        String goodsLabelString = getContext().getString(R.string.shopdec_goods_label) + (position + 1);
        goodsLabel.setText(goodsLabelString);

        if(info != null && info.getProxy_linkinfo() != null){
            setLinkInfo(info.getProxy_linkinfo());
            // The null check guards the unboxing in the comparison; a null value hides the label,
            // like any value other than 1.
            if (info.getProxy_linkinfo().getHasPlatformHideToInteger() != null && info
                    .getProxy_linkinfo().getHasPlatformHideToInteger() == 1) {
                this.punishLabel.setVisibility(TextView.VISIBLE);
            }else{
                this.punishLabel.setVisibility(TextView.GONE);
            }
        }else{
            // With no info or no link info, each state view is reset to the empty placeholder,
            // since this view may have shown goods in an earlier bind.
            this.punishLabel.setVisibility(TextView.GONE);
            linkNotExists.setVisibility(View.GONE);
            goodsWithdrawn.setVisibility(View.GONE);
            goodsImage.setVisibility(View.VISIBLE);
            goodsName.setVisibility(View.VISIBLE);
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPriceKill.setVisibility(View.VISIBLE);
            goodsImage.setImageResource(R.drawable.shopdec_default_img);
            goodsName.setText(null);
            goodsPrice.setText(null);
            goodsPriceKill.setText(null);
        }
    }

    /**
     * Switches the slot between the deleted state, which shows only the delete message, and the
     * normal goods display. Each branch sets every view it relies on visible or gone, because the
     * views keep whatever state the previous bind left.
     */
    private void setLinkInfo(DecorateSectionLinkInfo info){
        if("1".equals(info.getIs_delete())){
            linkNotExists.setVisibility(View.VISIBLE);
            goodsWithdrawn.setVisibility(View.GONE);
            goodsImage.setVisibility(View.GONE);
            goodsName.setVisibility(View.GONE);
            goodsPrice.setVisibility(View.GONE);
            goodsPriceKill.setVisibility(View.GONE);
            linkNotExists.setText(info.getDelete_info());
        }else{
            linkNotExists.setVisibility(View.GONE);
            goodsImage.setVisibility(View.VISIBLE);
            goodsName.setVisibility(View.VISIBLE);
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPriceKill.setVisibility(View.VISIBLE);
            goodsName.setText(info.getItemName());
            String priceKill = info.getPriceKill();
            String price = info.getPrice();
            // Same rule as the link preview: a non-empty priceKill other than "0" becomes the main
            // price and price goes to the struck view. Otherwise price stands alone and the struck
            // view is cleared.
            if (TextUtils.isEmpty(priceKill) || "0".equals(priceKill)) {
                goodsPrice.setText(getContext().getString(R.string.shopdec_customer_total_money,price));
                goodsPriceKill.setText(null);
            } else {
                goodsPrice.setText(getContext().getString(R.string.shopdec_customer_total_money,priceKill));
                goodsPriceKill.setText(getContext().getString(R.string.shopdec_customer_total_money,price));
            }
            String img = info.getImg();
            // An empty image URL sets the default drawable directly; otherwise the same drawable
            // is passed to the image service as the placeholder.
            if (TextUtils.isEmpty(img)) {
                goodsImage.setImageResource(R.drawable.shopdec_default_img);
            } else {
                ((IImageService) Framework.service("image_service")).with(getContext())
                        .placeholder(R.drawable.shopdec_default_img).decodeFormat(Format.RGB_565).load(img).into(goodsImage);
            }
            // Only status "2" shows the withdrawn view.
            if("2".equals(info.getStatus())){
                goodsWithdrawn.setVisibility(View.VISIBLE);
            }else{
                goodsWithdrawn.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Each action needs a listener; without one, the click does nothing.
        int id = v.getId();
        if (id == R.id.goods_shift_up) {
            if (listener != null) {
                listener.onShiftUp(this);
            }
        } else if (id == R.id.goods_remove) {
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
