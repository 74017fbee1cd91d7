/*
 * Renders the preview of a decorated-shop link inside a container that a subclass supplies.
 * bindLinkItem picks one private binder from the link's delete flag and type code. Each binder
 * inflates its own layout into the container and optionally hides the link label. It then resizes
 * the link row and thumbnail through adjustLinkViewHeight and adjustLinkImageSize, using pixel
 * sizes from the three abstract getters. Binders append rather than replace, so a caller must
 * empty the container before each bind; otherwise findViewById would find the old children first.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public abstract class SectionLinkBaseView extends SectionBaseView {

    public SectionLinkBaseView(Context context) {
        super(context);
    }

    /**
     * Chooses the binder for one link. The delete flag is checked before the type, so a deleted
     * target gets the not-exists layout whatever its type. Types "4", "8" and "17" to "22" share
     * the plain layout with the fixed shop icon. Types "5", "6", "7", "9" and "10" show only a
     * name and description from string resources and read nothing from linkInfo. Any other code,
     * including null, falls through to bindImageItem. linkInfo must not be null, since its delete
     * flag is read first.
     */
    protected void bindLinkItem(ViewGroup linkLayout,String linkType,String linkName,
                                DecorateSectionLinkInfo linkInfo) {
        if ("1".equals(linkInfo.getIs_delete())) {
            //链接到的信息已不存在
            bindNotExistsItem(linkLayout,linkInfo);
        }else if("1".equals(linkType)){
            //链接到商品详情
            bindGoodsItem(linkLayout,linkInfo);
        }else if ("2".equals(linkType)) {
            //链接到分类
            bindCategoryItem(linkLayout,linkInfo);
        } else if ("3".equals(linkType)) {
            //链接到日记详情
            bindDiaryItem(linkLayout,linkInfo);
        } else if ("4".equals(linkType)) {
            bindOtherItem(linkLayout, linkName,linkInfo);
        } else if ("5".equals(linkType)) {
            bindFunctionItem(linkLayout,
                getResources().getString(R.string.shopdec_menu_shop_categories),
                getResources().getString(R.string.shopdec_menu_shop_categories_desc));
        } else if ("6".equals(linkType)) {
            //联系卖家
            bindFunctionItem(linkLayout,
                getResources().getString(R.string.shopdec_menu_contact_seller),
                getResources().getString(R.string.shopdec_menu_contact_seller_desc));
        } else if ("7".equals(linkType)) {
            //收藏店铺
            bindFunctionItem(linkLayout,
                getResources().getString(R.string.shopdec_menu_favorite_shop),
                getResources().getString(R.string.shopdec_menu_favorite_shop_desc));
        }else if ("9".equals(linkType)){
            //店铺分类
            bindFunctionItem(linkLayout,
                getResources().getString(R.string.shopdec_menu_shop_cate),
                getResources().getString(R.string.shopdec_menu_shop_cate_desc));
        }else if("10".equals(linkType)){
            //店主主页
            bindFunctionItem(linkLayout,
                getResources().getString(R.string.shopdec_menu_shop_my),
                getResources().getString(R.string.shopdec_menu_shop_my_desc));
        }else if ("8".equals(linkType)){
            bindOtherItem(linkLayout,linkName,linkInfo);
        }else if ("18".equals(linkType) || "17".equals(linkType) ||
                "20".equals(linkType) || "19".equals(linkType) || "21".equals(linkType)||
                "22".equals(linkType)){
            bindOtherItem(linkLayout,linkName,linkInfo);
        } else {
            bindImageItem(linkLayout, linkName,linkInfo);
        }
    }

    /**
     * Forwards unchanged to bindLinkItem, so the same preconditions apply, including emptying
     * linkLayout first.
     */
    protected void bindLink(ViewGroup linkLayout, String linkType, String linkName,
                            DecorateSectionLinkInfo linkInfo) {
        bindLinkItem(linkLayout, linkType, linkName, linkInfo);
    }

    /**
     * Shows the target-missing layout, with the text from getDelete_info in place of any link
     * details.
     */
    private void bindNotExistsItem(ViewGroup linkLayout,DecorateSectionLinkInfo linkInfo){
        inflate(getContext(),R.layout.shopdec_section_link_not_exists_item,linkLayout);
        // Hiding only changes visibility; the label text is still set below. It reads the link
        // title, or the fixed default label when the title is null or empty.
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        // Runs after inflation so that the subclass's getLinkViewHeight replaces the height the
        // layout declares.
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        ((TextView)linkLayout.findViewById(R.id.link_not_exists)).setText(linkInfo.getDelete_info());
    }

    /**
     * Shows a goods link: the name, the price pair, a remote thumbnail and the withdrawn marker.
     */
    private void bindGoodsItem(ViewGroup linkLayout,DecorateSectionLinkInfo linkInfo){
        inflate(getContext(),R.layout.shopdec_section_link_goods_item,linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        ImageView goodsImageView = linkLayout.findViewById(R.id.goods_image);
        adjustLinkImageSize(goodsImageView);
        TextView goodsNameTextview = linkLayout.findViewById(R.id.goods_name);
        TextView goodsPriceTextview = linkLayout.findViewById(R.id.goods_price);
        TextView goodsPriceKillTextview = linkLayout.findViewById(R.id.goods_price_kill);
        // setFlags replaces the paint's whole flag set with strike-through alone.
        goodsPriceKillTextview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsNameTextview.setText(linkInfo.getItemName());
        String priceKill = linkInfo.getPriceKill();
        String price = linkInfo.getPrice();
        // A discount exists only when priceKill is non-empty and not "0". Then priceKill is the
        // main price and price goes to the struck view: price "99" with priceKill "79" puts "79"
        // in the main view and "99" in the struck view, both formatted through the same money
        // string. Otherwise price stands alone and the struck view is cleared.
        if (TextUtils.isEmpty(priceKill) || "0".equals(priceKill)) {
            goodsPriceTextview.setText(getContext().getString(R.string.shopdec_customer_total_money,price));
            goodsPriceKillTextview.setText(null);
        } else {
            goodsPriceTextview.setText(getContext().getString(R.string.shopdec_customer_total_money,priceKill));
            goodsPriceKillTextview.setText(getContext().getString(R.string.shopdec_customer_total_money,price));
        }
        ((IImageService) Framework.service("image_service")).with(getContext())
                .decodeFormat(Format.RGB_565).load(linkInfo.getImg()).into(goodsImageView);
        View linkWithdrawn = linkLayout.findViewById(R.id.goods_withdrawn);
        // Only status "2" makes the withdrawn view visible; any other value, including null, hides
        // it.
        if("2".equals(linkInfo.getStatus())){
            linkWithdrawn.setVisibility(View.VISIBLE);
        }else{
            linkWithdrawn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a category link, with its name capped at getMaxCateNameWidth pixels and the item count
     * when one is present.
     */
    private void bindCategoryItem(ViewGroup linkLayout,DecorateSectionLinkInfo linkInfo){
        inflate(getContext(),R.layout.shopdec_section_link_categories_item,linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        TextView categoryNameTextview = linkLayout.findViewById(R.id.category_name);
        TextView goodsNumTextview = linkLayout.findViewById(R.id.goods_number);
        categoryNameTextview.setMaxWidth(getMaxCateNameWidth());
        categoryNameTextview.setText(linkInfo.getCate_name());
        String cateItemNum = linkInfo.getCate_item_num();
        // When the count is null or empty, the count view is left as the layout defines it.
        if (!TextUtils.isEmpty(cateItemNum)) {
            goodsNumTextview.setText(getContext().getString(R.string.shopdec_cate_goods_num,cateItemNum));
        }
    }

    /**
     * Shows a diary link: the title, the read count formatted through a string resource, and a
     * remote image. Unlike the goods binder, it reads getImage, not getImg.
     */
    private void bindDiaryItem(ViewGroup linkLayout,DecorateSectionLinkInfo linkInfo){
        inflate(getContext(),R.layout.shopdec_section_link_diary_item,linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        ImageView diaryImageView = linkLayout.findViewById(R.id.diary_image);
        adjustLinkImageSize(diaryImageView);
        TextView diaryNameTextview = linkLayout.findViewById(R.id.diary_name);
        TextView diaryPVTextview = linkLayout.findViewById(R.id.diary_pv);
        diaryNameTextview.setText(linkInfo.getTitle());
        diaryPVTextview.setText(getContext().getString(R.string.shopdec_notes_read,linkInfo.getClick_num()));
        ((IImageService) Framework.service("image_service")).with(getContext())
                .decodeFormat(Format.RGB_565).load(linkInfo.getImage()).into(diaryImageView);
    }

    /**
     * Used for the type codes that have no preview data. The thumbnail is the fixed shop icon and
     * the caption is the linkName passed in, which SectionNavTextView fills with the link URL.
     */
    private void bindOtherItem(ViewGroup linkLayout, String linkName,DecorateSectionLinkInfo linkInfo) {
        inflate(getContext(), R.layout.shopdec_section_link_other_item, linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        ImageView linkImageView = linkLayout.findViewById(R.id.link_image);
        adjustLinkImageSize(linkImageView);
        TextView linkNameTextview = linkLayout.findViewById(R.id.link_name);
        linkImageView.setImageResource(R.drawable.shopdec_shop_copy);
        linkNameTextview.setText(linkName);
    }

    /**
     * Builds a menu-style entry from the two strings alone. Unlike the other binders, it does not
     * set the label text and needs no link data.
     */
    private void bindFunctionItem(ViewGroup linkLayout,String name,String desc){
        inflate(getContext(), R.layout.shopdec_section_link_function_item, linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        TextView nameTextview = linkLayout.findViewById(R.id.link_name);
        TextView descTextview = linkLayout.findViewById(R.id.link_desc);
        nameTextview.setText(name);
        descTextview.setText(desc);
    }

    /**
     * Fallback for unrecognised type codes. It reuses the other-item layout but loads getImage as
     * the thumbnail when that is non-empty; with no image, the thumbnail stays as the layout
     * defines it.
     */
    private void bindImageItem(ViewGroup linkLayout,String linkName,DecorateSectionLinkInfo linkInfo){
        inflate(getContext(), R.layout.shopdec_section_link_other_item, linkLayout);
        if(!isLinkTitleShown()){
            linkLayout.findViewById(R.id.link_to_label).setVisibility(View.GONE);
        }
        ((TextView)linkLayout.findViewById(R.id.link_to_label)).setText(
                TextUtils.isEmpty(linkInfo.getLinkTitle()) ? "链接到" : linkInfo.getLinkTitle());
        adjustLinkViewHeight(linkLayout.findViewById(R.id.link_view));
        ImageView linkImageView = linkLayout.findViewById(R.id.link_image);
        adjustLinkImageSize(linkImageView);
        TextView linkNameTextview = linkLayout.findViewById(R.id.link_name);
        if(!TextUtils.isEmpty(linkInfo.getImage())){
            ((IImageService) Framework.service("image_service")).with(getContext())
                    .decodeFormat(Format.RGB_565).load(linkInfo.getImage()).into(linkImageView);
        }
        linkNameTextview.setText(linkName);
    }

    /**
     * linkView's parent must be a LinearLayout, or the cast throws ClassCastException. The params
     * are written back only when the height differs, which avoids a setLayoutParams call and the
     * relayout it requests.
     */
    private void adjustLinkViewHeight(View linkView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linkView.getLayoutParams();
        int height = getLinkViewHeight();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            linkView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Forces the thumbnail to a square of getLinkImageSize pixels; the parent must be a
     * RelativeLayout for the cast to succeed. As with the row height, the params are written back
     * only when either side differs.
     */
    private void adjustLinkImageSize(ImageView linkImage) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linkImage.getLayoutParams();
        int size = getLinkImageSize();
        if (layoutParams.width != size || layoutParams.height != size) {
            layoutParams.width = getLinkImageSize();
            layoutParams.height = getLinkImageSize();
            linkImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pixel height that every binder applies to the link row.
     */
    public abstract int getLinkViewHeight();

    /**
     * Pixel edge of the square thumbnail used by the goods, diary, other and image binders.
     */
    public abstract int getLinkImageSize();

    /**
     * Maximum pixel width of the category name, read only by bindCategoryItem.
     */
    public abstract int getMaxCateNameWidth();

    /**
     * Checked by every binder to decide whether to hide the label; it returns showLinkLabel, so
     * subclasses override that hook instead.
     */
    public  boolean isLinkTitleShown(){
        return showLinkLabel();
    }

    /**
     * Defaults to showing the label; a subclass returns false to hide it in every binder.
     */
    public boolean showLinkLabel() {
        return true;
    }
}
