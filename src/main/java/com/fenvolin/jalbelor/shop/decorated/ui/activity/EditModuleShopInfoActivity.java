/*
 * Edits the shop-info decoration module: it offers three layout styles, shows the shop logo, name
 * and notice, and lets the user change each of them. onViewCreated binds the rows and makes sure
 * moduleInfo is a type "8" module with a section id. It then selects that style and fills the rows
 * through refreshViewData. A logo tap starts image selection. updateImage turns the chosen file
 * into a JPEG, and uploadImage sends it and passes the returned URL as "shop_logo" to
 * updateShopInfo. getViewIndex and getSectionId translate between section ids "801"–"803" and the
 * style positions built in createStyleViews, and onComplete writes the chosen style back before
 * the base class finishes.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.model.ImgInfo;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.decorated.view.ShopInfoDisplayStyleView;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.ImageType;
import com.qualator.lib.imagehunter.impl.FileTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditModuleShopInfoActivity extends EditModuleShopImageActivity<ShopInfoDisplayStyleView> implements View.OnClickListener{

    /**
     * Bound in onViewCreated and dereferenced by refreshViewData, so refreshViewData must not run
     * before that binding.
     */
    private ImageView mImage;
    private TextView  mName;
    private TextView  mNotice;

    protected void onCreateView(ViewGroup container) {
        View.inflate(this, R.layout.shopdec_edit_module_shop_info_view, container);
    }

    /**
     * List order is the style index: positions 0, 1 and 2 correspond to section ids "801", "802"
     * and "803" in getViewIndex and getSectionId.
     */
    protected List<ShopInfoDisplayStyleView> createStyleViews() {
        List<ShopInfoDisplayStyleView> views = new ArrayList<>();
        views.add(new ShopInfoDisplayStyleView(this, 1));
        views.add(new ShopInfoDisplayStyleView(this, 2));
        views.add(new ShopInfoDisplayStyleView(this, 3));
        return views;
    }

    protected void onViewCreated() {
        mImage = findViewById(R.id.shop_logo);
        mName = findViewById(R.id.shop_name);
        mNotice = findViewById(R.id.shop_notice);
        findViewById(R.id.shop_logo_view).setOnClickListener(this);
        findViewById(R.id.shop_name_view).setOnClickListener(this);
        findViewById(R.id.shop_notice_view).setOnClickListener(this);

        getDecorViewDelegate().setTitle(getString(R.string.shopdec_shop_info_edit_title));
        // A missing module, or one of another type, is replaced by a fresh type "8" module. An
        // existing section id is kept, and a null or empty one becomes "801". A kept id outside
        // "801"–"803" still resolves to the first style, because getViewIndex falls back to 0.
        if (moduleInfo == null || !"8".equals(moduleInfo.getType())) {
            String sectionId = moduleInfo == null ? "801" : moduleInfo.getSection_id();
            if (TextUtils.isEmpty(sectionId)) {
                sectionId = "801";
            }
            moduleInfo = new DecorateModuleInfo();
            moduleInfo.setType("8");
            moduleInfo.setSection_id(sectionId);
        }
        // The block above guarantees moduleInfo is non-null here. refreshViewData comes last
        // because it writes into the views bound at the top.
        setCurrentStyle(moduleInfo.getSection_id());
        refreshViewData(shopInfo);
    }

    public void adjustStyleAreaHeight(View styleContentView) {
        ViewGroup.LayoutParams params = styleContentView.getLayoutParams();
        // Height is 55% of the screen width, rounded by adding 0.5 before truncating: a 1080 px
        // wide screen gives 1080 × 0.55 + 0.5 = 594.5, so 594.
        params.height = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) * 0.55f + 0.5f);
        styleContentView.setLayoutParams(params);
    }

    protected String getStyleName(String styleId) {
        // Fills the current-style format string with one label per section id; an unknown or null
        // id inserts an empty label.
        return getString(R.string.shopdec_current_style, "801".equals(styleId) ? getString(R.string.shopdec_shop_image_head_left):
                                                         "802".equals(styleId) ? getString(R.string.shopdec_shop_image_head_center):
                                                             "803".equals(styleId) ? getString(R.string.shopdec_shop_info_simple) : "");
    }

    protected int getViewIndex(String sectionId) {
        // Inverse of getSectionId: any id other than "802" or "803", including null, yields 0.
        int viewIndex = 0;
        if ("801".equals(sectionId)) {
            viewIndex = 0;
        } else if ("802".equals(sectionId)) {
            viewIndex = 1;
        } else if ("803".equals(sectionId)) {
            viewIndex = 2;
        }
        return viewIndex;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_logo_view) {
            selectImage(getString(R.string.shopdec_function_shop_logo));
        } else if (id == R.id.shop_name_view) {
            // Name and notice open the same content-editing page, told apart only by the "from"
            // value, and both pass along the current shopInfo.
            Bundle bundle = new Bundle();
            bundle.putString("from", "name");
            bundle.putSerializable("shopInfo", shopInfo);
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(this, "SMEditContentPage", bundle);
        } else if (id == R.id.shop_notice_view) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "notify");
            bundle.putSerializable("shopInfo", shopInfo);
            ((IBoostbusService)Framework.service("boostbus_service")).openPage(this, "SMEditContentPage", bundle);
        }
    }

    @Override
    public String getIdentifier() {
        // Falls back to a fixed identifier when no page alias is set.
        String curPageAlias = getCurPageAlias();
        if (TextUtils.isEmpty(curPageAlias)) {
            return "SDShopInfoPage";
        }
        return curPageAlias;
    }

    @Override
    public void updateImage(String imagePath) {
        // The dialog stays up through compression and upload. Each failure path below dismisses it
        // and shows a toast.
        getDecorViewDelegate().showLoadingDialog(getString(R.string.shopdec_uploading_img));
        IImageService imageService = Framework.service("image_service");
        // Requests a JPEG of the chosen file from the image service, passing getDstCropWidth (250)
        // to the query, and receives the result as a file.
        imageService.with(this)
                .imageType(ImageType.JPEG)
                .query(getDstCropWidth(),true)
                .load(imagePath)
                .into(new FileTarget() {
                    @Override
                    public void onLoadCompleted(Object extra, File file) {
                        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                            String tempCompressPath = file.getAbsolutePath();
                            BitmapFactory.Options ops = new BitmapFactory.Options();
                            // Decoding bounds only fills outWidth and outHeight without allocating
                            // pixels. Those become the width and height strings in ImgInfo.
                            ops.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(tempCompressPath, ops);

                            ImgInfo imgInfo = new ImgInfo();
                            imgInfo.mExt = "jpg";
                            imgInfo.mFile = new File(tempCompressPath);
                            imgInfo.mWidth = String.valueOf(ops.outWidth);
                            imgInfo.mHeight = String.valueOf(ops.outHeight);
                            uploadImage(imgInfo);
                        } else {
                            getDecorViewDelegate().dismissLoadingDialog();
                            WDToastUtils.show(Framework.appContext(), R.string.shopdec_uploading_img_fail);
                        }
                    }

                    @Override
                    public void onLoadFailed(Object extra, Drawable errorDrawable) {
                        getDecorViewDelegate().dismissLoadingDialog();
                        WDToastUtils.show(Framework.appContext(), R.string.shopdec_uploading_img_fail);
                    }
                });
    }

    @Override
    public void uploadImage(ImgInfo imgInfo) {
        getDecorViewDelegate().showLoadingDialog(getString(R.string.shopdec_uploading_img));
        // Only imageUrl from a successful upload is used; originUrl is ignored. A failure closes
        // the dialog and shows a toast.
        ImageUploadUtil.uploadImage(this, imgInfo.mFile.toString(), new ImageUploadUtil.ImageUploadCallback() {
            @Override
            public void onSuccess(String tag, String imageUrl, String originUrl) {
                Map<String, String> params = new HashMap<>();
                params.put("shop_logo", imageUrl);
                updateShopInfo(params, false);
            }

            @Override
            public void onFail(String tag, Throwable throwable) {
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.shopdec_com_uploading_img_failed);
            }
        });
    }

    public void refreshViewData(ShopInfo shopInfo) {
        // Skips the refresh when there is no data or the activity is finishing or destroyed.
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check before
        // calling it.
        if (shopInfo == null || isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        updateShopJson(shopInfo);

        String shopLogo = shopInfo.getLogo();
        // An empty logo URL shows the default image directly. Otherwise that image is the
        // placeholder while the URL loads, decoded as RGB_565, which takes two bytes per pixel
        // instead of four.
        if (TextUtils.isEmpty(shopLogo)) {
            mImage.setImageResource(R.drawable.shopdec_im_personal_default_img);
        } else {
            IImageService imageService = Framework.service("image_service");
            imageService.with(EditModuleShopInfoActivity.this)
                    .placeholder(R.drawable.shopdec_im_personal_default_img)
                    .decodeFormat(Format.RGB_565)
                    .load(shopLogo)
                    .into(mImage);
        }
        mName.setText(shopInfo.getShopName());
        mNotice.setText(shopInfo.getNote());
    }

    @Override
    public void onComplete() {
        // Copies the selected style into moduleInfo before super.onComplete runs, so the base
        // class sees the user's choice.
        moduleInfo.setSection_id(getCurrentStyle());
        super.onComplete();
    }

    @Override
    protected int getDstCropWidth() {
        return 250;
    }

    @Override
    protected int getDstCropHeight() {
        return 250;
    }

    @Override
    protected String getSectionId(int viewIndex) {
        // Index 0 or any unmatched index yields "801"; together with getViewIndex, each id from
        // "801" to "803" round-trips.
        String sectionId = "801";
        switch (viewIndex) {
            case 0:
                sectionId = "801";
                break;
            case 1:
                sectionId = "802";
                break;
            case 2:
                sectionId = "803";
                break;
        }
        return sectionId;
    }
}
