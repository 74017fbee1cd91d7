/*
 * Shows the owner-style shop info block: the shop logo, name and notice, plus the seller's head
 * image, nickname, WeChat, Weibo verification state and owner tags. The constructor inflates one
 * layout and caches each child view in a field. setViewData then fills those views from a
 * ShopInfo, but it reads the Weibo state from IShopManagerService and the tags from DecorateUtil
 * rather than from the ShopInfo. Each set…Listener method attaches a caller's click handler to one
 * row. If an id is absent from the layout, findViewById leaves that field null, and the safe calls
 * then skip it.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.fenvolin.lib.design.widget.CellTextView
import com.fenvolin.jalbelor.image.api.IImageService
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService
import com.fenvolin.jalbelor.shop.management.model.ShopInfo
import com.fenvolin.jalbelor.shop.management.model.ShopTag
import com.qualator.framework.Framework
import com.qualator.lib.imagehunter.Format

/**
 * Extends OtherBaseDisplayStyleView, so a host can hold it next to the other style views and push
 * data through the shared setViewData.
 */
class InfoOwnerStyleView : OtherBaseDisplayStyleView {

    /**
     * Whole logo row, which is the click target, while logoImage only receives the picture.
     */
    private var logoContainer: View? = null
    private var logoImage: ImageView? = null
    private var shopNameView: CellTextView? = null
    private var noticeView: CellTextView? = null

    /**
     * Whole seller head row, which is the click target for setHeadListener, while headImage only
     * receives the picture.
     */
    private var headContainer: View? = null
    private var headImage: ImageView? = null
    private var nickView: CellTextView? = null
    private var wxView: CellTextView? = null
    private var weiboView: CellTextView? = null
    private var tagsView: CellTextView? = null

    /**
     * Inflating with this as the root attaches the layout's content to this LinearLayout, so the
     * findViewById calls below search inside it.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.shopdec_edit_module_shop_info_owner_view, this)

        logoContainer = findViewById(R.id.shop_logo_view)
        logoImage = findViewById(R.id.shop_logo)
        shopNameView = findViewById(R.id.shop_name_view)
        noticeView = findViewById(R.id.shop_notice_view)


        headContainer = findViewById(R.id.shop_head_view)
        headImage = findViewById(R.id.shop_head)
        nickView = findViewById(R.id.shop_nick_view)
        wxView = findViewById(R.id.shop_wx_view)
        weiboView = findViewById(R.id.shop_wb_view)
        tagsView = findViewById(R.id.shop_tag_view)

    }

    override fun setViewData(info: ShopInfo) {

        // A null or empty logo shows the default drawable at once, with no load. Otherwise the
        // image service loads it, showing the same drawable as a placeholder and decoding in
        // RGB_565, which uses 2 bytes per pixel and no alpha channel instead of 4 for ARGB_8888.
        if (TextUtils.isEmpty(info.logo)) {
            logoImage?.setImageResource(R.drawable.shopdec_im_personal_default_img)
        } else {
            val placeholder = R.drawable.shopdec_im_personal_default_img
            (Framework.service("image_service") as IImageService)
                    .with(context)
                    .placeholder(placeholder)
                    .decodeFormat(Format.RGB_565)
                    .load(info.logo).into(logoImage)
        }
        // A null or empty value falls back to the same fixed text used by every row here.
        shopNameView?.setText(if (TextUtils.isEmpty(info.shopName)) "未填写" else info.shopName)
        noticeView?.setText(if (TextUtils.isEmpty(info.note)) "未填写" else info.note)


        // set seller head image
        val seller_logo = info.seller_logo
        // Same rule as the shop logo: an empty seller_logo shows the default drawable without a
        // load, and anything else goes through the image service into headImage.
        if (TextUtils.isEmpty(seller_logo)) {
            headImage?.setImageResource(R.drawable.shopdec_im_personal_default_img)
        } else {
            val placeholder = R.drawable.shopdec_im_personal_default_img
            (Framework.service("image_service") as IImageService)
                    .with(context)
                    .placeholder(placeholder)
                    .decodeFormat(Format.RGB_565)
                    .load(seller_logo).into(headImage)
        }

        // set seller nick name
        nickView?.setText(if (TextUtils.isEmpty(info.nick_name)) "未填写" else info.nick_name)

        // set seller wechat
        wxView?.setText(if (TextUtils.isEmpty(info.weixin)) "未填写" else info.weixin)

        // The Weibo row ignores info and asks the shop manager service, passing null. Only a
        // non-null result whose verified equals the string "1" shows the "yes" string; a null
        // result or any other value shows "no".
        val shopManagerService = Framework.service("ShopManagerService") as IShopManagerService
        val weiboInfo = shopManagerService.getWeiboInfo(null)
        if (weiboInfo != null && "1" == weiboInfo.verified) {
            weiboView?.setText(context.getString(R.string.shopdec_shop_owner_auth_yes))
        } else {
            weiboView?.setText(context.getString(R.string.shopdec_shop_owner_auth_no))
        }

        // set owner tags
        val shopTags = DecorateUtil.getShopTags()
        // Tags come from DecorateUtil rather than from info, and a null or empty list shows the
        // fallback text instead of a blank row.
        if (shopTags != null && shopTags.isNotEmpty()) {
            tagsView?.setText(joinTagNames(shopTags))
        } else {
            tagsView?.setText("未填写")
        }
    }

    /**
     * Joins the tag_name values with a full-width comma, adding the separator before every item
     * except the first. For example, tags A, B and C give "A，B，C", one tag gives just its name,
     * and a null or empty list gives "".
     */
    private fun joinTagNames(list: List<ShopTag>?): String {
        val sb = StringBuilder()
        if(list != null){
            for ((index, shopTag) in list.withIndex()) {
                if (index != 0) {
                    sb.append("，")
                }
                sb.append(shopTag.tag_name)
            }
        }
        return sb.toString()
    }

    /**
     * These setters only attach handlers to views cached in the constructor, so they can be called
     * in any order, before or after setViewData.
     */
    fun setLogoClickListener(listener: View.OnClickListener) {
        logoContainer?.setOnClickListener(listener)
    }

    fun setShopNameListener(listener: View.OnClickListener) {
        shopNameView?.setOnClickListener(listener)
    }

    fun setNoticeListener(listener: View.OnClickListener) {
        noticeView?.setOnClickListener(listener)
    }

    fun setHeadListener(listener: View.OnClickListener) {
        headContainer?.setOnClickListener(listener)
    }

    fun setNickListener(listener: View.OnClickListener) {
        nickView?.setOnClickListener(listener)
    }

    fun setWxListener(listener: View.OnClickListener) {
        wxView?.setOnClickListener(listener)
    }

    fun setWeiBoListener(listener: View.OnClickListener) {
        weiboView?.setOnClickListener(listener)
    }

    fun setOwnerTagsListener(listener: View.OnClickListener) {
        tagsView?.setOnClickListener(listener)
    }
}
