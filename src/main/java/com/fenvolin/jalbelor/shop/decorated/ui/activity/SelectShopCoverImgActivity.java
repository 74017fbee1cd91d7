/*
 * Lets the user pick a shop cover from five built-in images or upload their own, and returns the
 * choice to the caller as the "coverUrl" result extra. onCreate reads the template and current
 * cover URL, marks the matching default as focused, then fillContentView sizes and adds the image
 * items. The upload path runs createTempImageFile, the Piston picker, onActivityResult, cropImage,
 * onActivityResult again and then onSelectCoverImgSuccess. mTempDstImageUri is shared across these
 * steps and saved in the instance state so the crop target survives recreation.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.activity.Crop;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDImageUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.model.ShopTmplate;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 选择封面页
 *
 */
public class SelectShopCoverImgActivity extends BaseActivity {
	
	/**
	 * Output size of an uploaded cover; cropping uses 720:1280, a 9:16 aspect.
	 */
	private final static int COVER_WIDTH = 720;
	private final static int COVER_HEIGHT = 1280;
	private final static int REQUEST_CODE_ADD_IMG = 1357;
	
	/**
	 * Parallel to mImgName and, by index, to the template's default_imgs URLs; item i shows
	 * mImgIds[i] and returns default_imgs[i].
	 */
	static public int mImgIds[] = new int[] { R.drawable.shopdec_default_cover_bg_1, R.drawable.shopdec_default_cover_bg_2,
		R.drawable.shopdec_default_cover_bg_3, R.drawable.shopdec_default_cover_bg_4, R.drawable.shopdec_default_cover_bg_5, };
	
	static public int mImgName[] = new int[] { R.string.shopdec_cover_img_name_1, R.string.shopdec_cover_img_name_2,
		R.string.shopdec_cover_img_name_3, R.string.shopdec_cover_img_name_4, R.string.shopdec_cover_img_name_5, };
	
	private ShopTmplate mShopTmplate = null;
	
	/**
	 * Index into default_imgs whose URL equals the incoming cover; -1 leaves no item flagged.
	 */
	private int mFocusIndex = -1;	//聚焦项
	private LayoutInflater mInflater;	
	private Uri mTempDstImageUri;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Restores the crop destination so a crop result that arrives after recreation still finds
    	// its file.
    	if (savedInstanceState != null) {
    		mTempDstImageUri = savedInstanceState.getParcelable("temp_dst_image_uri");
    	}
        setContentView(R.layout.shopdec_select_shop_cover_img_activity);
        
        try{
	        mShopTmplate = (ShopTmplate)getIntent().getSerializableExtra("shopTmplate");
	        // finish() does not end onCreate; the lines below still run, and their exceptions fall
	        // into the catch below.
	        if(mShopTmplate==null){
	        	finish();
	        }
	        
	        String coverUrl = getIntent().getStringExtra("coverUrl");
			
			//查找焦点
			ArrayList<String> imgList = mShopTmplate.getDefault_imgs();
			for(int i=0;i<imgList.size();i++){
				// The match ignores case, and a null coverUrl matches nothing.
				if(coverUrl!=null && coverUrl.equalsIgnoreCase(imgList.get(i))){
					mFocusIndex = i;
					break;
				}
			}
			
		}catch(Exception ex){
			logger.e("onCreate exception",ex); 
		}
        setConstantsTextView();
        mInflater = getLayoutInflater();
        fillContentView();
		findViewById(R.id.upload_img_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (createTempImageFile()) {
					Piston.from(SelectShopCoverImgActivity.this).choose().avatarMode(true).withCamera(true).forResult(REQUEST_CODE_ADD_IMG);
				}
			}
		});
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable("temp_dst_image_uri", mTempDstImageUri);
    }

	@Override
	protected String getCustomerTitle() {
		return getString(R.string.shopdec_change_cover_bg);
	}

	@Override
	protected boolean isNeedTitleBar() {
		return true;
	}
	
	protected void setConstantsTextView(){
		TextView selectText = findViewById(R.id.select_default_text);
		selectText.setText(getString(R.string.shopdec_select_cover_img_text));
		
		TextView uploadText = findViewById(R.id.upload_img_button);
		uploadText.setText(getString(R.string.shopdec_upload_cover_img_text));
	}
	
	public void fillContentView(){
		try{
			// Candidate numbers of items per screen width, tried in ascending order so the widest
			// fitting item wins.
			float imgNumber[] = {1.3f, 1.7f, 2f, 2.3f, 2.7f, 3, 3.3f, 3.7f, 4, 4.3f, 4.7f, 5};
			// Available width is the screen width minus the nav bar height, used here as a margin.
			int maxWidth = (int)(WDDeviceUtils.getScreenWidth(Framework.appContext()) - getResources().getDimension(R.dimen.wd_height_nav_bar));	// 减去边距
			int maxHeight = (int)(WDDeviceUtils.getScreenHeight(Framework.appContext()) - WDDeviceUtils.getStatusBarHeight(this)
									- getResources().getDimension(R.dimen.wd_height_nav_bar) - getResources().getDimension(R.dimen.wd_height_sub_nav_bar)
									- getResources().getDimension(R.dimen.wd_height_long_button) - getResources().getDimension(R.dimen.wd_padding_horizontal_3)
									- WDSystemUtils.dip2px(this, 20)); // 减去边距
			// Keeps a positive height bound on very small screens.
			if (maxHeight < 0) {
				maxHeight = 200;
			}
			
			//计算显示的ImageView的宽度和高度
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Reads only the first drawable's dimensions without decoding pixels; all five items
			// are sized from it.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.shopdec_default_cover_bg_1, opts);
			int imgWidth = opts.outWidth;
			int imgHeight = opts.outHeight;
			
			if (imgWidth <= 0 || imgHeight <= 0) {
				return;
			}
			
			int itemWidth = 0;
			int itemHeight = 0;
			float imgRatio = imgHeight / (float)imgWidth;
			float imgLeftMargin = (int)getResources().getDimension(R.dimen.shopdec_shop_cover_imgs_left_margin);	// 减去边距
			// Picks the first divisor whose item, minus margin, is no wider than the native image
			// and whose height fits. Example: maxWidth 1000, margin 20, image 360x640: 1.3, 1.7, 2
			// and 2.3 give widths 749, 568, 480 and 415, all over 360; 2.7 gives 370.37-20=350.37,
			// height 350.37*1.778=622, so the item is 370x622 if maxHeight allows.
			for (int i = 0; i < imgNumber.length; i++) {
				float tmpWidth = maxWidth / imgNumber[i];
				float width = tmpWidth - imgLeftMargin;
				if (width > imgWidth) {
					continue;
				}

				float height = width * imgRatio;
				if (height > maxHeight) {
					continue;
				}

				itemWidth = (int)tmpWidth;
				itemHeight = (int)height;
				break;
			}
			
			// When no divisor fits, falls back to the native image size plus the margin.
			if (itemWidth == 0 || itemHeight == 0) {
				itemWidth = (int) (imgWidth + imgLeftMargin);
				itemHeight = imgHeight;
			}

			View scrollView = findViewById(R.id.img_scroll_layout);
			ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
			// The scroll area is exactly one item high.
			lp.height = itemHeight;
			
			LinearLayout layoutImgs = findViewById(R.id.imgs_layout);
			
			final ArrayList<String> imgList = mShopTmplate.getDefault_imgs();
			for(int i=0;i<mImgIds.length;i++){
				View tempView = mInflater.inflate(R.layout.shopdec_cover_img_layout_item, null);
				
				ImageView imageView = tempView.findViewById(R.id.cover_img);
				TextView tv = tempView.findViewById(R.id.cover_img_name);
				
				//显示图片
				imageView.setImageResource(mImgIds[i]);
				tv.setText(getString(mImgName[i]));
				
				layoutImgs.addView(tempView);
				// Params are read after addView because a view inflated with a null parent has
				// none until it is added.
				lp = tempView.getLayoutParams();
				lp.width  = itemWidth;
				lp.height = itemHeight;
				
				if(i==mFocusIndex){
					View tempFlagView = tempView.findViewById(R.id.select_flag);
					tempFlagView.setVisibility(View.VISIBLE);
				}
				
				// Only items with a matching default_imgs URL are clickable; extra drawables show
				// without a listener.
				if(imgList!=null && i<imgList.size()){
					final String coverUrl = imgList.get(i);
					tempView.setOnClickListener(new View.OnClickListener() {
				    	@Override
				    	public void onClick(View v) {
				    		Intent intent = new Intent();
				    		intent.putExtra("coverUrl", coverUrl);
							setResult(RESULT_OK, intent);
				    		finish();
				    	}
				    });
				}
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			WDBusinessUtils.dealWithException(ex);
		}catch(Error er){
			er.printStackTrace();
			WDBusinessUtils.dealWithException(er);
			WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_arrange_memory);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or crop returns nothing and leaves the screen open.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		try {
			// 裁剪完成
			if (requestCode == 6709) {
				// The cropped image was written to the temp file created before picking, so its
				// path is the result.
				if (!TextUtils.isEmpty(mTempDstImageUri.getPath())) {
					onSelectCoverImgSuccess(mTempDstImageUri.getPath());
				} else {
					WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_cover_img_lose);
				}
			} else if(requestCode == REQUEST_CODE_ADD_IMG){
				try {
					// Only the first chosen path is used.
					ArrayList<String> pathList = Piston.forChoosePath(data);
					if (pathList != null && !pathList.isEmpty()) {
						String rawPath = pathList.get(0);
						// With storage ready the image goes to the crop screen, whose result comes
						// back here; otherwise it is scaled to 720x1280 in place and returned at
						// once.
						if (WDDeviceUtils.isSdcardReady()) {
							cropImage(Uri.fromFile(new File(rawPath)), COVER_WIDTH, COVER_HEIGHT, 0, mTempDstImageUri);
						} else {
							String cropedPath = WDImageUtils.createFormatBmp(rawPath, COVER_WIDTH, COVER_HEIGHT);
							if (!TextUtils.isEmpty(cropedPath)) {
								onSelectCoverImgSuccess(cropedPath);
							} else {
								WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_crop_cover_img_fail);
							}
						}
					} else {
						WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_get_cover_img_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					WDToastUtils.show(Framework.appContext(), R.string.shopdec_warn_image_bad);
					WDBusinessUtils.dealWithException(e);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			WDBusinessUtils.dealWithException(e);
		}
	}
	
	/**
	 * 图片裁剪
	 * @param sourceUri 需要裁剪的图片的Uri
	 * @param imageWidth
	 * @param imageHeight
	 * @param destUri 裁剪完成后图片的Uri
	 */
	public void cropImage(Uri sourceUri, int imageWidth, int imageHeight, int target, Uri destUri) {
		// Only the width and height ratio reaches the crop; the target argument is not passed on.
		Crop
			.of(sourceUri, destUri)
			.withAspect(imageWidth, imageHeight)
			.start(this);
	}
	
	/**
	 * 创建裁剪图片使用的临时文件
	 * @return
	 */
	public boolean createTempImageFile() {
		// A false return stops the upload button from opening the picker, so a crop never runs
		// without a destination file.
		try {
			File tempFile = WDBusinessUtils.createTempFile();
			mTempDstImageUri = Uri.fromFile(tempFile);
		} catch (Exception e) {
			e.printStackTrace();
			WDBusinessUtils.dealWithException(e);
			return false;
		}
		return true;
	}
	
	private void onSelectCoverImgSuccess(String imgLocalPath) {
		// An empty path is ignored and the activity stays open.
		if (!TextUtils.isEmpty(imgLocalPath)) {
			Intent intent = new Intent();
    		intent.putExtra("coverUrl", imgLocalPath);
			setResult(RESULT_OK, intent);
    		finish();
		}
	}
	
}
