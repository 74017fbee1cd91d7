/*
 * Edits a shop-info decoration module that can be shown in five layout styles. Each style is a
 * page in a pager that cannot be swiped, and each page carries click handlers that either pick an
 * image or open a boostbus edit page. Section ids "2401" to "2405" map both ways to pager indices
 * 0 to 4, and that mapping decides which view refreshViewData fills and which checks onComplete
 * runs. Picked images go through uploadImage to ImageUploadUtil, then on to updateShopInfo or
 * updateOwnerInfo, with one loading dialog shown across each chain. onComplete writes the current
 * style into moduleInfo before handing off to the base class.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolin.android.lib.wdutils.WDDeviceUtils
import com.fenvolin.android.lib.wdutils.WDToastUtils
import com.fenvolin.jalbelor.base.model.ImgInfo
import com.fenvolin.jalbelor.base.util.ImageUploadUtil
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService
import com.fenvolin.jalbelor.network.ApiExecManager
import com.fenvolin.jalbelor.network.Callback
import com.fenvolin.jalbelor.network.api.IRequestError
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo
import com.fenvolin.jalbelor.shop.decorated.view.AllOwnerInfoStyleView
import com.fenvolin.jalbelor.shop.decorated.view.AllShopInfoStyleView
import com.fenvolin.jalbelor.shop.decorated.view.InfoOwnerStyleView
import com.fenvolin.jalbelor.shop.decorated.view.MeasuredViewPager
import com.fenvolin.jalbelor.shop.decorated.view.MostSimpleStyleView
import com.fenvolin.jalbelor.shop.decorated.view.NewShopInfoDisplayStyleView
import com.fenvolin.jalbelor.shop.decorated.view.OtherBaseDisplayStyleView
import com.fenvolin.jalbelor.shop.decorated.view.SignageStyleView
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService
import com.fenvolin.jalbelor.shop.management.model.ShopInfo
import com.qualator.framework.Framework
import java.io.Serializable
import java.util.LinkedList

/**
 * 新版店招模块(店铺信息模块)
 */
class EditModuleNewShopInfoActivity : EditModuleShopImageActivity<NewShopInfoDisplayStyleView>() {

    /**
     * Pager holding the five style views. It is created in onCreateView, and every later use goes
     * through safe calls, so those calls do nothing until it exists.
     */
    private var mModuleInfoView: MeasuredViewPager? = null
    /**
     * Holds the style views in page order, and that order must match getViewIndex and
     * getSectionId. refreshViewData indexes into it with the pager's current item.
     */
    private val mStyleViews = LinkedList<OtherBaseDisplayStyleView>()

    private var mSectionId = "2401"

    /**
     * Builds the shared click listeners, attaches them to each style view, and fills mStyleViews
     * in page order. It then wires the pager and adds it to the container, which must happen
     * before onViewCreated can move the pager to the saved style.
     */
    override fun onCreateView(container: ViewGroup?) {
        mModuleInfoView = MeasuredViewPager(this)
        // Swiping is turned off, so the page only changes through setCurrentItem calls such as the
        // one in onDemoPageScrolled.
        mModuleInfoView?.setScrollable(false)

        // These listeners are made once and shared across all styles, so one tap on the logo in
        // any style starts the same REQUEST_CODE_SELECT_LOGO flow.
        val mLogoClickListener = View.OnClickListener {
            selectImage(getString(R.string.shopdec_function_shop_logo),
                        REQUEST_CODE_SELECT_LOGO)
        }
        val mSignageClickListener = View.OnClickListener {
            selectImage(getString(R.string.shopdec_function_shop_signage) + getString(R.string.shopdec_shop_signage_2to1),
                        REQUEST_CODE_SELECT_SIGNAGE)
        }


        // The text-edit listeners all open the same "SMEditContentPage" with the current shopInfo.
        // Only the "from" value differs between them: name, notify, nickName or weixin.
        val mShopNameClickListener = View.OnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putString("from", "name")
            bundle.putSerializable("shopInfo", shopInfo as Serializable?)
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                this@EditModuleNewShopInfoActivity,
                "SMEditContentPage", bundle)
        }
        val mNoticeClickListener = View.OnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putString("from", "notify")
            bundle.putSerializable("shopInfo", shopInfo as Serializable?)
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                this@EditModuleNewShopInfoActivity,
                "SMEditContentPage", bundle)
        }
        val mHeadClickListener = View.OnClickListener {
            selectImage(getString(R.string.shopdec_function_shop_owner_logo),
                        REQUEST_CODE_SELECT_HEAD)
        }
        val mNickClickListener = View.OnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putString("from", "nickName")
            bundle.putSerializable("shopInfo", shopInfo as Serializable?)
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                this@EditModuleNewShopInfoActivity, "SMEditContentPage",
                bundle)
        }

        // Unlike the other page openers, this one passes applicationContext and no bundle.
        val mWeiBoListener = View.OnClickListener {
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                applicationContext, "SMWeiboAuthenPage")
        }
        val mWeiXinListener = View.OnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putString("from", "weixin")
            bundle.putSerializable("shopInfo", shopInfo as Serializable?)
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                this@EditModuleNewShopInfoActivity,
                "SMEditContentPage", bundle)
        }
        val mOwnerTagsListener = View.OnClickListener {
            Framework.service<IBoostbusService>("boostbus_service").openPage(
                this@EditModuleNewShopInfoActivity,
                "SMShopTagsListPage")
        }
        //样式1 店招+店铺信息
        val mSignageView = SignageStyleView(this)
        mSignageView.apply {
            setLogoClickListener(mLogoClickListener)
            setSignageListener(mSignageClickListener)
            setShopNameListener(mShopNameClickListener)
            setNoticeListener(mNoticeClickListener)
        }

        //样式2 极简样式
        val mMostSimpleStyleView = MostSimpleStyleView(this)
        mMostSimpleStyleView.apply {
            setLogoClickListener(mLogoClickListener)
            setSignageListener(mSignageClickListener)
            setShopNameListener(mShopNameClickListener)
            setNoticeListener(mNoticeClickListener)
        }

        //样式3 店长信息
        val mInfoOwnerStyleView = InfoOwnerStyleView(this)
        mInfoOwnerStyleView.apply {
            setLogoClickListener(mLogoClickListener)
            setShopNameListener(mShopNameClickListener)
            setNoticeListener(mNoticeClickListener)
            setHeadListener(mHeadClickListener)
            setNickListener(mNickClickListener)
            setWxListener(mWeiXinListener)
            setWeiBoListener(mWeiBoListener)
            setOwnerTagsListener(mOwnerTagsListener)
        }

        //样式4 全样式-重店铺信息
        val mAllShopinfoStyleView = AllShopInfoStyleView(this)
        mAllShopinfoStyleView.apply {
            setSignageListener(mSignageClickListener)
            setLogoClickListener(mLogoClickListener)
            setShopNameListener(mShopNameClickListener)
            setNoticeListener(mNoticeClickListener)
            setHeadListener(mHeadClickListener)
            setNickListener(mNickClickListener)
            setWxListener(mWeiXinListener)
            setWeiBoListener(mWeiBoListener)
            setOwnerTagsListener(mOwnerTagsListener)
        }

        //样式5 全样式-重店长信息
        val mAllOwnerInfoStyleView = AllOwnerInfoStyleView(this)
        mAllOwnerInfoStyleView.apply {
            setSignageListener(mSignageClickListener)
            setLogoClickListener(mLogoClickListener)
            setShopNameListener(mShopNameClickListener)
            setNoticeListener(mNoticeClickListener)
            setHeadListener(mHeadClickListener)
            setNickListener(mNickClickListener)
            setWxListener(mWeiXinListener)
            setWeiBoListener(mWeiBoListener)
            setOwnerTagsListener(mOwnerTagsListener)
        }

        // Insertion order sets the pager index of each style: signage 0, most simple 1, owner info
        // 2, all-shop 3, all-owner 4. Changing it would break the section-id mapping below.
        mStyleViews.apply {
            add(mSignageView)
            add(mMostSimpleStyleView)
            add(mInfoOwnerStyleView)
            add(mAllShopinfoStyleView)
            add(mAllOwnerInfoStyleView)
        }

        // The same list backs both the pager's own view data and its adapter, so the two always
        // agree on index and count.
        mModuleInfoView?.setViewData(mStyleViews)
        mModuleInfoView?.adapter = StyleViewPagerAdapter(mStyleViews)
        mModuleInfoView?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
                // Passes the scrolled position on to the pager on every scroll callback, which
                // keeps its current index in step during programmatic moves.
                mModuleInfoView?.setCurrentIndex(position)
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        container?.addView(mModuleInfoView)
    }

    /**
     * Builds the five demo style views for the base class, numbered 1 to 5 and placed at indices 0
     * to 4, the same order as mStyleViews.
     */
    override fun createStyleViews(): MutableList<NewShopInfoDisplayStyleView> {
        val styleViews = mutableListOf<NewShopInfoDisplayStyleView>()
        val style1 = NewShopInfoDisplayStyleView(this, 1)
        styleViews.add(0, style1)

        val style2 = NewShopInfoDisplayStyleView(this, 2)
        styleViews.add(1, style2)

        val style3 = NewShopInfoDisplayStyleView(this, 3)
        styleViews.add(2, style3)

        val style4 = NewShopInfoDisplayStyleView(this, 4)
        styleViews.add(3, style4)

        val style5 = NewShopInfoDisplayStyleView(this, 5)
        styleViews.add(4, style5)
        return styleViews
    }

    /**
     * Makes sure moduleInfo is a type "24" module with a section id. It then moves the pager to
     * the page for that section and fills it from shopInfo.
     */
    override fun onViewCreated() {
        getDecorViewDelegate().setTitle(getString(R.string.shopdec_shop_info_edit_title))

        val info = moduleInfo
        // A missing module, or one of another type, is replaced by a fresh one, so any section id
        // from a different module type is dropped.
        if (info == null || info.type != "24") {
            moduleInfo = DecorateModuleInfo()
            moduleInfo.type = "24"
            if (TextUtils.isEmpty(moduleInfo.section_id)) {
                moduleInfo.section_id = "2401"
            }
        }

        // This also covers an existing type "24" module whose section id is empty, which the
        // branch above does not reach. Both paths fall back to "2401", which is page 0.
        if (TextUtils.isEmpty(moduleInfo.section_id)) {
            moduleInfo.section_id = "2401"
        }
        this.setCurrentStyle(moduleInfo.section_id)
        // The pager item is set, and setCurrentIndex is called with the same index, so the two
        // stay in step. For example, section "2404" gives index 3 for both.
        mModuleInfoView?.currentItem = getViewIndex(getCurrentStyle())
        mModuleInfoView?.setCurrentIndex(getViewIndex(getCurrentStyle()))

        refreshViewData(shopInfo)
    }

    override fun adjustStyleAreaHeight(view: View?) {
        val params = view?.layoutParams
        // The style area is 55% of the screen width, rounded to the nearest pixel. For a 1080 px
        // screen: 1080 * 0.55 + 0.5 = 594.5, which truncates to 594.
        params?.height = (WDDeviceUtils.getScreenWidth(
                Framework.appContext()) * 0.55f + 0.5f).toInt()
        view?.layoutParams = params
    }

    /**
     * Builds the label shown for a style. An unknown or null section id gives just the "样式示例："
     * prefix with nothing after it.
     */
    override fun getStyleName(sectionId: String?): String {
        return "样式示例：" + when (sectionId) {
            "2401" -> {
                "店招+店铺信息"
            }
            "2402" -> {
                "极简样式"
            }
            "2403" -> {
                "店铺 + 店长信息"
            }
            "2404" -> {
                "全样式-重店铺信息"
            }
            "2405" -> {
                "全样式-重店长信息"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * This is the inverse of getViewIndex. Any index outside 0 to 4 falls back to "2401"; for
     * example, 7 gives "2401".
     */
    override fun getSectionId(viewIndex: Int): String {
        return when (viewIndex) {
            0 -> {
                "2401"
            }
            1 -> {
                "2402"
            }
            2 -> {
                "2403"
            }
            3 -> {
                "2404"
            }
            4 -> {
                "2405"
            }
            else -> {
                "2401"
            }
        }
    }

    /**
     * Maps a section id to a pager page. "2401", null and any unknown id all give 0, so the
     * signage style is the default.
     */
    override fun getViewIndex(sectionId: String?): Int {
        return when (sectionId) {
            "2402" -> {
                1
            }
            "2403" -> {
                2
            }
            "2404" -> {
                3
            }
            "2405" -> {
                4
            }
            else -> {
                0
            }
        }
    }

    /**
     * Jumps without animation, because the pager is not scrollable. It then refills the newly
     * current style view, since refreshViewData only updates the page that is showing.
     */
    override fun onDemoPageScrolled(index: Int, container: ViewGroup?) {
        mModuleInfoView?.setCurrentItem(index, false)
        refreshViewData(shopInfo)
    }

    /**
     * Saves an image URL that is already hosted, without uploading. Logo and signage update the
     * shop fields "shop_logo" and "front_cover", while the head image goes to the owner profile.
     * The loading dialog opened here is closed by those update calls.
     */
    override fun updateImage(imageUrl: String, sourceId: Int) {
        decorViewDelegate.showLoadingDialog(getString(R.string.shopdec_uploading_img))
        when (sourceId) {
            REQUEST_CODE_SELECT_LOGO -> {
                val map = HashMap<String, String>()
                map["shop_logo"] = imageUrl
                // Unlike the other updateShopInfo calls in this file, this one passes true as the
                // second argument.
                updateShopInfo(map, true)
            }
            REQUEST_CODE_SELECT_SIGNAGE -> {
                val map = HashMap<String, String>()
                map["front_cover"] = imageUrl
                updateShopInfo(map, false)
            }
            REQUEST_CODE_SELECT_HEAD -> {
                updateOwnerInfo(imageUrl)
            }
        }
    }

    /**
     * Saves the owner's head image through the "udc.user.updateBasicInfo" request. On success it
     * shows a toast and calls getShopInfo; on failure it shows the server message, or a generic
     * network error if that message is empty.
     */
    private fun updateOwnerInfo(head_url: String) {
        val params: HashMap<String, String> = HashMap()
        params["headUrl"] = head_url
        params["source"] = "vshop_app"
        ApiExecManager.getInstance().asyncThorRequest("udccore",
                                                      "udc.user.updateBasicInfo",
                                                      "1.0",
                                                      params,
                                                      object :
                                                          Callback.DefaultCommonCallback<String>() {
                                                          override fun onSuccess(result: String?) {

                                                              getDecorViewDelegate().dismissLoadingDialog()
                                                              WDToastUtils.show(
                                                                  Framework.appContext(),
                                                                  R.string.shopdec_uploading_img_success)
                                                              getShopInfo()
                                                          }

                                                          override fun onFail(
                                                              iRequestError: IRequestError?) {
                                                              getDecorViewDelegate().dismissLoadingDialog()
                                                              val errorMsg: String? =
                                                                  iRequestError?.errorMsg
                                                              WDToastUtils.show(
                                                                  Framework.appContext(),
                                                                  if (TextUtils.isEmpty(errorMsg)) getString(
                                                                      R.string.shopdec_error_net_fail) else errorMsg)
                                                          }

                                                          // onFinished and onCancel dismiss the dialog as
                                                          // well, so it closes whichever callback path is
                                                          // taken.
                                                          override fun onFinished() {
                                                              getDecorViewDelegate().dismissLoadingDialog()
                                                          }

                                                          override fun onCancel() {
                                                              getDecorViewDelegate().dismissLoadingDialog()
                                                          }
                                                      }
        )
    }

    /**
     * Uploads the local file first. On success it passes the big image URL to the same update call
     * that updateImage uses for that source. On upload failure it closes the dialog and shows a
     * toast. No branch matches an unknown sourceId, so the dialog opened here stays showing in
     * that case.
     */
    override fun uploadImage(imgInfo: ImgInfo, sourceId: Int) {
        decorViewDelegate.showLoadingDialog(getString(R.string.shopdec_uploading_img))
        when (sourceId) {
            REQUEST_CODE_SELECT_LOGO -> {
                ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(),
                                            object : ImageUploadUtil.ImageUploadCallback {
                                                override fun onSuccess(localFilePath: String,
                                                                        bigImageUrl: String,
                                                                        smallImageUrl: String?) {
                                                    val map = HashMap<String, String>()
                                                    map["shop_logo"] = bigImageUrl
                                                    updateShopInfo(map, false)
                                                }

                                                override fun onFail(localFilePath: String?,
                                                                     throwable: Throwable?) {
                                                    decorViewDelegate.dismissLoadingDialog()
                                                    WDToastUtils.show(Framework.appContext(),
                                                                      R.string.shopdec_com_uploading_img_failed)
                                                }
                                            })
            }
            REQUEST_CODE_SELECT_SIGNAGE -> {
                val params = HashMap<String, String>()
                // Only the signage upload sends supportGif=true, so it is the only image type that
                // asks the uploader for GIF support.
                params["supportGif"] = "true"
                ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(), params,
                                            object : ImageUploadUtil.ImageUploadCallback {
                                                override fun onSuccess(localFilePath: String,
                                                                        bigImageUrl: String,
                                                                        smallImageUrl: String?) {
                                                    logger.d("shop signage image url: $bigImageUrl")
                                                    val map = HashMap<String, String>()
                                                    map["front_cover"] = bigImageUrl
                                                    updateShopInfo(map, false)
                                                }

                                                override fun onFail(localFilePath: String?,
                                                                     throwable: Throwable?) {
                                                    decorViewDelegate.dismissLoadingDialog()
                                                    WDToastUtils.show(Framework.appContext(),
                                                                      R.string.shopdec_com_uploading_img_failed)
                                                }
                                            })
            }
            REQUEST_CODE_SELECT_HEAD -> {
                ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(),
                                            object : ImageUploadUtil.ImageUploadCallback {
                                                override fun onSuccess(localFilePath: String,
                                                                        bigImageUrl: String,
                                                                        smallImageUrl: String?) {
                                                    updateOwnerInfo(bigImageUrl)
                                                }

                                                override fun onFail(localFilePath: String?,
                                                                     throwable: Throwable?) {
                                                    decorViewDelegate.dismissLoadingDialog()
                                                    WDToastUtils.show(Framework.appContext(),
                                                                      R.string.shopdec_com_uploading_img_failed)
                                                }
                                            })
            }
        }
    }

    /**
     * Pushes the shop data into the shop JSON and into the style view now shown. The other four
     * views keep their old data until the user switches to them.
     */
    override fun refreshViewData(info: ShopInfo?) {
        // isDestroyed only exists from API 17 (JELLY_BEAN_MR1). The short-circuit means older
        // devices check only isFinishing, and newer ones also skip refreshes on a destroyed
        // activity.
        if ((info != null) && !isFinishing && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed)) {
            updateShopJson(info)
            mModuleInfoView?.let {
                // This relies on the pager's current item being a valid index into mStyleViews,
                // which holds as long as the adapter is built from the same list.
                val index = it.currentItem
                mStyleViews[index].setViewData(info)
            }
        }
    }

    /**
     * The overload without arguments returns 0. The per-source overloads below give the actual
     * crop sizes.
     */
    override fun getDstCropWidth(): Int {
        return 0
    }

    override fun getDstCropHeight(): Int {
        return 0
    }

    /**
     * Crop widths by source: logo and head are 250 (square), signage is 1080. Any other source
     * falls back to 250.
     */
    override fun getDstCropWidth(sourceId: Int): Int {
        return when (sourceId) {
            REQUEST_CODE_SELECT_LOGO -> 250
            REQUEST_CODE_SELECT_SIGNAGE -> 1080
            REQUEST_CODE_SELECT_HEAD -> 250
            else -> 250
        }
    }

    /**
     * The signage height of 540 with a width of 1080 gives a 2:1 crop, which matches the signage
     * 2to1 hint shown in its picker title.
     */
    override fun getDstCropHeight(sourceId: Int): Int {
        return when (sourceId) {
            REQUEST_CODE_SELECT_LOGO -> 250
            REQUEST_CODE_SELECT_SIGNAGE -> 540
            REQUEST_CODE_SELECT_HEAD -> 250
            else -> 250
        }
    }

    /**
     * Checks the stored shop info against the chosen style before saving. On the first missing
     * field it shows a toast and stops without saving. If there is no shop info at all, every
     * check is skipped and the save goes ahead.
     */
    override fun onComplete() {
        val shopInfo: ShopInfo? = Framework.service<IShopManagerService>("ShopManagerService").getShopInfo()
        if (shopInfo != null) {
            // Every style requires seller_logo to be set.
            if (TextUtils.isEmpty(shopInfo.seller_logo)) {
                WDToastUtils.show(this, R.string.shopdec_shop_owner_logo_unfilled)
                return
            }
            // Styles 2403, 2404 and 2405 also require a nick name. For example, 2402 with an empty
            // nick_name passes this check.
            if ((getCurrentStyle() == "2404" || getCurrentStyle() == "2403" || getCurrentStyle() == "2405") && TextUtils.isEmpty(
                            shopInfo.nick_name)) {

                WDToastUtils.show(this, R.string.shopdec_shop_owner_name_unfilled)
                return
            }
            // Every style except 2403 needs a signage image. For example, 2403 with an empty
            // shopImg but with a logo and nick name passes all three checks.
            if (getCurrentStyle() != "2403") {
                if (TextUtils.isEmpty(shopInfo.shopImg)) {
                    WDToastUtils.show(this, R.string.shopdec_shop_signage_not_add)
                    return
                }
            }
        }
        // The shown style is written into moduleInfo only after validation passes, so
        // super.onComplete saves the section id for that style.
        moduleInfo.section_id = getCurrentStyle()
        super.onComplete()
    }

    override fun getIdentifier(): String {
        return "SDNewShopInfoPage"
    }

    /**
     * Serves the prebuilt views in place instead of inflating them. Each view object acts as its
     * own page key.
     */
    private inner class StyleViewPagerAdapter(private val views: LinkedList<OtherBaseDisplayStyleView>) : PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        /**
         * Adds the view for this position to the container. It must not already have a parent,
         * which holds because destroyItem removes it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }

        /**
         * Identity comparison works because instantiateItem returns the view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

    }
}
