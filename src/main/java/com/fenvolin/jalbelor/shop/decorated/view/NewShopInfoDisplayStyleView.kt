/*
 * Builds a preview tile for one shop-info style, where the style number picks which fixed drawable
 * fills a shared layout. Styles 1 to 5 each map to their own drawable. Any other number throws
 * IllegalArgumentException while the object is being built, so callers must pass a value from 1 to
 * 5.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.fenvolin.jalbelor.shop.decorated.R

class NewShopInfoDisplayStyleView(context: Context, style: Int) : BaseDisplayStyleView(context, style) {

   /**
    * Runs after the BaseDisplayStyleView constructor has received the same style value.
    */
   init {
       when (style) {
           1 -> createLogoShopNameSign()
           2 -> createLogoSimple()
           3 -> createLogoInfo()
           4 -> createLogoInfoSign()
           5 -> createOwnerInfoSign()
           else -> throw IllegalArgumentException("unsupported style!")
       }
   }

    /**
     * Every create method inflates the same layout into this view and differs only in the drawable
     * it sets on shop_info_img.
     */
    private fun createLogoShopNameSign() {
        val view = View.inflate(context, R.layout.shopdec_new_shop_info_style_view, this)
        val img = view.findViewById<ImageView>(R.id.shop_info_img)
        img.setImageResource(R.drawable.shop_info_signage)
    }

    private fun createLogoSimple() {
        val view = View.inflate(context, R.layout.shopdec_new_shop_info_style_view, this)
        val img = view.findViewById<ImageView>(R.id.shop_info_img)
        img.setImageResource(R.drawable.shop_info_most_simple)
    }

    private fun createLogoInfo() {
        val view = View.inflate(context, R.layout.shopdec_new_shop_info_style_view, this)
        val img = view.findViewById<ImageView>(R.id.shop_info_img)
        img.setImageResource(R.drawable.shop_info_owner)
    }

    private fun createLogoInfoSign() {
        val view = View.inflate(context, R.layout.shopdec_new_shop_info_style_view, this)
        val img = view.findViewById<ImageView>(R.id.shop_info_img)
        img.setImageResource(R.drawable.shop_info_all)
    }

    private fun createOwnerInfoSign() {
        val view = View.inflate(context, R.layout.shopdec_new_shop_info_style_view, this)
        val img = view.findViewById<ImageView>(R.id.shop_info_img)
        img.setImageResource(R.drawable.shop_owner_all)
    }

    companion object
}
