/*
 * Shows the most-simple shop header: a signage banner, the shop logo, and the name and notice
 * rows. The constructor inflates the layout and caches the child views. setViewData fills the logo
 * and texts from a ShopInfo, then starts the banner load through setImageDrawable, which records
 * imageUrl when the address is a network URL. The set…Listener methods attach a caller's click
 * handler to each region.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import com.fenvolin.lib.design.widget.CellTextView
import com.fenvolin.jalbelor.image.api.IImageService
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.management.model.ShopInfo
import com.qualator.framework.Framework
import com.qualator.lib.imagehunter.Format
import com.qualator.lib.imagehunter.impl.DrawableTarget

class MostSimpleStyleView : OtherBaseDisplayStyleView {

    private var signageContainer: View? = null
    private var signageImage: ImageView? = null
    private var signageInfo: TextView? = null

    /**
     * Last http or https signage address passed in. It starts as "", and a non-network value
     * leaves the previous one in place.
     */
    var imageUrl: String = ""

    private var logoContainer: View? = null
    private var logoImage: ImageView? = null
    private var shopNameView: CellTextView? = null
    private var noticeView: CellTextView? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.shopdec_edit_module_shop_info_most_simple_view, this)

        signageContainer = findViewById(R.id.shop_signage_view)
        signageImage = findViewById(R.id.shop_signage)
        signageInfo = findViewById(R.id.shop_signage_info)

        logoContainer = findViewById(R.id.shop_logo_view)
        logoImage = findViewById(R.id.shop_logo)
        shopNameView = findViewById(R.id.shop_name_view)
        noticeView = findViewById(R.id.shop_notice_view)
    }

    fun setSignageListener(listener: View.OnClickListener) {
        signageContainer?.setOnClickListener(listener)
    }

    fun setLogoClickListener(listener: View.OnClickListener) {
        logoContainer?.setOnClickListener(listener)
    }

    fun setShopNameListener(listener: View.OnClickListener) {
        shopNameView?.setOnClickListener(listener)
    }

    fun setNoticeListener(listener: View.OnClickListener) {
        noticeView?.setOnClickListener(listener)
    }

    /**
     * Logo and text rows follow the same empty-value rules as the other style views; the banner is
     * set last.
     */
    override fun setViewData(info: ShopInfo) {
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
        shopNameView?.setText(if (TextUtils.isEmpty(info.shopName)) "未填写" else info.shopName)
        noticeView?.setText(if (TextUtils.isEmpty(info.note)) "未填写" else info.note)
        setImageDrawable(info.shopImg)

    }

    /**
     * The load starts for any url, even a non-network one; only the imageUrl update depends on
     * URLUtil.isNetworkUrl returning true.
     */
    private fun setImageDrawable(url: String) {
        if (URLUtil.isNetworkUrl(url)) {
            imageUrl = url
        }

        (Framework.service("image_service") as IImageService)
                .with(context)
                .load(url)
                .into(object : DrawableTarget(signageImage) {
                    // While loading, the image is cleared and the placeholder is shown as the
                    // background, so no earlier banner stays visible.
                    override fun onLoadStarted(model: Any, placeholder: Drawable?) {
                        signageImage?.setImageDrawable(null)
                        signageImage?.setBackgroundResource(R.drawable.shopdec_shopsignage_placeholder)
                    }

                    // The background turns transparent so the placeholder does not show around a
                    // smaller image, and an Animatable drawable is started so animated images
                    // play.
                    override fun onLoadCompleted(model: Any, resource: Drawable) {
                        signageImage?.setImageDrawable(resource)
                        signageImage?.setBackgroundColor(Color.TRANSPARENT)
                        if (resource is Animatable) {
                            (resource as Animatable).start()
                        }
                    }
                })
    }

}
