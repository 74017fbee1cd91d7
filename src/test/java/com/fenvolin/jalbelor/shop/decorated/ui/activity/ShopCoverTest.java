/*
 * Walks the shop cover flow through SelectShopCoverActivity, which chooses one of four cover
 * types, then SetShopCoverActivity and SelectShopCoverImgActivity. Each test checks the type and
 * module_url that Backend keeps under "shop_template". Robolectric records a started activity
 * instead of creating it, so next builds the page from the recorded intent, and handBack passes
 * the finished page's result code and intent back to its opener. Native graphics mode lets
 * Bitmap.compress write a real JPEG for the upload test.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCoverTest {

    @Before
    public void reset() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    /**
     * The shop_template object from Backend; tests also put values into it to set the starting
     * state before opening a page.
     */
    private static JSONObject template() {
        return Backend.data().getJSONObject("shop_template");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page the activity opened for a result, opened as the router does. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek leaves the intent queued, so a later handBack can take it with
        // getNextStartedActivityForResult; calling next twice without handBack would return the
        // same page.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Hands the finished page's result to its opener. */
    private static void handBack(Activity from, Activity page) {
        // The page must already be finishing, so only a result it actually set is handed back.
        assertTrue(page.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the given text,
     * ignoring case, and the first match is tapped. If nothing matches, get(0) throws.
     */
    private static void tapText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /**
     * Returns the index of the one cover item showing select_flag, or -1 if none does, and fails
     * if two items show it.
     */
    private static int selected(SelectShopCoverActivity chooser) {
        int selected = -1;
        int[] items = {R.id.cover_type_0, R.id.cover_type_1, R.id.cover_type_2, R.id.cover_type_3};
        for (int i = 0; i < items.length; i++) {
            if (chooser.findViewById(items[i]).findViewById(R.id.select_flag).getVisibility() == View.VISIBLE) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Taps cover_type_2 in a fresh chooser only to get the SetShopCoverActivity intent, then
     * overwrites coverType and coverUrl so a test can open settings with chosen starting values.
     */
    private static Intent settings(String coverType, String coverUrl) {
        SelectShopCoverActivity chooser = open(SelectShopCoverActivity.class, new Intent());
        tap(chooser.findViewById(R.id.cover_type_2));
        return shadowOf(chooser).getNextStartedActivityForResult().intent.putExtra("coverType", coverType)
                .putExtra("coverUrl", coverUrl);
    }

    @Test
    public void aTypeAndAnUploadedImageAreSavedAndReadBackByTheChooser() throws Exception {
        // The chooser starts on type 1. Choosing type 3 leads through settings and images to the
        // album, which is the first entry in OPENED. The album receives the path of a 360x360
        // JPEG, after which the images page finishes and is handed back.
        SelectShopCoverActivity chooser = open(SelectShopCoverActivity.class, new Intent());
        assertEquals(1, selected(chooser));
        tap(chooser.findViewById(R.id.cover_type_3));
        SetShopCoverActivity settings = next(chooser, SetShopCoverActivity.class);
        tap(settings.findViewById(R.id.modify_text_layout));
        SelectShopCoverImgActivity images = next(settings, SelectShopCoverImgActivity.class);
        tap(images.findViewById(R.id.upload_img_button));
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        BoostbusStandIn.Page album = BoostbusStandIn.OPENED.get(0);
        assertEquals("PistonAlbum", album.alias);
        BoostbusStandIn.handIn(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_paths", paths));
        shadowOf(Looper.getMainLooper()).idle();
        handBack(settings, images);
        // 完成 uploads the image, then stores type "3" and the upload's URL, whose file is not
        // empty. Both the chooser the result is handed to and a freshly opened chooser then show
        // type 3.
        tapText(settings, "完成");
        assertEquals("3", template().getString("type"));
        String url = template().getString("module_url");
        assertTrue(url.startsWith("https://img.backend.local/upload/"));
        assertTrue(Backend.fileOf(url).length() > 0);
        handBack(chooser, settings);
        assertEquals(3, selected(chooser));
        assertEquals(3, selected(open(SelectShopCoverActivity.class, new Intent())));
    }

    @Test
    public void noCoverIsSavedAtOnceAndALaterChoiceOfTheOldTypeIsSaved() {
        // Type 0 is saved straight from the chooser, with no settings page, and module_url stays
        // the same. Choosing type 1 again opens settings, and 完成 there stores "1".
        SelectShopCoverActivity chooser = open(SelectShopCoverActivity.class, new Intent());
        tap(chooser.findViewById(R.id.cover_type_0));
        assertEquals("0", template().getString("type"));
        assertEquals("https://img.backend.local/cover/c1.jpg", template().getString("module_url"));
        assertEquals(0, selected(chooser));
        tap(chooser.findViewById(R.id.cover_type_1));
        SetShopCoverActivity settings = next(chooser, SetShopCoverActivity.class);
        tapText(settings, "完成");
        assertEquals("1", template().getString("type"));
        handBack(chooser, settings);
        assertEquals(1, selected(chooser));
    }

    @Test
    public void anUnchangedCoverReturnsWithoutSaving() {
        // The page opens with type 1, while Backend already holds type 2. 完成 still finishes and
        // returns coverType "1", yet Backend stays at "2", so nothing was written.
        Intent intent = settings("1", "https://img.backend.local/cover/c1.jpg");
        template().put("type", "2");
        SetShopCoverActivity settings = open(SetShopCoverActivity.class, intent);
        tapText(settings, "完成");
        assertTrue(settings.isFinishing());
        assertEquals("1", shadowOf(settings).getResultIntent().getStringExtra("coverType"));
        assertEquals("2", template().getString("type"));
    }

    @Test
    public void anEmptyImageIsRefusedAndTheScreenStaysUsable() {
        // With an empty image in both Backend and the intent, 完成 shows a toast, ends loading,
        // keeps the page open and leaves type at "1".
        template().put("module_url", "");
        SetShopCoverActivity settings = open(SetShopCoverActivity.class, settings("2", ""));
        tapText(settings, "完成");
        assertEquals("请先选择封面图", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.getDecorViewDelegate().isLoading());
        assertFalse(settings.isFinishing());
        assertEquals("1", template().getString("type"));
    }

    @Test
    public void backAfterAChangedImageAsksFirst() {
        // Picking image 1 changes the image, so 返回 shows a dialog instead of finishing.
        SetShopCoverActivity settings = open(SetShopCoverActivity.class, settings("2", "https://img.backend.local/cover/c1.jpg"));
        tap(settings.findViewById(R.id.modify_text_layout));
        SelectShopCoverImgActivity images = next(settings, SelectShopCoverImgActivity.class);
        tap(((android.view.ViewGroup) images.findViewById(R.id.imgs_layout)).getChildAt(1));
        handBack(settings, images);
        tapText(settings, "返回");
        assertFalse(settings.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
