/*
 * Editor for how a diary section is shown: a two-page ViewPager holds a horizontal preview (style
 * 1) and a list preview (style 2), with arrow buttons, a current-style caption and a list-name
 * field. The caller seeds a baseline with setStyle and setListName and later reads getStyle,
 * getListName and isHeaderChanged. Paging, whether by swipe, arrow click or setStyle, goes through
 * onPageSelected, which updates arrow visibility, the caption and the statistics log. The adapter
 * keeps the two prebuilt preview views and adds or removes them from the pager, so no page is ever
 * re-created.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

//微日记展示风格编辑视图
public class DiaryDisplayStyleEditView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView currentStyleText;
    private ViewPager viewPager;
    private View leftArrow;
    private View rightArrow;
    private EditText listNameEdit;

    private DiaryPagerAdapter adapter;

    /**
     * Baseline style from setStyle; it stays 0 until setStyle is called, and because getStyle
     * never returns 0, isHeaderChanged reports true until then.
     */
    private int style;
    /**
     * Baseline name from setListName, compared with the field's text in isHeaderChanged.
     */
    private String listName = "";



    public DiaryDisplayStyleEditView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.shopdec_dark_bg));
        inflate(context, R.layout.shopdec_diary_display_style_edit_view, this);

        currentStyleText = findViewById(R.id.current_style);
        viewPager = findViewById(R.id.viewpager);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Pager height is 55% of the screen width, rounded to nearest; a 1080 px wide screen gives
        // 1080 * 0.55 + 0.5 = 594.5, truncated to 594.
        lp.height = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) * 0.55f + 0.5f);
        viewPager.setLayoutParams(lp);

        leftArrow = findViewById(R.id.arrow_left);
        rightArrow = findViewById(R.id.arrow_right);
        listNameEdit = findViewById(R.id.list_name);
        listNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the name at 15 characters; pasting 20 shows the tip and keeps the first 15.
                // The delete fires this callback again, but then the length is 15 and nothing more
                // happens.
                if (s.length() > 15){
                    WDToastUtils.show(Framework.appContext(),
                            getContext().getString(R.string.shopdec_nav_name_limit_tip, 15));
                    s.delete(15, s.length());
                }
            }
        });

        viewPager.setOnPageChangeListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // Page index and style differ by one: page 0 holds style 1, page 1 holds style 2, which
        // setStyle, getStyle and onPageSelected all rely on.
        List<DiaryDisplayStyleView> list = new ArrayList<>();
        list.add(new DiaryDisplayStyleView(context, 1));
        list.add(new DiaryDisplayStyleView(context, 2));

        adapter = new DiaryPagerAdapter(list);
        viewPager.setAdapter(adapter);
        // The list preview (page 1) is the page shown before any setStyle call.
        viewPager.setCurrentItem(1);
    }

    //设置当前展示风格名称
    private void setCurrentStyleName(int style) {
        String styleName = "";
        // Any style other than 1 or 2 leaves the name empty, so the caption is formatted with an
        // empty string.
        switch (style){
            case 1:
                styleName = getContext().getString(R.string.shopdec_diary_horizontal);
                break;
            case 2:
                styleName = getContext().getString(R.string.shopdec_diary_list);
                break;
        }
        currentStyleText.setText(getContext().getString(R.string.shopdec_current_style, styleName));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    //设置展示风格
    public void setStyle(int style){
        // The style passed here is the baseline for isHeaderChanged. A value other than 1 or 2 leaves
        // the page where it is and shows an empty style name.
        this.style = style;
        setCurrentStyleName(style);
        switch (style){
            case 1:
                viewPager.setCurrentItem(0, true);
                break;
            case 2:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    //获取展示风格
    public int getStyle(){
        // Reads the style from the view on the current page, so page 1 yields 2. If no item is
        // found, 0 comes back and is replaced by 1, so the result is always 1 or 2.
        int currentItem = viewPager.getCurrentItem();
        DiaryDisplayStyleView item = adapter.getItem(currentItem);
        int style = item != null ? item.getStyle() : 0;
        return style != 0 ? style : 1;
    }

    //设置列表名称
    public void setListName(String name){
        // Null is stored as empty so that isHeaderChanged compares against the empty text the field
        // would hold.
        if (name == null) name = "";
        listName = name;
        listNameEdit.setText(name);
    }

    //获取列表名称
    public String getListName(){
        return listNameEdit.getText().toString();
    }

    public boolean isHeaderChanged(){
        // True if the page moved away from the setStyle baseline or the text differs from the
        // setListName baseline; equals is case-sensitive and compares untrimmed text.
        return style != getStyle()
                || !getListName().equals(listName);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrow_left){
            int item = viewPager.getCurrentItem();
            // With two pages, left moves only from page 1 to 0 and right only from 0 to 1; at
            // either end the click does nothing.
            if (item > 0 && item <= adapter.getCount() - 1){
                viewPager.setCurrentItem(item - 1, true);
            }
        }else if (id == R.id.arrow_right){
            int item = viewPager.getCurrentItem();
            if (item >= 0 && item < adapter.getCount() - 1){
                viewPager.setCurrentItem(item + 1, true);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the list style, and the arrow that would lead
        // off the end is hidden.
        int style = 2;
        if (position == 0){
            style = 1;
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);

            // Logs the selected style's display name as the event parameter, so a page change made
            // by setStyle is logged the same way as a swipe.
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021594, null, null,
                    new String[]{getContext().getString(R.string.shopdec_diary_horizontal)});
        }else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);

            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021594, null, null,
                    new String[]{getContext().getString(R.string.shopdec_diary_list)});
        }
        setCurrentStyleName(style);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private static class DiaryPagerAdapter extends PagerAdapter{

        private List<DiaryDisplayStyleView> items = new ArrayList<>();

        public DiaryPagerAdapter(List<DiaryDisplayStyleView> list){
            // A null or empty list leaves items empty, giving a count of 0 and getItem returning
            // null for every position.
            if (list != null && !list.isEmpty()){
                items.clear();
                items.addAll(list);
            }
        }

        public DiaryDisplayStyleView getItem(int position){
            if (position >= 0 && position < items.size()){
                return items.get(position);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view rather than inflating a new one, and returns that view as the
            // page key, which is why isViewFromObject can compare by identity.
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in items and is added again when the pager brings
            // the page back.
            container.removeView(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
