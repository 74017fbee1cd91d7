/*
 * Shows the signage-style shop header: a signage banner image above the shop logo, name and
 * notice. Its code matches the most-simple style view but inflates the signage layout. The
 * constructor caches the child views, and setViewData fills the logo and texts before handing
 * info.shopImg to setImageDrawable. setImageDrawable loads the banner and records imageUrl for
 * network addresses. Click handlers for each region come in through the set…Listener methods.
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

class SignageStyleView : OtherBaseDisplayStyleView {

    private var signageContainer: View? = null
    private var signageImage: ImageView? = null
    private var signageInfo: TextView? = null

    /**
     * Holds the last http or https banner address and starts as "". Values that are not network
     * URLs do not overwrite it.
     */
    var imageUrl: String = ""

    private var logoContainer: View? = null
    private var logoImage: ImageView? = null
    private var shopNameView: CellTextView? = null
    private var noticeView: CellTextView? = null

    /**
     * Inflates with this as the root, so every id below is looked up inside this view.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.shopdec_edit_module_shop_info_signage_view, this)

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
     * A null or empty logo shows the default drawable directly, and a null or empty name or notice
     * shows the fixed fallback text.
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
     * The banner load runs even when url fails the network check; that check only decides whether
     * imageUrl changes.
     */
    private fun setImageDrawable(url: String) {
        if (URLUtil.isNetworkUrl(url)) {
            imageUrl = url
        }

        (Framework.service("image_service") as IImageService)
                .with(context)
                .load(url)
                .into(object : DrawableTarget(signageImage) {
                    // Clears any earlier banner and shows the placeholder background until the
                    // load finishes.
                    override fun onLoadStarted(model: Any, placeholder: Drawable?) {
                        signageImage?.setImageDrawable(null)
                        signageImage?.setBackgroundResource(R.drawable.shopdec_shopsignage_placeholder)
                    }

                    // A transparent background hides the placeholder once the image arrives, and
                    // an Animatable drawable is started so animation plays.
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
