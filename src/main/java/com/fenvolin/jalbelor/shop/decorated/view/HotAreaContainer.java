/*
 * Hosts hot-area views inside a frame, keeps one of them selected, and shows a floating label with
 * the selected area's link target. Adding or selecting an area makes it the only selected child
 * and positions the label; unselecting or removing an area hides the label. The label is added to
 * this container's parent, so its margins are computed in the parent's coordinates. Clicks on the
 * label or on an area's link are forwarded to the edit listener.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.ModuleEditListener;
import com.fenvolin.jalbelor.shop.decorated.listener.OnSectionStateListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;

public class HotAreaContainer extends FrameLayout implements OnSectionStateListener<HotAreaView>
{
	public HotAreaContainer(Context context) {
		super(context);
		initLinkView(context);
	}

	public HotAreaContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLinkView(context);
	}

	public HotAreaContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLinkView(context);
	}
	
	/**
	 * A single label is shared by all areas; it is created in every constructor but attached to
	 * the parent lazily by layoutLinkView.
	 */
	private HotAreaLinkView linkView;
	
	private ModuleEditListener<HotAreaView> sectionListener;
	
	private void initLinkView(Context context){
		linkView = new HotAreaLinkView(context);
	}
	
	/**
	 * The label gets its click handler only here, and it forwards only while an area is bound to
	 * it.
	 */
	public void setOnSectionListener(ModuleEditListener<HotAreaView> listener){
		sectionListener = listener;
		linkView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sectionListener != null){
					if(linkView.getBindView() != null){
						sectionListener.onEditLink(linkView.getBindView());
					}
				}
			}
		});
	}
	
	/**
	 * Every HotAreaView added through this overload reports its state to this container and
	 * becomes the selected area. ViewGroup's other addView overloads go to the three-argument
	 * form, which does not run this hook.
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		if(child instanceof HotAreaView){
			HotAreaView area = (HotAreaView)child;
			area.setOnHotAreaListener(this);
			selectChild(area);
			layoutLinkView(area);
		}
	}

	@Override
	public void onSectionRemoved(HotAreaView area) {
		removeView(area);
		linkView.bindView(null);
		linkView.setVisibility(View.GONE);
	}

	@Override
	public void onSectionUnselected(HotAreaView area) {
		// unselect 
		linkView.bindView(null);
		linkView.setVisibility(View.GONE);
	}

	@Override
	public void onSectionSelected(HotAreaView area) {
		selectChild(area);
		layoutLinkView(area);
	}

	@Override
	public void onSectionLinkClicked(HotAreaView area) {
		if(sectionListener != null){
			sectionListener.onEditLink(area);
		}
	}
	
	
	/**
	 * Leaves only the given child selected; passing a view that is not a child deselects all.
	 */
	private void selectChild(View child){
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View childView = getChildAt(i);
			if(childView == child){
				childView.setSelected(true);
			}else{
				childView.setSelected(false);
			}
		}
	}
	
	public void layoutLinkView(HotAreaView area){
		if(!bindLinkInfo(area.getAreaInfo())){
			linkView.bindView(null);
			linkView.setVisibility(View.GONE);
			return;
		}
		
		// Area bounds are offset by this container's position because the label lives in the
		// parent.
		int areaLeft = area.getLeft() + getLeft();
		int areaTop = area.getTop() + getTop();

		int desiredWidth = (int)(getWidth() * 0.5);
		int desiredHeight = linkView.getHeight();
		// Before its first layout the label's height is 0, so it is measured at the fixed width
		// with an unspecified height.
		if (desiredHeight <= 0) {
			int widthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			linkView.measure(widthSpec, heightSpec);
			desiredHeight = linkView.getMeasuredHeight();
		}
		FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(desiredWidth, desiredHeight);
		// The label is placed 20 px above the area if there is room, otherwise 20 px below; e.g.
		// label height 60 and area top 100 gives 100 > 80, so topMargin is 20.
		if(areaTop > desiredHeight + 20){
			// top
			lParam.topMargin = areaTop - desiredHeight - 20;
		}else{
			// bottom
			lParam.topMargin = areaTop + area.getHeight() + 20;
		}
		// The right limit is the container's right edge plus its left offset; e.g. left 30 and
		// width 600 give 660, so an area at x 400 with a 300 px label gets leftMargin 360.
		int right = getLeft() * 2 + getWidth();
		if(areaLeft + desiredWidth > right){
			// left
			lParam.leftMargin = right - desiredWidth;
		}else{
			// right
			lParam.leftMargin = areaLeft;
		}
		// The parent is cast to FrameLayout, so this container must sit directly inside one.
		if(linkView.getParent() == null){
			((FrameLayout)getParent()).addView(linkView, lParam);
		}else{
			linkView.setLayoutParams(lParam);
		}
		linkView.bindView(area);
		linkView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns false, which hides the label, when info, link type or link info is missing. A
	 * non-empty link type not listed below still returns true without setting image or text, so
	 * the label keeps its previous content.
	 */
	private boolean bindLinkInfo(DecorateSectionInfo info){
		if(info == null){
			return false;
		}
		String linkType = info.getLinktype();
		if(TextUtils.isEmpty(linkType)){
			return false;
		}
		DecorateSectionLinkInfo linkInfo = info.getProxy_linkinfo();
		if(linkInfo == null){
			return false;
		}
		// deleted 
		if("1".equals(linkInfo.getIs_delete())){
			linkView.setLinkImage(R.drawable.shopdec_ic_area_link);
			linkView.setLinkText(linkInfo.getDelete_info());
			return true;
		}
		// common ui 
		// item
		if("1".equals(linkType)){
			linkView.setLinkImage(linkInfo.getSrc_img());
			linkView.setLinkText(linkInfo.getItemName());
		}else if("2".equals(linkType)){//category
			linkView.setLinkImage(R.drawable.shopdec_ic_area_link);
			linkView.setLinkText(linkInfo.getCate_name());
		}else if("3".equals(linkType)){//section
			linkView.setLinkImage(linkInfo.getImage());
			linkView.setLinkText(linkInfo.getTitle());
		}else if("4".equals(linkType)){//url
			linkView.setLinkImage(R.drawable.shopdec_ic_area_link);
			linkView.setLinkText(info.getUrl());
		}else if("18".equals(linkType) || "17".equals(linkType)
				|| "19".equals(linkType) || "20".equals(linkType)
				|| "21".equals(linkType)|| "22".equals(linkType)){//做映射的类型
			linkView.setLinkImage(R.drawable.shopdec_ic_area_link);
			linkView.setLinkText(info.getUrl());
		}
		return true;
	}
}
