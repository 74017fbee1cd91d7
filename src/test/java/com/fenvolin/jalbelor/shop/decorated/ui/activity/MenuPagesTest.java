/*
 * Tests two activities. EditModuleMenuActivity loads a menu from Backend's "menus" by menuId, then
 * edits and saves it. EditModuleMenuItemActivity edits one item and returns it as a MenuData
 * parcel in "menuItem". The static helpers tap, idle and dialog click by visible text and drain
 * the main looper, so every assertion sees the state after the click's queued work.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.MenuData;
import com.fenvolin.jalbelor.shop.decorated.view.MenuItemView;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    @Before
    public void reset() {
        Backend.reset();
    }

    /**
     * Runs everything queued on the main looper, such as loads and saves posted by the activity.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first shown view with the text (or its clickable parent). */
    static boolean tap(View v, String text) {
        // A hidden view ends the search of its whole subtree, so a hidden view with the same text
        // is never clicked. contentEquals compares styled text by its characters. When the
        // matching TextView is not clickable, the click goes to its nearest clickable ancestor.
        // Returns false when nothing matches, and tests assert on that.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            idle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Decor view of the dialog shown last; it throws if no dialog has been shown.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The looper is drained after setup so the menu load has finished before the test reads the
     * layout.
     */
    private EditModuleMenuActivity openMenu(String menuId) {
        EditModuleMenuActivity a = Robolectric.buildActivity(EditModuleMenuActivity.class,
                new Intent().putExtra("menuId", menuId)).setup().get();
        idle();
        return a;
    }

    private EditModuleMenuItemActivity openItem(Intent intent) {
        EditModuleMenuItemActivity a = Robolectric.buildActivity(EditModuleMenuItemActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void menuPageTellsToUseThePcLoadsTheMenuAndSavesIt() {
        // A TextAlertDialog shows on open. The bar has 4 children and child 1 is 首页. Clicking
        // child 3 selects the item stored at menuDatas index 2, whose sub layout has 3 children
        // against 2 saved sub entries. 完成 writes the new title to Backend and starts
        // EditMenuSuccessActivity for a result.
        EditModuleMenuActivity a = openMenu("1001");
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TextAlertDialog && d.isShowing()));
        LinearLayout bar = a.findViewById(R.id.menu_item_layout);
        assertEquals(4, bar.getChildCount());
        assertEquals("首页", ((MenuItemView) bar.getChildAt(1)).getMenuData().title);
        bar.getChildAt(3).performClick();
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.menu_sub_item_layout)).getChildCount());
        ((EditText) a.findViewById(R.id.item_name)).setText("关于");

        assertTrue(tap(a.getWindow().getDecorView(), "完成"));
        JSONObject saved = Backend.data().getJSONObject("menus").getJSONObject("1001");
        assertEquals("关于", saved.getJSONArray("menuDatas").getJSONObject(2).getString("title"));
        assertEquals(2, saved.getJSONArray("menuDatas").getJSONObject(2).getJSONArray("subMenuData").size());
        assertEquals(EditMenuSuccessActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void menuPageSwitchAndItsRules() {
        EditModuleMenuActivity a = openMenu("1001");
        // Confirming the switch dialog stores menuStatus "1" and shows the disabled area.
        a.findViewById(R.id.menu_switch_view).performClick();
        assertTrue(tap(dialog(), "确定"));
        assertEquals("1", Backend.data().getJSONObject("menus").getJSONObject("1001").getString("menuStatus"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu_disabled_view_area).getVisibility());

        // Menu 1002 shows only 2 bar children. Saving it after the switch is refused with the
        // at-least-one-menu toast. Menu 999 is missing, so content_view is GONE.
        EditModuleMenuActivity empty = openMenu("1002");
        assertEquals(2, ((ViewGroup) empty.findViewById(R.id.menu_item_layout)).getChildCount());
        empty.findViewById(R.id.menu_switch_view).performClick();
        assertTrue(tap(empty.getWindow().getDecorView(), "完成"));
        assertEquals("请至少添加一个菜单", ShadowToast.getTextOfLatestToast());

        EditModuleMenuActivity missing = openMenu("999");
        assertEquals(View.GONE, missing.findViewById(R.id.content_view).getVisibility());
    }

    @Test
    public void itemEditorReturnsAFixedLinkItem() {
        // favoriteShop true disables the favorite-shop option. The contact-seller choice returns
        // linkType "6" with the typed title.
        EditModuleMenuItemActivity a = openItem(new Intent().putExtra("isEditSubItem", false).putExtra("favoriteShop", true));
        assertFalse(a.findViewById(R.id.favorite_shop_view).isEnabled());
        ((EditText) a.findViewById(R.id.menu_name_edit)).setText("联系我们");
        a.findViewById(R.id.contact_seller_view).performClick();
        assertTrue(tap(a.getWindow().getDecorView(), "完成"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        MenuData item = shadowOf(a).getResultIntent().getParcelableExtra("menuItem");
        assertEquals("联系我们", item.title);
        assertEquals("6", item.linkType);
    }

    @Test
    public void itemEditorTakesACustomLinkFromThePicker() {
        // The custom link picker is opened for a result. Its reply comes back through
        // BoostbusStandIn.deliver from an activity built on the picker intent, and the item then
        // returns linkType "18" with the picked url.
        EditModuleMenuItemActivity a = openItem(new Intent().putExtra("isEditSubItem", true));
        ((EditText) a.findViewById(R.id.menu_name_edit)).setText("会员中心");
        a.findViewById(R.id.custom_content_view).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("SDCommonLinkDialogActivity", picker.getAction());
        BoostbusStandIn.deliver(Robolectric.buildActivity(Activity.class, picker).get(), Activity.RESULT_OK,
                new Intent().putExtra("methodType", "direct").putExtra("linkType", "18").putExtra("isCancel", false)
                        .putExtra("data", "https://h5.storefront.example/m/member?shopId=1688"));
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.link_layout).getVisibility());
        assertTrue(tap(a.getWindow().getDecorView(), "完成"));
        MenuData item = shadowOf(a).getResultIntent().getParcelableExtra("menuItem");
        assertEquals("18", item.linkType);
        assertEquals("https://h5.storefront.example/m/member?shopId=1688", item.url);
    }

    @Test
    public void cancellingTheEditOfACustomLinkKeepsIt() {
        // An existing item with a custom link opens the picker from the link row nested inside
        // link_layout. The picker replies with isCancel true, then a cancelled result arrives for
        // request 18. The custom radio stays checked, and the item returns its old linkType and
        // url.
        MenuData data = new MenuData();
        data.title = "会员";
        data.linkType = "18";
        data.url = "https://h5.storefront.example/m/member?shopId=1688";
        EditModuleMenuItemActivity a = openItem(new Intent().putExtra("isEditSubItem", true).putExtra("itemData", data));
        ((ViewGroup) a.findViewById(R.id.link_layout)).getChildAt(0).findViewById(R.id.link_layout).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        BoostbusStandIn.deliver(Robolectric.buildActivity(Activity.class, picker).get(), Activity.RESULT_OK,
                new Intent().putExtra("isCancel", true));
        idle();
        BoostbusStandIn.onActivityResult(a, 18, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) a.findViewById(R.id.custom_content_rb)).isChecked());
        assertTrue(tap(a.getWindow().getDecorView(), "完成"));
        MenuData item = shadowOf(a).getResultIntent().getParcelableExtra("menuItem");
        assertEquals("18", item.linkType);
        assertEquals(data.url, item.url);
    }

    @Test
    public void itemEditorDoneChecksAndByteLimit() {
        // A top-level name keeps 4 of 5 Chinese characters, with a toast, but 8 of 10 Latin
        // letters. That fits a limit of 8 units where each Chinese character counts as two. A sub
        // item keeps 8 Chinese characters out of 9 and has a hint.
        EditModuleMenuItemActivity a = openItem(new Intent());
        EditText name = a.findViewById(R.id.menu_name_edit);
        name.setText("一二三四五");
        assertEquals("一二三四", name.getText().toString());
        assertEquals("最多只能输入4个字", ShadowToast.getTextOfLatestToast());
        name.setText("abcdefghij");
        assertEquals("abcdefgh", name.getText().toString());

        // A blank name and a name without a link both get the same toast, and the editor stays
        // open. The toast is reset between the two attempts so the second check sees a new toast.
        name.setText("  ");
        tap(a.getWindow().getDecorView(), "完成");
        assertEquals("菜单名称和链接不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("店铺");
        ShadowToast.reset();
        tap(a.getWindow().getDecorView(), "完成");
        assertEquals("菜单名称和链接不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        EditText sub = openItem(new Intent().putExtra("isEditSubItem", true)).findViewById(R.id.menu_name_edit);
        sub.setText("一二三四五六七八九");
        assertEquals("一二三四五六七八", sub.getText().toString());
        assertNotNull(sub.getHint());
    }
}
