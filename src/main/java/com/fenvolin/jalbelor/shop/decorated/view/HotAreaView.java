/*
 * A rectangular hot area that the user drags and resizes inside its parent, then reports as
 * fractions of the parent's size. Dragging the body or the scale handle moves or resizes the area
 * by rewriting its FrameLayout margins and size. Both gestures clamp to the parent bounds, which
 * are cached on first use, and bracket the gesture with unselected/selected callbacks. Close and
 * link taps go to the same listener. setAreaInfo chooses the link label and background, and
 * getAreaInfo writes the current position into the held info object before returning it.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.OnSectionStateListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;

/**
 * 热点
 */
public class HotAreaView extends RelativeLayout {

    /**
     * Receives remove, link, selected and unselected events. Every touch or click path checks it
     * for null, so the view works without one.
     */
    private OnSectionStateListener<HotAreaView> listener;
    private View closeButton;
    private View scaleHandle;
    private TextView textView;
    private View linkButton;
    private DecorateSectionInfo areaInfo = new DecorateSectionInfo();
    /**
     * Parent bounds, filled lazily by getParentRect and never refreshed afterwards.
     */
    private Rect parentRect;
    /**
     * These three limits are recalculated on each scale-handle press from the current child sizes.
     */
    private int minWidth;
    private int minHeight;
    private int foldWidth;
    /**
     * Press point, shared by the drag and scale handlers. It is in the coordinates of whichever
     * view received the press and is reset to zero on release.
     */
    private float downX;
    private float downY;

    public HotAreaView(Context context) {
        super(context);
        initView(context);
    }

    public HotAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置热点监听器
     */
    public void setOnHotAreaListener(OnSectionStateListener<HotAreaView> listener) {
        this.listener = listener;
    }

    /**
     * 设置热点是否被选中
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection shows the close button and scale handle and lets the text and link button
        // receive clicks. Unselected hides them and blocks those clicks, even though setting click
        // listeners made them clickable.
        if (selected) {
            closeButton.setVisibility(VISIBLE);
            scaleHandle.setVisibility(VISIBLE);
            textView.setClickable(true);
            linkButton.setClickable(true);
        } else {
            closeButton.setVisibility(GONE);
            scaleHandle.setVisibility(GONE);
            textView.setClickable(false);
            linkButton.setClickable(false);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopdec_hot_area_view, this);
        setBackgroundResource(R.drawable.shopdec_hot_area_bg);
        closeButton = findViewById(R.id.area_close);
        scaleHandle = findViewById(R.id.area_scale);
        linkButton = findViewById(R.id.area_link);
        textView = findViewById(R.id.area_text);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A statistics event is sent only when a listener exists, right before the
                    // area is reported as removed.
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120016, null, null,
                            new String[0]);
                    listener.onSectionRemoved(HotAreaView.this);
                }
            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120017, null, null,
                            new String[0]);
                    listener.onSectionLinkClicked(HotAreaView.this);
                }
            }
        });
        // The compact link button reports the same link click as the text, but without sending a
        // statistics event.
        linkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSectionLinkClicked(HotAreaView.this);
                }
            }
        });

        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the whole gesture on the handle, so it does not also
                // reach the body's drag listener.
                handleScaleTouch(event);
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleDragTouch(event);
                return true;
            }
        });
    }

    //处理缩放事件
    private void handleScaleTouch(MotionEvent event) {
        FrameLayout.LayoutParams params;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the gesture, for example by scrolling, until
                // the matching up event releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 选中按下时
                if (listener != null) {
                    listener.onSectionUnselected(this);
                }

                downX = event.getX();
                downY = event.getY();

                // The width floor adds the text view's height rather than its width. foldWidth
                // uses the text width as the point below which the label no longer fits.
                minWidth = closeButton.getWidth() + scaleHandle.getWidth() + textView.getHeight();
                minHeight = closeButton.getHeight() + scaleHandle.getHeight() + textView.getHeight();
                foldWidth = closeButton.getWidth() + scaleHandle.getWidth() + textView.getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (event.getX() - downX);
                int offsetY = (int) (event.getY() - downY);

                // New size is the current size plus the finger's travel since the press.
                int width = getWidth() + offsetX;
                int height = getHeight() + offsetY;
                params = (FrameLayout.LayoutParams) getLayoutParams();

                // Running past the parent's right edge pins the right side to that edge. The
                // text/link swap happens only in the unclamped branch, so whichever was visible
                // stays visible when clamped. Example: close 40, handle 40, text 120 gives
                // foldWidth 200. A width of 180 shows the link button, and 250 shows the text.
                if (getLeft() + width > getParentRect().width()) {
                    params.width = getParentRect().width() - getLeft();
                } else if (width < minWidth) {
                    params.width = minWidth;
                } else {
                    params.width = width;
                    if (width <= foldWidth) {
                        textView.setVisibility(GONE);
                        linkButton.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        linkButton.setVisibility(View.GONE);
                    }
                }

                // Height follows the same rule: capped at the parent's bottom edge, with minHeight
                // as the floor.
                if (getTop() + height > getParentRect().height()) {
                    params.height = getParentRect().height() - getTop();
                } else if (height < minHeight) {
                    params.height = minHeight;
                } else {
                    params.height = height;
                }

                // Writing the params back triggers a relayout; nothing on screen changes without
                // it.
                setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                // 缩放结束后
                if (listener != null) {
                    // After resizing ends, the listener is told the area is selected again.
                    listener.onSectionSelected(this);
                }
                downX = 0;
                downY = 0;
                break;
        }
    }

    //处理拖动事件
    private void handleDragTouch(MotionEvent event) {
        FrameLayout.LayoutParams params;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag also starts by blocking parent interception and reporting the area as
                // unselected.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onSectionUnselected(this);
                }

                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (event.getX() - downX);
                int offsetY = (int) (event.getY() - downY);

                // The event position is relative to this view, and the view moves with the finger.
                // So the offset stays the distance from the original press point, and the area
                // tracks the finger.
                int left = getLeft() + offsetX;
                int top = getTop() + offsetY;
                params = (FrameLayout.LayoutParams) getLayoutParams();

                // Each margin is clamped so the whole area stays inside the parent. Example:
                // parent width 1000 and area width 300 allow a leftMargin from 0 to 700.
                if (left < 0) {
                    params.leftMargin = 0;
                } else if (getWidth() + left > getParentRect().width()) {
                    params.leftMargin = getParentRect().width() - getWidth();
                } else {
                    params.leftMargin = left;
                }

                if (top < 0) {
                    params.topMargin = 0;
                } else if (getHeight() + top > getParentRect().height()) {
                    params.topMargin = getParentRect().height() - getHeight();
                } else {
                    params.topMargin = top;
                }
                setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onSectionSelected(this);
                }
                downX = 0;
                downY = 0;
                break;
        }
    }

    /**
     * The getLayoutParams casts and this cast require the area to sit directly in a ViewGroup
     * whose layout params are FrameLayout.LayoutParams. Only the width and height of this rect are
     * used.
     */
    private Rect getParentRect() {
        if (parentRect == null) {
            ViewGroup parent = (ViewGroup) getParent();
            parentRect = new Rect();
            parentRect.left = parent.getLeft();
            parentRect.top = parent.getTop();
            parentRect.right = parent.getRight();
            parentRect.bottom = parent.getBottom();
        }
        return parentRect;
    }

    public void setAreaInfo(DecorateSectionInfo areaInfo) {
        // A null argument is ignored and the previous info is kept.
        if (areaInfo == null) {
            return;
        }
        this.areaInfo = areaInfo;
        // An empty or null link type shows the add-link prompt on both the text and the compact
        // button. Any other value shows the link-added style.
        if (TextUtils.isEmpty(this.areaInfo.getLinktype())) {
            textView.setText(R.string.shopdec_hot_area_click_add_link);
            textView.setBackgroundResource(R.drawable.shopdec_link_not_added_bg);
            linkButton.setBackgroundResource(R.drawable.shopdec_link_not_added_bg);
        } else {
            textView.setText(R.string.shopdec_hot_area_link_added);
            textView.setBackgroundResource(R.drawable.shopdec_link_added_bg);
            linkButton.setBackgroundResource(R.drawable.shopdec_link_added_bg);
        }
    }

    public DecorateSectionInfo getAreaInfo() {
        if (areaInfo == null) {
            areaInfo = new DecorateSectionInfo();
        }

        // Bounds become fractions of the parent size. Example: parent 1000x500 with area 250,100
        // to 750,300 gives tx 0.25, ty 0.2, bx 0.75, by 0.6.
        float tx = getLeft() / (float) getParentRect().width();
        float ty = getTop() / (float) getParentRect().height();
        float bx = getRight() / (float) getParentRect().width();
        float by = getBottom() / (float) getParentRect().height();

        // These setters overwrite the held object, so the returned instance is the same one set
        // earlier, now carrying the current position.
        areaInfo.setTx(tx);
        areaInfo.setTy(ty);
        areaInfo.setBx(bx);
        areaInfo.setBy(by);

        return areaInfo;
    }
}
