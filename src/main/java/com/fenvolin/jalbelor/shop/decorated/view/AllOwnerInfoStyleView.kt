/*
 * Shows a read-only summary of a shop and its owner in one inflated layout, with a click hook for
 * each row. setViewData fills the rows from a ShopInfo, except the Weibo verification state and
 * the tag list, which it fetches from framework services at call time. Images go through the image
 * service: the logo and avatar go into plain ImageViews, and the signage goes through
 * DrawableTargetImpl, which swaps a placeholder background for the loaded drawable. imageUrl holds
 * the last network signage URL, and callers can read or overwrite it.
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
import com.fenvolin.jalbelor.shop.decorated.util.DecorateUtil
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService
import com.fenvolin.jalbelor.shop.management.model.ShopInfo
import com.fenvolin.jalbelor.shop.management.model.ShopTag
import com.qualator.framework.Framework
import com.qualator.lib.imagehunter.Format
import com.qualator.lib.imagehunter.impl.DrawableTarget

class AllOwnerInfoStyleView(context: Context) : OtherBaseDisplayStyleView(context) {
  /**
   * Each view reference is nullable and assigned once in init; a missing id leaves it null, and
   * the ?. calls on it then do nothing.
   */
  private val signageView: View?
  private val signageImage: ImageView?
  private val signageInfo: TextView?
  private val logoView: View?
  private val logoImage: ImageView?
  private val nameView: CellTextView?
  private val noticeView: CellTextView?
  private val headView: View?
  private val headImage: ImageView?
  private val nickView: CellTextView?
  private val wxView: CellTextView?
  private val weiboView: CellTextView?
  private val tagsView: CellTextView?
  private var imageUrl: String = ""

  /**
   * These load callbacks for the signage update the outer signageImage directly, and that same
   * view is also the one setImageDrawable passes in as the target.
   */
  private inner class DrawableTargetImpl internal constructor(imageView: ImageView?) :
    DrawableTarget(imageView) {
    /**
     * While loading, the old picture is cleared and the placeholder is shown as the background, so
     * no stale signage stays visible.
     */
    override fun onLoadStarted(model: Any, placeholder: Drawable?) {
      signageImage?.setImageDrawable(null)
      signageImage?.setBackgroundResource(R.drawable.shopdec_shopsignage_placeholder)
    }

    override fun onLoadCompleted(model: Any, resource: Drawable) {
      signageImage?.setImageDrawable(resource)
      // A transparent background stops the placeholder from showing once the image
      // arrives.
      signageImage?.setBackgroundColor(Color.TRANSPARENT)
      // An Animatable drawable stays on its first frame until start is called.
      if (resource is Animatable) {
        (resource as Animatable).start()
      }
    }
  }

  init {
    // Inflating with this as root attaches the layout as children, so it must run before the
    // findViewById calls below or they would return null.
    View.inflate(context, R.layout.shopdec_edit_module_shop_info_all_view, this)
    signageView = findViewById(R.id.shop_signage_view)
    signageImage = findViewById(R.id.shop_signage)
    signageInfo = findViewById(R.id.shop_signage_info)
    logoView = findViewById(R.id.shop_logo_view)
    logoImage = findViewById(R.id.shop_logo)
    nameView = findViewById(R.id.shop_name_view)
    noticeView = findViewById(R.id.shop_notice_view)
    headView = findViewById(R.id.shop_head_view)
    headImage = findViewById(R.id.shop_head)
    nickView = findViewById(R.id.shop_nick_view)
    wxView = findViewById(R.id.shop_wx_view)
    weiboView = findViewById(R.id.shop_wb_view)
    tagsView = findViewById(R.id.shop_tag_view)
  }

  /**
   * Image rows fall back to the default picture resource when the URL is empty, and text rows fall
   * back to a fixed placeholder text when the value is null or empty.
   */
  override fun setViewData(info: ShopInfo) {
    if (TextUtils.isEmpty(info.logo)) {
      logoImage?.setImageResource(R.drawable.shopdec_im_personal_default_img)
    } else {
      (Framework.service(
        "image_service"
      ) as IImageService).with(
        context
      ).placeholder(R.drawable.shopdec_im_personal_default_img).decodeFormat(Format.RGB_565).load(
        info.logo
      ).into(logoImage)
    }
    nameView?.setText(if (!TextUtils.isEmpty(info.shopName)) info.shopName else "未填写")
    noticeView?.setText(if (!TextUtils.isEmpty(info.note)) info.note else "未填写")
    val avatarUrl = info.seller_logo
    if (TextUtils.isEmpty(avatarUrl)) {
      headImage?.setImageResource(R.drawable.shopdec_im_personal_default_img)
    } else {
      (Framework.service(
        "image_service"
      ) as IImageService).with(
        context
      ).placeholder(R.drawable.shopdec_im_personal_default_img).decodeFormat(Format.RGB_565).load(
        avatarUrl
      ).into(headImage)
    }
    nickView?.setText(if (!TextUtils.isEmpty(info.nick_name)) info.nick_name else "未填写")
    wxView?.setText(if (!TextUtils.isEmpty(info.weixin)) info.weixin else "未填写")
    // The Weibo state comes from the shop manager service, not from info. Only a verified value of
    // exactly "1" shows the yes text, and a null result or any other value shows the no text.
    val weiboInfo = (Framework.service(
      "ShopManagerService"
    ) as IShopManagerService).getWeiboInfo(null)
    if (weiboInfo != null && "1" == weiboInfo.verified) {
      weiboView?.setText(context.getString(R.string.shopdec_shop_owner_auth_yes))
    } else {
      weiboView?.setText(context.getString(R.string.shopdec_shop_owner_auth_no))
    }
    // Tags are read from DecorateUtil rather than from info, and a null or empty list shows the
    // placeholder text.
    val tags = DecorateUtil.getShopTags()
    if (tags == null || tags.isEmpty()) {
      tagsView?.setText("未填写")
    } else {
      tagsView?.setText(getTagsString(tags))
    }
    // The signage load runs last and may also update imageUrl.
    setImageDrawable(info.shopImg)
  }

  /**
   * Joins tag names with a full-width comma placed only between entries: names A, B, C give
   * "A，B，C", a single name gives just that name, and null gives an empty string.
   */
  private fun getTagsString(tags: List<ShopTag>?): String {
    val sb = StringBuilder()
    if (tags != null) {
      var i = 0
      val len = tags.size
      while (i < len) {
        if (i != 0) {
          sb.append("，")
        }
        sb.append(tags[i].tag_name)
        i++
      }
    }
    return sb.toString()
  }

  private fun setImageDrawable(imgUrl: String) {
    // Only an http or https URL is stored; for anything else imageUrl keeps its previous value,
    // yet the load below still runs with imgUrl.
    if (URLUtil.isNetworkUrl(imgUrl)) {
      imageUrl = imgUrl
    }
    (Framework.service("image_service") as IImageService).with(context).load(
      imgUrl
    ).into(DrawableTargetImpl(signageImage))
  }

  /**
   * Overwrites imageUrl unconditionally, skipping the network-URL check that setImageDrawable
   * applies.
   */
  fun setImageUrl(value: String) {
    imageUrl = value
  }

  fun getImageUrl(): String {
    return imageUrl
  }

  /**
   * Each setter attaches its listener to one row, replacing any earlier listener there, and does
   * nothing when that row was not found in the layout.
   */
  fun setSignageListener(listener: OnClickListener) {
    signageView?.setOnClickListener(listener)
  }

  fun setLogoClickListener(listener: OnClickListener) {
    logoView?.setOnClickListener(listener)
  }

  fun setShopNameListener(listener: OnClickListener) {
    nameView?.setOnClickListener(listener)
  }

  fun setNoticeListener(listener: OnClickListener) {
    noticeView?.setOnClickListener(listener)
  }

  fun setHeadListener(listener: OnClickListener) {
    headView?.setOnClickListener(listener)
  }

  fun setNickListener(listener: OnClickListener) {
    nickView?.setOnClickListener(listener)
  }

  fun setWxListener(listener: OnClickListener) {
    wxView?.setOnClickListener(listener)
  }

  fun setWeiBoListener(listener: OnClickListener) {
    weiboView?.setOnClickListener(listener)
  }

  fun setOwnerTagsListener(listener: OnClickListener) {
    tagsView?.setOnClickListener(listener)
  }
}
