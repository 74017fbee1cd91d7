/*
 * Tests two display-settings screens under Robolectric. EditGoodsListStyleActivity reads a module
 * from the "data" extra, opens GoodsDisplayStyleActivity for its ordering rule, and returns the
 * edited module on 完成. GoodsDisplayStyleActivity saves the chosen mode to Backend and to
 * ShopManagerService, then finishes with RESULT_OK. Before each test, Backend is reset and
 * updateShopInfo is called on ShopManagerService (looked up through Framework), so the service's
 * getShowByClass check runs after that reset.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodsListStyleActivitiesTest {

    @Before
    public void reset() {
        Backend.reset();
        ((IShopManagerService) Framework.service("ShopManagerService")).updateShopInfo();
    }

    @Test
    public void goodsListStyleShowsTheModuleAndReturnsItOnDone() {
        // show_cart_btn comes in as "true" but leaves as "1". show and show_item_name start at
        // "0", and each flips to "1" after one click on show_all_list or display_goods_name.
        Intent intent = new Intent().putExtra("data", "{\"section_id\":\"5\",\"show_item_name\":\"0\",\"show_cart_btn\":\"true\",\"show\":\"0\"}");
        EditGoodsListStyleActivity activity = Robolectric.buildActivity(EditGoodsListStyleActivity.class, intent).setup().get();
        assertEquals("按上架时间展示", ((TextView) activity.findViewById(R.id.order_by_rule_text)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.display_cart_button_cb)).isChecked());
        activity.findViewById(R.id.order_by_rule).performClick();
        // The ordering rule opens GoodsDisplayStyleActivity for a result, passing the current show
        // value as status.
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoodsDisplayStyleActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("0", order.intent.getStringExtra("status"));
        activity.findViewById(R.id.show_all_list).performClick();
        activity.findViewById(R.id.display_goods_name).performClick();
        EditModuleRecGoodsActivityTest.withText(activity.getWindow().getDecorView(), "完成").performClick();
        JSONObject module = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals("5", module.getString("section_id"));
        assertEquals("1", module.getString("show"));
        assertEquals("1", module.getString("show_item_name"));
        assertEquals("1", module.getString("show_cart_btn"));
    }

    @Test
    public void choosingADisplayModeSavesItToTheShop() {
        // status "0" leaves seton_checkbox checked. Tapping the category layout stores
        // show_by_class "1" both in Backend's shop and in ShopManagerService's shop info. The
        // looper is drained first so the save completes, and only then do RESULT_OK and finishing
        // apply.
        GoodsDisplayStyleActivity activity = Robolectric.buildActivity(GoodsDisplayStyleActivity.class,
                new Intent("SDShowGoodsByClassPage").putExtra("status", "0")).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.seton_checkbox)).isChecked());
        activity.findViewById(R.id.cate_checkbox_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Backend.data().getJSONObject("shop").getString("show_by_class"));
        assertEquals("1", ((IShopManagerService) Framework.service("ShopManagerService")).getShopInfo().getShowByClass());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
