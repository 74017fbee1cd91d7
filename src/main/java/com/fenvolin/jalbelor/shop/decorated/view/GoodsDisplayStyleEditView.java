/*
 * Lets a shop editor pick one of three goods display styles by paging through previews in a
 * ViewPager, toggle whether goods names and cart buttons show, and edit a list name. Callers load
 * saved values through setStyle, setDisplayGoodsName, setDisplayCartButton and setListName. These
 * record each value as a baseline and push it into the widgets. The getters read the live widgets,
 * and isModified compares the two. Page changes relabel the current style and show or hide the
 * arrows, and checkbox changes are pushed to every preview page so all previews match.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.PunishTipsText;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

public class GoodsDisplayStyleEditView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public GoodsDisplayStyleEditView(Context context, int displayMode) {
        super(context);
        this.displayMode = displayMode;
        initView(context);
    }


    private GoodsDisplayStyleAdapter adapter;
    private TextView styleNameText;
    private ViewPager viewPager;
    private View arrowLeft;
    private View arrowRight;
    private CheckBox goodsNameCheckBox;
    private CheckBox cartButtonCheckBox;
    private View listNameView;
    private EditText listNameEdit;
    private PunishTipsText punishTipsText;

    /**
     * Baseline values recorded only by the setters; isModified compares them with the live widget
     * state, so user interaction never changes them.
     */
    private int style;
    private boolean displayGoodsName;
    private boolean displayCartButton;
    private String listName = "";
    private int displayMode;

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.shopdec_goods_display_style_edit_view, this);
        styleNameText = findViewById(R.id.current_style);
        viewPager = findViewById(R.id.viewpager);
        ViewGroup.LayoutParams vpParams =  viewPager.getLayoutParams();
        // Pager height is 60% of the screen width, rounded to nearest by adding 0.5 before the int
        // cast; e.g. a 1081 px wide screen gives 648.6 + 0.5 = 649.1, so 649 px.
        vpParams.height = (int)(0.5F + WDDeviceUtils.getScreenWidth(Framework.appContext()) *  0.6F);
        viewPager.setLayoutParams(vpParams);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowRight = findViewById(R.id.arrow_right);
        goodsNameCheckBox = findViewById(R.id.display_goods_name_cb);
        cartButtonCheckBox = findViewById(R.id.display_cart_button_cb);
        listNameView = findViewById(R.id.list_name_view);
        listNameEdit = findViewById(R.id.list_name);
        listNameEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        punishTipsText = findViewById(R.id.ll_punish_tips);

        // Registered before the adapter and the first setCurrentItem, so the move to page 1
        // reaches onPageSelected, which sets the arrows and style label for the starting page.
        viewPager.setOnPageChangeListener(this);
        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        goodsNameCheckBox.setOnCheckedChangeListener(this);
        cartButtonCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.display_goods_name).setOnClickListener(this);
        findViewById(R.id.display_cart_button).setOnClickListener(this);

        // Pages are built in style order, so pager positions 0, 1 and 2 hold styles 1, 2 and 3;
        // setStyle and onPageSelected both rely on this mapping.
        List<GoodsDisplayStyleView> views = new ArrayList<>();
        views.add(new GoodsDisplayStyleView(context, 1));
        views.add(new GoodsDisplayStyleView(context, 2));
        views.add(new GoodsDisplayStyleView(context, 3));
        adapter = new GoodsDisplayStyleAdapter(views);
		viewPager.setAdapter(adapter);
        // Starts on the middle page (style 2) until a caller applies a saved style with setStyle.
        viewPager.setCurrentItem(1);
    }

    /**
     * An unknown code formats an empty name into the current-style text rather than failing.
     */
    private void setCurrentStyleName(int style) {
        String name = "";
        switch (style) {
            case 1:
                name = getContext().getString(R.string.shopdec_rec_two_columns);
                break;
            case 3:
                name = getContext().getString(R.string.shopdec_rec_detail_list);
                break;
            case 2:
                name = getContext().getString(R.string.shopdec_rec_big_image);
                break;
            default:
                break;
        }
        styleNameText.setText(getContext().getString(R.string.shopdec_current_style, name));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void hideListName() {
        listNameView.setVisibility(View.GONE);
    }
    public void showListName() {
        listNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the baseline for isModified and animates the pager to the matching page; an
     * unrecognized code still becomes the baseline but leaves the pager where it is.
     */
    public void setStyle(int style) {
        this.style = style;
        setCurrentStyleName(style);
        switch (style) {
            case 1:
                viewPager.setCurrentItem(0, true);
                break;
            case 2:
                viewPager.setCurrentItem(1, true);
                break;
            case 3:
                viewPager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

    public void setPunishTipsTextStatus(int visibility) {
        punishTipsText.setVisibility(visibility);
    }

    /**
     * Reads the live pager page, not the baseline field, and falls back to 1 when the page is
     * missing or reports 0. Because it never returns 0 and the field starts at 0, isModified is
     * true until setStyle has been called.
     */
    public int getStyle() {
        int position = viewPager.getCurrentItem();
        GoodsDisplayStyleView view = adapter.getStyleView(position);
        int style = view == null ? 0 : view.getStyle();
        style = style == 0 ? 1 : style;
        return style;
    }

    /**
     * setChecked fires onCheckedChanged only when the state actually changes, and that callback
     * updates goods name visibility on every preview page.
     */
    public void setDisplayGoodsName(boolean check) {
        this.displayGoodsName = check;
        goodsNameCheckBox.setChecked(check);
    }

    public boolean isGoodsNameChecked() {
        return goodsNameCheckBox.isChecked();
    }

    public void setDisplayCartButton(boolean check) {
        this.displayCartButton = check;
        cartButtonCheckBox.setChecked(check);
    }

    public boolean isCartButtonChecked() {
        return cartButtonCheckBox.isChecked();
    }

    /**
     * A null name is stored as an empty baseline, and setText(null) leaves the field empty, so
     * getListName returns "" and isListNameChanged reports false.
     */
    public void setListName(String name) {
        if (name == null) {
            listName = "";
        } else {
            listName = name;
        }
        listNameEdit.setText(name);
    }

    public String getListName() {
        return listNameEdit.getText().toString();
    }

    public boolean isListNameChanged() {
        String name = getListName();
        return !name.equals(listName);
    }

    /**
     * True when any live value differs from its baseline; e.g. baseline style 2 with the pager
     * swiped to the first page gives getStyle 1, so this returns true even if nothing else
     * changed.
     */
    public boolean isModified() {
        return style != getStyle() ||
                displayGoodsName != isGoodsNameChecked() ||
                displayCartButton != isCartButtonChecked() ||
                !getListName().equals(listName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left arrow steps back only when not on the first page, and the right arrow below
        // stops at the last page, so neither leaves 0..count-1.
        if (id == R.id.arrow_left) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem > 0 && currentItem <= adapter.getCount() - 1) {
                viewPager.setCurrentItem(currentItem - 1, true);
            }
        } else if (id == R.id.arrow_right) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < adapter.getCount() - 1) {
                viewPager.setCurrentItem(currentItem + 1, true);
            }
        } else if (id == R.id.display_goods_name) {
            goodsNameCheckBox.setChecked(!goodsNameCheckBox.isChecked());
            if (displayMode == 1){
                if (goodsNameCheckBox.isChecked()){
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                            R.string.flurry_021558, null, null, new String[0]);
                }else {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED,
                            R.string.flurry_021559, null, null, new String[0]);
                }
            }
        } else if (id == R.id.display_cart_button) {
            cartButtonCheckBox.setChecked(!cartButtonCheckBox.isChecked());
            if (displayMode == 1) {
                if (cartButtonCheckBox.isChecked()) {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021560, null, null, new String[0]);
                } else {
                    SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021561, null, null, new String[0]);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is style 1 and the last position is style 3. Any position between is style 2,
        // which with three pages is position 1. Only the label and arrows change; the baseline
        // style field is left alone.
        int style = 1;
        if (position == 0) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
        } else if (position == adapter.getCount() - 1) {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.GONE);
            style = 3;
        } else {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
            style = 2;
        }
        setCurrentStyleName(style);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is applied to all preview pages, not just the visible one, so swiping after
        // a change shows consistent previews.
        int id = buttonView.getId();
        if (id == R.id.display_goods_name_cb) {
            int count = adapter.getCount();
            for (int i=0; i<count; i++) {
                GoodsDisplayStyleView view = adapter.getStyleView(i);
                if (view != null) {
                    view.setGoodsNameVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        } else if (id == R.id.display_cart_button_cb) {
            int count = adapter.getCount();
            for (int i=0; i<count; i++) {
                GoodsDisplayStyleView view = adapter.getStyleView(i);
                if (view != null) {
                    view.setCartButtonVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt page views. Each page's object is the view itself, so
     * isViewFromObject is an identity check, and destroyItem only detaches the view, which stays
     * in the list for reuse.
     */
    private static class GoodsDisplayStyleAdapter extends PagerAdapter {
        private List<GoodsDisplayStyleView> styleViews = new ArrayList<>();

        public GoodsDisplayStyleAdapter(List<GoodsDisplayStyleView> views) {
            // A null or empty list leaves the adapter with zero pages.
            if (views == null || views.isEmpty()) return;
            styleViews.clear();
            styleViews.addAll(views);
        }

        /**
         * Out-of-range positions give null, which getStyle and onCheckedChanged both check for.
         */
        public GoodsDisplayStyleView getStyleView(int position) {
            if (position >= 0 && position < styleViews.size()) {
                return styleViews.get(position);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return styleViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(styleViews.get(position));
            return styleViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(styleViews.get(position));
        }
    }
}
