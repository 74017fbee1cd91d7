/*
 * Inflates its own layout into this LinearLayout and makes the tips text clickable. Each tap opens
 * one fixed web page through WDWebPageHelper.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvolin.jalbelor.base.util.WDWebPageHelper
import com.fenvolin.jalbelor.shop.decorated.R

class PunishTipsText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_punish_tips_text,this)
        val textView = findViewById<TextView>(R.id.tv_punish_tips_info_text)
        // Only the inner TextView listens, so taps elsewhere in the widget do nothing. Each tap
        // builds a new Bundle holding the address under the "url" key.
        textView.setOnClickListener{
            val bundle = Bundle()
            val url = "https://h5.storefront.example/m/appeal-center/index.html#/index"
            bundle.putString("url",url)
            WDWebPageHelper.openWebPage(context,bundle)
        }
    }
}
