/*
 * Base for section item views that show one image loaded through the image service, leaving every
 * size, padding and drawable resource to subclasses. loadImage normalizes the path, skips a repeat
 * load of the same path using a view tag, then queries the service with a target whose three
 * callbacks resize and restyle the ImageView for the start, success and failure states. Each
 * callback casts the view's layout params to LinearLayout.LayoutParams, so the image must sit in a
 * LinearLayout.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.impl.DrawableTarget;

/**
 * 带图片的section item的基类
 */
public abstract class SectionImageBaseView extends SectionLinkBaseView {
    public SectionImageBaseView(Context context) {
        super(context);
    }

    /**
     * 获取初始图片的宽度
     */
    protected abstract int getImageInitWidth();

    /**
     * 获取初始图片的高度
     */
    protected abstract int getImageInitHeight();

    /**
     * 获取显示loading图片的宽度
     */
    protected abstract int getImageLoadingWidth();

    /**
     * 获取显示loading图片的高度
     */
    protected abstract int getImageLoadingHeight();

    /**
     * 获取显示图片的宽度
     */
    protected abstract int getImageDisplayWidth();

    /**
     * 获取显示图片的高度，-1表示按图片比例计算
     */
    protected abstract int getImageDisplayHeight();

    /**
     * 获取显示图片的内边距
     */
    protected abstract int getImageDisplayPadding();

    /**
     * 获取显示图片控件的背景图
     */
    protected abstract int getImageDisplayBgResId();

    /**
     * 获取loading图片的资源ID
     */
    protected abstract int getImageLoadingResId();

    /**
     * 获取图片控件的初始图片资源ID
     */
    protected abstract int getImageInitResId();

    /**
     * 加载图片
     * @param imageView
     * @param imagePath 有可能是本地绝对路径，也有可能是网络地址
     */
    protected void loadImage(ImageView imageView, String imagePath){
        if(!TextUtils.isEmpty(imagePath) && !WDHttpUtils.isNetUrl(imagePath) && !imagePath.startsWith("file")){
            imagePath = "file://" + imagePath;
        }

        // The tag holds the last path requested for this view. A repeat bind with the same
        // non-empty path returns here, so a reused view does not restart the load or show the
        // placeholder again. An empty path skips this check and always reaches the service.
        String old = (String) imageView.getTag(R.id.image_tag_id);
        if (!TextUtils.isEmpty(imagePath) && TextUtils.equals(old,imagePath)){
            return;
        }

        // The tag is set before the request starts, so it reflects the latest request even while
        // an earlier load is still in flight.
        imageView.setTag(R.id.image_tag_id,imagePath);

        ((IImageService) Framework.service("image_service")).with(getContext())
                .query(getImageDisplayWidth(),false)
                .load(imagePath)
                .into(new DrawableTarget(imageView){

                    // With a non-empty key, the view takes the init size and shows the loading
                    // drawable at FIT_XY inside the display padding. With a null or empty key, it
                    // takes the loading size and shows the init drawable centered with no padding.
                    // Both branches set the same background.
                    public void onLoadStarted(Object key, Drawable placeholderDrawable) {
                        ImageView imageView = getView();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        if (key != null && !TextUtils.isEmpty(key.toString())) {
                            layoutParams.width = getImageInitWidth();
                            layoutParams.height = getImageInitHeight();
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            int padding = getImageDisplayPadding();
                            imageView.setPadding(padding, padding, padding, padding);
                            imageView.setImageResource(getImageLoadingResId());
                            imageView.setBackgroundResource(getImageDisplayBgResId());
                        } else {
                            layoutParams.width = getImageLoadingWidth();
                            layoutParams.height = getImageLoadingHeight();
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setPadding(0, 0, 0, 0);
                            imageView.setBackgroundResource(getImageDisplayBgResId());
                            imageView.setImageResource(getImageInitResId());
                        }
                    }

                    @Override
                    public void onLoadCompleted(Object key, Drawable resource) {
                        ImageView imageView = getView();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                        // Height-to-width ratio of the loaded drawable, used only for a
                        // ratio-based height. For example, an image 200 wide and 100 high gives
                        // 0.5.
                        float scale = (float)resource.getIntrinsicHeight()/ resource.getIntrinsicWidth();
                        int height = getImageDisplayHeight();
                        layoutParams.width = getImageDisplayWidth();
                        // A display height of -1 (MATCH_PARENT) makes the height follow the image
                        // ratio: with a display width of 300 px and a ratio of 0.5, the view
                        // becomes 300x150. Any other value is used as a fixed height.
                        layoutParams.height = height == ViewGroup.LayoutParams.MATCH_PARENT
                                ? ((int) (getImageDisplayWidth() * scale)) : height;

                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int padding = getImageDisplayPadding();
                        imageView.setPadding(padding, padding, padding, padding);
                        imageView.setBackgroundResource(getImageDisplayBgResId());
                        imageView.setImageDrawable(resource);
                        // Starting the animation is posted to the view's message queue, so it runs
                        // after this callback returns and the drawable is already set.
                        // Non-animated drawables are left alone.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resource instanceof Animatable) {
                                    ((Animatable) resource).start();
                                }
                            }
                        });
                    }

                    // Mirrors onLoadStarted with the sizes swapped. A non-empty key gets the
                    // loading size and loading drawable, padded and at FIT_XY. A null or empty key
                    // gets the init size and init drawable, centered without padding.
                    public void onLoadFailed(Object key, Drawable fallbackDrawable) {
                        ImageView imageView = getView();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        if (key != null && !TextUtils.isEmpty(key.toString())) {
                            layoutParams.width = getImageLoadingWidth();
                            layoutParams.height = getImageLoadingHeight();
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            int padding = getImageDisplayPadding();
                            imageView.setPadding(padding, padding, padding, padding);
                            imageView.setImageResource(getImageLoadingResId());
                            imageView.setBackgroundResource(getImageDisplayBgResId());
                        } else {
                            layoutParams.width = getImageInitWidth();
                            layoutParams.height = getImageInitHeight();
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setPadding(0, 0, 0, 0);
                            imageView.setBackgroundResource(getImageDisplayBgResId());
                            imageView.setImageResource(getImageInitResId());
                        }
                    }
                });
    }
}
