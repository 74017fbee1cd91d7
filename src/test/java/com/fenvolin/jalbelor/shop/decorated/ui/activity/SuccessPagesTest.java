/*
 * Robolectric tests for the two success pages shown after saving. They cover copying the shop link
 * or description through a choice dialog, sharing to moments, and the result each exit button
 * sets. The dialog lookup and tapping by text come from MenuPagesTest, and shares and opened
 * router pages are recorded in lists that are emptied before each test.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static com.fenvolin.jalbelor.shop.decorated.ui.activity.MenuPagesTest.dialog;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.MenuPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.share.api.ShareServiceStandIn;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.shop.decorated.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuccessPagesTest {
    private static final String SHOP = "https://shop.backend.local/1688";

    @Before
    public void reset() {
        Backend.reset();
        ShareServiceStandIn.SHARED.clear();
        BoostbusStandIn.OPENED.clear();
    }

    /**
     * Reads the first item of the primary clip; if nothing was copied the clip is null and the
     * test fails here.
     */
    private static String clip(Activity a) {
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void menuSavedPageCopiesAndShares() {
        EditMenuSuccessActivity a = Robolectric.setupActivity(EditMenuSuccessActivity.class);
        a.findViewById(R.id.copy_link).performClick();
        assertTrue(tap(dialog(), "复制店铺描述和链接"));
        // The menu page copies the shop name, a newline, and the link with both wfr=copy and
        // ifr=shopdetail appended.
        assertEquals("小林手作杂货铺\n" + SHOP + "?wfr=copy&ifr=shopdetail", clip(a));
        assertEquals("店铺描述和链接已复制", ShadowToast.getTextOfLatestToast());

        assertTrue(tap(a.getWindow().getDecorView(), "朋友圈"));
        // Checks the second recorded share, which must be a moment share titled with the shop name
        // and its note.
        assertEquals(ShareType.MOMENT, ShareServiceStandIn.SHARED.get(1).getShareType());
        assertEquals("小林手作杂货铺，欢迎光临，满99包邮", ShareServiceStandIn.SHARED.get(1).getTitle());

        a.findViewById(R.id.continue_edit).performClick();
        // Continue editing closes the page with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void decoratedPageCopiesPreviewsAndContinues() {
        DecorateShopSuccessActivity a = Robolectric.setupActivity(DecorateShopSuccessActivity.class);
        a.findViewById(R.id.shop_copy).performClick();
        assertTrue(tap(dialog(), "复制店铺链接"));
        assertEquals(SHOP + "?wfr=copy", clip(a));
        a.findViewById(R.id.shop_copy).performClick();
        assertTrue(tap(dialog(), "复制店铺描述"));
        assertEquals("小林手作杂货铺", clip(a));

        a.findViewById(R.id.shop_preview).performClick();
        BoostbusStandIn.Page web = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        // Preview opens a router page whose url extra is the bare shop link, without the copy
        // query.
        assertEquals(SHOP, web.extras.getString("url"));

        a.findViewById(R.id.shop_decorate).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default passed is true, so this holds only if the page really put isFinished to
        // false.
        assertEquals(false, shadowOf(a).getResultIntent().getBooleanExtra("isFinished", true));
    }
}
