/*
 * Drives EditModuleRecGoodsActivity under Robolectric through paging, row edits, pickers and the
 * 完成 button. Each test checks the result intent and the "itemCates" entries that Backend ends up
 * holding. Every test begins with open, which builds the activity from a module JSON and a config
 * extra, drains the main looper so queued loads finish, and lays out the list. Helpers measure and
 * lay out the RecyclerView again before each view-holder lookup, because rows only exist after a
 * layout pass. reset runs before each test so Backend state and BoostbusStandIn.OPENED entries
 * don't carry over between tests.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.SectionRecGoodsAdapter;
import com.fenvolin.jalbelor.shop.decorated.view.LoadMoreFooterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditModuleRecGoodsActivityTest {
    /**
     * Set by open; tests that call open twice replace it, so every helper afterwards acts on the
     * newest activity.
     */
    private EditModuleRecGoodsActivity activity;

    @Before
    public void reset() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    /**
     * limit becomes categoryProductLimit in the config, and selectedCategories is always the
     * string "[101]", which is what the category picker later receives. idle runs before list so
     * that the first page is in the adapter when rows are bound.
     */
    private void open(String data, int limit) {
        Intent intent = new Intent().putExtra("data", data)
                .putExtra("config", "{\"recommendGoods\":{\"categoryProductLimit\":" + limit + ",\"selectedCategories\":\"[101]\"}}");
        activity = Robolectric.buildActivity(EditModuleRecGoodsActivity.class, intent).setup().get();
        idle();
        list();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures at exactly 1080x1920 and lays out, which binds the visible rows. It is called again
     * after every scroll or data change, because findViewHolderForAdapterPosition sees only bound
     * rows.
     */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Scrolls to the last adapter position and lays out, so the final row gets bound. The tests
     * rely on this to fetch the next page: the count goes from 20 to 22 after one call. The looper
     * is then drained so the page arrives, and the list is laid out once more to bind the new
     * rows.
     */
    private RecyclerView toEnd() {
        RecyclerView list = list();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list();
        idle();
        return list();
    }

    private SectionRecGoodsAdapter adapter() {
        return (SectionRecGoodsAdapter) list().getAdapter();
    }

    /**
     * index counts data rows, but the adapter position is index + 1, so data row 0 sits at
     * position 1. Scrolling, measuring and laying out first binds the row; otherwise the
     * view-holder lookup returns null and the click fails with a NullPointerException.
     */
    private void tapRow(int index, int id) {
        RecyclerView list = list();
        list.scrollToPosition(index + 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null.
     * Callers click the result directly, so a missing view fails the test with a
     * NullPointerException. GoodsListStyleActivitiesTest reuses it.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches from the decor view, so a 完成 view outside the content layout is found too.
     */
    private void done() {
        withText(activity.getWindow().getDecorView(), "完成").performClick();
        idle();
    }

    /**
     * Fails unless the activity set RESULT_OK, then parses the "data" extra as the returned module
     * JSON.
     */
    private JSONObject result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    /**
     * Returns the first page opened with this alias, and fails with an AssertionError if there is
     * none.
     */
    private BoostbusStandIn.Page opened(String alias) {
        for (BoostbusStandIn.Page page : BoostbusStandIn.OPENED) {
            if (page.alias.equals(alias)) {
                return page;
            }
        }
        throw new AssertionError("not opened: " + alias);
    }

    /**
     * Returns the JSON text of item_ids for cate_id, or null when Backend has no such entry.
     * Comparing text lets tests check order with startsWith and endsWith.
     */
    private static String cateItems(String cateId) {
        for (Object o : Backend.data().getJSONArray("itemCates")) {
            if (cateId.equals(((JSONObject) o).getString("cate_id"))) {
                return ((JSONObject) o).getJSONArray("item_ids").toJSONString();
            }
        }
        return null;
    }

    @Test
    public void categoryGoodsLoadPageByPageAndChangesAreSavedOnDone() {
        // limit 0 is passed as categoryProductLimit. The first page brings 20 goods and one more
        // load brings 22. The second toEnd leaves the count label at 22 and the tip in the footer
        // visible.
        open("{\"type\":\"5\",\"section_id\":\"502\",\"cate_id\":\"101\",\"title\":\"新品上架\",\"sort_num\":\"1\"}", 0);
        assertEquals(20, adapter().getDataCount());
        toEnd();
        assertEquals(22, adapter().getDataCount());
        toEnd();
        assertEquals("22件商品", ((TextView) activity.findViewById(R.id.cates_num)).getText().toString());
        View footer = (View) activity.findViewById(R.id.cates_all).getParent();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.ll_punish_tips).getVisibility());
        // Removing row 0 drops 1001 and leaves 1002, 1003, 1004, 1005. Row 3 is then 1005, and
        // shifting it up gives 1002, 1003, 1005, 1004, the prefix checked below. content has 22 -
        // 1 = 21 entries.
        tapRow(0, R.id.goods_remove);
        tapRow(3, R.id.goods_shift_up);
        done();
        JSONObject module = result();
        assertEquals("101", module.getString("cate_id"));
        assertEquals("1", module.getString("sort_num"));
        assertEquals("502", module.getString("section_id"));
        assertEquals(21, module.getJSONArray("content").size());
        assertTrue(cateItems("101").startsWith("[\"1002\",\"1003\",\"1005\",\"1004\""));
        assertFalse(cateItems("101").contains("1001"));
    }

    @Test
    public void sortingBeforeAllPagesAreLoadedKeepsTheGoodsNotLoaded() {
        // Only the first 20 goods are loaded. Shifting row 3 (1004) up gives 1001, 1002, 1004,
        // 1003, 1005. 1021 and 1022 were never loaded, yet they still end the saved list, after
        // the loaded goods.
        open("{\"type\":\"5\",\"cate_id\":\"101\",\"title\":\"新品上架\",\"sort_num\":\"1\"}", 0);
        assertEquals(20, adapter().getDataCount());
        tapRow(3, R.id.goods_shift_up);
        done();
        String ids = cateItems("101");
        assertTrue(ids.startsWith("[\"1001\",\"1002\",\"1004\",\"1003\",\"1005\""));
        assertTrue(ids.endsWith("\"1020\",\"1021\",\"1022\"]"));
    }

    @Test
    public void pagingStopsAfterAnEmptyPageAndAnUnknownCategoryLoadsNothing() {
        // Category 102 has 3 goods. The next page brings nothing, so the footer disables loading
        // and the count stays 3. Category 999 loads nothing, and opening alone sets no result.
        open("{\"type\":\"5\",\"cate_id\":\"102\",\"title\":\"热销推荐\"}", 0);
        assertEquals(3, adapter().getDataCount());
        toEnd();
        RecyclerView list = list();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.findViewHolderForAdapterPosition(adapter().getItemCount() - 1).itemView;
        assertTrue(footer.isLoadMoreDisabled());
        assertEquals(3, adapter().getDataCount());
        open("{\"type\":\"5\",\"cate_id\":\"999\",\"title\":\"无\"}", 0);
        assertEquals(0, adapter().getDataCount());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void pickedGoodsStopAtTheLimit() {
        // The picker hands back three goods, but limit 2 keeps only the first two, so 1002 is at
        // index 1. OPENED is cleared before the second click, so the isEmpty check covers only
        // that click, which shows the limit toast instead of a picker. section_id "501" is absent
        // from the input module and present in the result.
        open("{\"type\":\"5\",\"content\":[]}", 2);
        activity.findViewById(R.id.add_goods).performClick();
        BoostbusStandIn.Page picker = opened("GMSelectGoodsPage");
        assertEquals("1", picker.extras.getString("select_mode"));
        BoostbusStandIn.handIn(picker, Activity.RESULT_OK, new Intent().putExtra("data",
                "[{\"itemID\":\"1001\",\"itemName\":\"杯\",\"price\":\"19.00\"},{\"itemID\":\"1002\",\"itemName\":\"碗\",\"price\":\"9.00\"},"
                        + "{\"itemID\":\"1003\",\"itemName\":\"盘\",\"price\":\"5.00\"}]"));
        idle();
        assertEquals(2, adapter().getDataCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_item_view).getVisibility());
        BoostbusStandIn.OPENED.clear();
        activity.findViewById(R.id.add_item_view).performClick();
        assertEquals("最多只能添加2个商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BoostbusStandIn.OPENED.isEmpty());
        done();
        JSONObject module = result();
        assertEquals("501", module.getString("section_id"));
        assertEquals(2, module.getJSONArray("content").size());
        assertEquals("1002", module.getJSONArray("content").getJSONObject(1).getString("id"));
    }

    @Test
    public void unclassifiedAndRecommendModulesShowTheirDescriptionAndNeedNoGoods() {
        // cate_id "0" hides add_goods, shows the description, and is accepted on 完成 with no goods
        // and no sync_cate. recommend "true" comes back as "1".
        open("{\"type\":\"5\",\"cate_id\":\"0\"}", 0);
        assertEquals("未分类商品", ((TextView) activity.findViewById(R.id.desc_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.add_goods).getVisibility());
        done();
        assertNull(result().getString("sync_cate"));
        open("{\"type\":\"5\",\"recommend\":\"true\"}", 0);
        assertEquals("智能推荐商品", ((TextView) activity.findViewById(R.id.desc_text)).getText().toString());
        done();
        assertEquals("1", result().getString("recommend"));
    }

    @Test
    public void anEmptyListIsRefusedOnDone() {
        // A module with no goods and no category is refused: no result is set and the activity
        // keeps running.
        open("{\"type\":\"5\"}", 0);
        done();
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchingCategoryDropsTheOldCategorysChanges() {
        // Removing row 2 drops 1003 from category 101. The picker receives "[101]" and returns
        // category 102. After the switch, 102's three goods are saved as they are, and 101 still
        // contains 1003, so the removal was never written.
        open("{\"type\":\"5\",\"cate_id\":\"101\",\"title\":\"新品上架\",\"sort_num\":\"1\"}", 0);
        tapRow(2, R.id.goods_remove);
        toEnd();
        toEnd();
        activity.findViewById(R.id.cates_change).performClick();
        BoostbusStandIn.Page picker = opened("GMSelectLevelCategoryPage");
        assertEquals("[101]", picker.extras.getString("selectedCategories"));
        BoostbusStandIn.handIn(picker, Activity.RESULT_OK, new Intent().putExtra("data",
                "{\"cate_id\":\"102\",\"cate_name\":\"热销推荐\",\"sort_num\":\"2\"}"));
        idle();
        assertEquals(3, adapter().getDataCount());
        done();
        assertEquals("102", result().getString("cate_id"));
        assertEquals("[\"1003\",\"1007\",\"1011\"]", cateItems("102"));
        assertTrue(cateItems("101").contains("1003"));
    }
}
