/*
 * Robolectric tests for the shop-module image editors (signage, owner, shop info, new shop info).
 * Each test opens an editor with a module JSON and a shop JSON, then drives taps and an album
 * pick. It checks the uploaded image's proportions, the shop data written on the backend, the
 * toasts, and the module JSON returned on completion. Every test starts from restored backend data
 * and an empty list of opened router pages, and album picks are answered through BoostbusStandIn
 * so the editor's own result path runs. Shop edits are made on Backend data and followed by
 * updateShopInfo() before the editor reads them.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Native graphics make Bitmap.compress write a real PNG and let BitmapFactory read back its true
 * size, which aspect() depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopImageEditorsTest {
    /**
     * Passed as the "shop" extra; its level is checked later to show that the returned shop JSON
     * keeps fields the editor did not touch.
     */
    private static final String SHOP = "{\"id\":\"1688\",\"shopName\":\"新名字\",\"level\":\"3\"}";

    @Before
    public void reset() {
        // Order matters: backend data is restored first, then the page list is emptied so "last
        // opened" lookups see only this test's pages, and then the shop service reloads so no edit
        // from an earlier test carries over.
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
        service().updateShopInfo();
    }

    private static IShopManagerService service() {
        return Framework.service("ShopManagerService");
    }

    private static JSONObject shop() {
        return Backend.data().getJSONObject("shop");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts an editor with an empty config, the given module JSON and SHOP. setup() runs it to
     * resumed, and idle() then drains main-looper work posted during start, which Robolectric
     * holds until idled.
     */
    private static <A extends Activity> ActivityController<A> open(Class<A> cls, String data) {
        Intent intent = new Intent().putExtra("config", "{}").putExtra("data", data).putExtra("shop", SHOP);
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /**
     * Every click is followed by idle() so that handlers which post to the main looper, such as
     * opening the album, have run before the test looks.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Hands the album page, as its user would, a new picture of w x h (or a GIF); answers the page. */
    private static BoostbusStandIn.Page pick(int w, int h, boolean gif) throws IOException {
        // Must follow the click that opened the album: it answers the most recently opened page
        // and fails if that page is not the album.
        BoostbusStandIn.Page album = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("PistonAlbum", album.alias);
        File file = File.createTempFile("pick", gif ? ".gif" : ".png");
        if (gif) {
            // Only the GIF signature followed by text, not a full image; the editor is expected to
            // pass it on as a file with the .gif suffix.
            Files.write(file.toPath(), "GIF89a-animation".getBytes("ISO-8859-1"));
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Answers as the album does: a one-element path list and the album source marker,
        // delivered with RESULT_OK.
        BoostbusStandIn.handIn(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_paths", new ArrayList<>(Collections.singletonList(file.getPath())))
                .putExtra("extra_result_src", "extra_result_src_album"));
        idle();
        return album;
    }

    /** Width / height of the stored upload. */
    private static float aspect(String url) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read and no pixels are allocated; a stored 640 x 400 image gives 640
        // / 400 = 1.6.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Backend.fileOf(url).getPath(), o);
        return o.outWidth / (float) o.outHeight;
    }

    private static JSONObject result(Activity activity) {
        // A result counts only once the editor is finishing with RESULT_OK; its "data" extra is
        // the edited module JSON.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void signageImageIsCroppedUploadedAndWrittenIntoTheModule() throws IOException {
        EditModuleShopSignageActivity activity = open(EditModuleShopSignageActivity.class, "{\"type\":\"6\",\"section_id\":\"602\"}").get();
        click(activity, R.id.shop_signage_replace_image);
        // The album was opened with gifTag set, so GIF picks are allowed for signage.
        assertTrue(pick(400, 400, false).extras.getBoolean("gifTag"));
        activity.onComplete();
        JSONObject module = result(activity);
        assertEquals("602", module.getString("section_id"));
        String url = module.getJSONArray("content").getJSONObject(0).getString("imgpath_602");
        assertTrue(url.startsWith("https://img.backend.local/upload/"));
        // The square 400 x 400 pick comes back 1.6 times as wide as it is high, so the signage
        // editor crops before uploading.
        assertEquals(1.6f, aspect(url), 0.01f);
        // Only the key for the module's own section (602) is written; the 601 key stays absent.
        assertNull(module.getJSONArray("content").getJSONObject(0).getString("imgpath_601"));
    }

    @Test
    public void signageGifIsKeptAndDoneNeedsAnImage() throws IOException {
        EditModuleShopSignageActivity activity = open(EditModuleShopSignageActivity.class, "{\"type\":\"6\",\"section_id\":\"601\"}").get();
        // With no image yet, done is refused with a toast and the editor stays open.
        activity.onComplete();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.shopdec_shop_signage_not_add), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.shop_signage_replace_image);
        pick(0, 0, true);
        activity.onComplete();
        // The GIF is kept as a GIF: its stored name still ends in .gif.
        String url = result(activity).getJSONArray("content").getJSONObject(0).getString("imgpath_601");
        assertTrue(url.endsWith(".gif"));
    }

    @Test
    public void ownerHeadIsUploadedAndSavedAsTheUsersHead() throws IOException {
        // Tags are set before opening, so the owner page shows them joined with a full-width
        // comma.
        shop().put("tags", JSON.parseArray("[{\"tag_name\":\"茶艺师\"},{\"tag_name\":\"爱旅行\"}]"));
        service().updateShopInfo();
        // The editor is opened through the router alias; the host records the started intent, and
        // the editor is built from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("data", "{\"type\":\"7\",\"section_id\":\"701\"}");
        ((IBoostbusService) Framework.service("boostbus_service")).openPageForResult(host, "SDShopOwnerPage", extras, 1);
        EditModuleShopOwnerActivity activity = Robolectric.buildActivity(EditModuleShopOwnerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("茶艺师，爱旅行", ((TextView) activity.findViewById(R.id.shop_owner_tags)).getText().toString());
        assertEquals("小林", ((TextView) activity.findViewById(R.id.shop_owner_name)).getText().toString());
        click(activity, R.id.shop_owner_head_view);
        // The head pick uses request code 17, and the 300 x 200 pick is stored square (aspect 1).
        assertEquals(17, pick(300, 200, false).requestCode);
        // The head is written to the shop's seller_logo on the backend right after the pick,
        // before done is pressed.
        String head = shop().getString("seller_logo");
        assertTrue(head.startsWith("https://img.backend.local/upload/"));
        assertEquals(1f, aspect(head), 0.01f);
        click(activity, R.id.shop_owner_tags_view);
        assertEquals("SMShopTagsListPage", BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1).alias);
        activity.onComplete();
        // Besides the module, the result carries the shop JSON with the new head.
        assertEquals("701", result(activity).getString("section_id"));
        assertEquals(head, JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("shop")).getString("seller_logo"));
    }

    @Test
    public void shopInfoLogoIsSavedToTheShopAndTheShopJsonIsOverlaidAndRebuilt() throws IOException {
        EditModuleShopInfoActivity activity = open(EditModuleShopInfoActivity.class, "{\"type\":\"8\",\"section_id\":\"801\"}").get();
        assertEquals("新名字", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        // The 120 x 300 logo is saved to the shop's logo field and confirmed with the upload
        // success toast.
        click(activity, R.id.shop_logo_view);
        pick(120, 300, false);
        String logo = shop().getString("logo");
        assertTrue(logo.startsWith("https://img.backend.local/upload/"));
        assertEquals(activity.getString(R.string.shopdec_uploading_img_success), ShadowToast.getTextOfLatestToast());
        // arrow_right switches to the next style: section 801 comes back as 802, with type 8 kept.
        click(activity, R.id.arrow_right);
        activity.onComplete();
        JSONObject module = result(activity);
        assertEquals("8", module.getString("type"));
        assertEquals("802", module.getString("section_id"));
        JSONObject shopJson = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("shop"));
        assertEquals(logo, shopJson.getString("logo"));
        // level comes only from SHOP, so the returned shop JSON is SHOP with the edited fields
        // laid over it.
        assertEquals("3", shopJson.getString("level"));
    }

    @Test
    public void newShopInfoSignageGoesThroughItsOwnRequestCodesToTheShop() throws IOException {
        EditModuleNewShopInfoActivity activity = open(EditModuleNewShopInfoActivity.class, "{\"type\":\"24\",\"section_id\":\"2401\"}").get();
        activity.onComplete();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.shopdec_shop_signage_not_add), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.shop_signage_view);
        // Signage here uses its own request code and goes to the shop's shopImg field, cropped to
        // 2:1 (a 400 x 400 pick comes back twice as wide as high).
        assertEquals(EditModuleShopImageActivity.REQUEST_CODE_SELECT_SIGNAGE, pick(400, 400, false).requestCode);
        String signage = shop().getString("shopImg");
        assertEquals(2f, aspect(signage), 0.01f);
        activity.onComplete();
        assertEquals("2401", result(activity).getString("section_id"));
    }

    @Test
    public void newShopInfoDoneChecksFollowTheStyle() {
        // Style 2403 needs the owner's name and head; the signage is filled so that only the owner
        // fields are tested.
        shop().put("nick_name", "");
        shop().put("shopImg", "https://img.backend.local/shop/signage.jpg");
        service().updateShopInfo();
        EditModuleNewShopInfoActivity activity = open(EditModuleNewShopInfoActivity.class, "{\"type\":\"24\",\"section_id\":\"2403\"}").get();
        activity.onComplete();
        assertEquals(activity.getString(R.string.shopdec_shop_owner_name_unfilled), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // With both the name and the head empty, the head toast is shown, so the head is checked
        // before the name.
        shop().put("seller_logo", "");
        service().updateShopInfo();
        activity.onComplete();
        assertEquals(activity.getString(R.string.shopdec_shop_owner_logo_unfilled), ShadowToast.getTextOfLatestToast());
        // A module of another type with no section id comes back as type 24, section 2401; that
        // style needs only signage, so the empty name no longer blocks done.
        activity = open(EditModuleNewShopInfoActivity.class, "{\"type\":\"3\"}").get();
        shop().put("seller_logo", "https://img.backend.local/shop/owner.jpg");
        service().updateShopInfo();
        activity.onComplete();
        JSONObject module = result(activity);
        assertEquals("24", module.getString("type"));
        assertEquals("2401", module.getString("section_id"));
    }

    @Test
    public void ownerDoneNeedsHeadAndNameAndBackAsksOnlyAfterAStyleChange() {
        // An empty nick name makes done fail with the name toast.
        shop().put("nick_name", "");
        service().updateShopInfo();
        ActivityController<EditModuleShopOwnerActivity> controller = open(EditModuleShopOwnerActivity.class, "{\"type\":\"7\",\"section_id\":\"702\"}");
        EditModuleShopOwnerActivity activity = controller.get();
        activity.onComplete();
        assertEquals(activity.getString(R.string.shopdec_shop_owner_name_unfilled), ShadowToast.getTextOfLatestToast());
        shop().put("nick_name", "阿林");
        shop().put("tags", JSON.parseArray("[{\"tag_name\":\"茶艺师\"}]"));
        // The shop change is announced only by broadcast, without updateShopInfo(), and the new
        // name and tags are on screen after a pause and resume.
        WDLocalBroadcastUitl.sendBroadcast(activity, new Intent("com.fenvolin.jalbelor.action.shopInfoHasChanged"));
        idle();
        controller.pause().resume();
        idle();
        assertEquals("阿林", ((TextView) activity.findViewById(R.id.shop_owner_name)).getText().toString());
        assertEquals("茶艺师", ((TextView) activity.findViewById(R.id.shop_owner_tags)).getText().toString());
        // With no style change, back finishes at once without asking.
        activity.onBack();
        assertTrue(activity.isFinishing());

        activity = open(EditModuleShopOwnerActivity.class, "{\"type\":\"7\",\"section_id\":\"702\"}").get();
        // After a style change, back shows a confirm dialog and the editor stays open.
        click(activity, R.id.arrow_right);
        activity.onBack();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
