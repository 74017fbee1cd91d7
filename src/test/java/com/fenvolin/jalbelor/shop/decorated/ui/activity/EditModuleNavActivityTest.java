/*
 * Tests the navigation editor in both modes: image navigation with a count range, and text
 * navigation with names only. Each `open` relaunches the activity with the given config and data.
 * A null config or null data falls back to the image mode defaults. Static helpers for idling,
 * tapping "完成", reading the latest dialog's message and parsing the result are also used by the
 * diary test. Images are picked by answering the album page with a generated PNG path. The tests
 * then check cropping, upload, name limits per section and the rules that stop `done` or back from
 * finishing.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditModuleNavActivityTest {
    private EditModuleNavActivity activity;

    @Before
    public void reset() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    /**
     * Runs the main looper until empty so posted work, such as page results and uploads, completes
     * before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String config, String data) {
        Intent intent = new Intent().putExtra("config", config).putExtra("data", data);
        activity = Robolectric.buildActivity(EditModuleNavActivity.class, intent).setup().get();
        idle();
    }

    private LinearLayout items() {
        return activity.findViewById(R.id.content_view);
    }

    private View item(int i, int id) {
        return items().getChildAt(i).findViewById(id);
    }

    private void name(int i, String text) {
        ((EditText) item(i, R.id.nav_name)).setText(text);
    }

    private boolean footerShown() {
        return activity.findViewById(R.id.footer_view).getVisibility() == View.VISIBLE;
    }

    /**
     * `findViewsWithText` matches by substring, ignoring case, so the first view found whose text
     * contains "完成" is clicked.
     */
    static void tapDone(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * Relies on the dialog's content view having a layout whose first child's first child is the
     * message TextView.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    static JSONObject result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    /**
     * Writes a 400x300 PNG to the cache directory. `nanoTime` keeps names apart when several
     * images are picked in one test.
     */
    private String picture() throws Exception {
        File file = new File(activity.getCacheDir(), "nav" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Clicking an item's image opens the album page. It is answered with a one-path list marked as
     * coming from the album.
     */
    private void pickImage(int i) throws Exception {
        item(i, R.id.nav_image).performClick();
        BoostbusStandIn.Page album = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("PistonAlbum", album.alias);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        BoostbusStandIn.handIn(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_paths", paths)
                .putExtra("extra_result_src", "extra_result_src_album"));
        idle();
    }

    @Test
    public void imageNavigationTakesFourCroppedImagesAndReturnsThemUploaded() throws Exception {
        // Section 7 with no config gives exactly four image items and no add footer.
        open(null, "{\"type\":\"3\",\"section_id\":\"7\"}");
        assertEquals(4, items().getChildCount());
        assertFalse(footerShown());
        for (int i = 0; i < 4; i++) {
            pickImage(i);
        }
        name(0, "新品");
        // The category link is a JSON payload whose listUrl becomes the saved url. The test
        // expects it on the fourth item's entry.
        activity.onLinkSuccess("分类", "2", "{\"cate_id\":\"c1\",\"cate_name\":\"上衣\",\"listUrl\":\"https://shop/c1\"}", null, null);
        tapDone(activity);
        JSONObject module = result(activity);
        assertEquals("7", module.getString("section_id"));
        JSONArray content = module.getJSONArray("content");
        assertEquals(4, content.size());
        assertEquals("新品", content.getJSONObject(0).getString("title"));
        assertTrue(content.getJSONObject(3).getString("imgpath").startsWith("https://img.backend.local/upload/"));
        assertEquals("https://shop/c1", content.getJSONObject(3).getString("url"));
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(
                Backend.fileOf(content.getJSONObject(0).getString("imgpath")).getPath());
        // The source is 400x300, so equal sides on the uploaded file show the picked image was
        // cropped square before upload.
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void textNavigationAddsNamesAndRemovesItems() {
        open(null, "{\"type\":\"3\",\"section_id\":\"12\"}");
        // Section 12 is text navigation. It starts with one item, and that only item cannot be
        // removed.
        assertEquals(1, items().getChildCount());
        assertEquals(View.GONE, item(0, R.id.nav_remove).getVisibility());
        name(0, "首页");
        activity.findViewById(R.id.btn_text).performClick();
        activity.findViewById(R.id.btn_text).performClick();
        name(1, "活动");
        name(2, "关于");
        item(1, R.id.nav_remove).performClick();
        // Labels follow position. After the middle item is removed, the former third item is
        // relabelled "导航2".
        assertEquals("导航2", ((TextView) item(1, R.id.nav_label)).getText().toString());
        tapDone(activity);
        JSONArray content = result(activity).getJSONArray("content");
        assertEquals(2, content.size());
        assertEquals("首页", content.getJSONObject(0).getString("title"));
        assertEquals("关于", content.getJSONObject(1).getString("title"));
        // An item with no link is saved with an empty url rather than a missing one.
        assertEquals("", content.getJSONObject(1).getString("url"));
    }

    @Test
    public void imageCountComesFromTheConfigRange() {
        // The range [2,4] for key "7" gives two items to start, a footer while below 4, and no
        // footer at 4.
        open("{\"countLimit\":{\"7\":[2,4]}}", null);
        assertEquals(2, items().getChildCount());
        assertTrue(footerShown());
        activity.findViewById(R.id.btn_text).performClick();
        activity.findViewById(R.id.btn_text).performClick();
        assertEquals(4, items().getChildCount());
        assertFalse(footerShown());
        // With four items only the last one shows a remove button. After it is removed the new
        // last item shows one, and the footer returns.
        assertEquals(View.GONE, item(2, R.id.nav_remove).getVisibility());
        item(3, R.id.nav_remove).performClick();
        assertEquals(3, items().getChildCount());
        assertTrue(footerShown());
        assertEquals(View.VISIBLE, item(2, R.id.nav_remove).getVisibility());

        // With equal bounds the count is fixed, so four items and no footer.
        open("{\"countLimit\":{\"7\":[4,4]}}", null);
        assertEquals(4, items().getChildCount());
        assertFalse(footerShown());
    }

    @Test
    public void textItemsStopAtTwenty() {
        open(null, "{\"type\":\"3\",\"section_id\":\"1304\"}");
        // Twenty-five clicks stop at twenty items, and removing one shows the footer again.
        for (int i = 0; i < 25; i++) {
            activity.findViewById(R.id.btn_text).performClick();
        }
        assertEquals(20, items().getChildCount());
        assertFalse(footerShown());
        item(19, R.id.nav_remove).performClick();
        assertTrue(footerShown());
    }

    @Test
    public void namesAreCutAtTheLimitOfTheirType() {
        open(null, "{\"type\":\"3\",\"section_id\":\"12\"}");
        // The name limit depends on the module: 15 characters for section 12, 8 for section 1304
        // and 5 with no data. Longer input is cut, with a toast in the cases checked.
        name(0, "一二三四五六七八九十一二三四五六");
        assertEquals(15, ((EditText) item(0, R.id.nav_name)).getText().length());
        assertEquals("最多只能输入15个字", ShadowToast.getTextOfLatestToast());

        open(null, "{\"type\":\"3\",\"section_id\":\"1304\"}");
        name(0, "一二三四五六七八九");
        assertEquals("一二三四五六七八", ((EditText) item(0, R.id.nav_name)).getText().toString());

        open(null, null);
        name(0, "一二三四五六");
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((EditText) item(0, R.id.nav_name)).getText().length());
    }

    @Test
    public void doneRefusesEmptyOrBlankNamesAndMissingImages() {
        // An empty title opens the "incomplete" dialog, while a title of spaces gives a toast
        // instead. Neither lets the activity finish.
        open(null, "{\"type\":\"3\",\"section_id\":\"12\",\"content\":[{\"title\":\"首页\"},{\"title\":\"\"}]}");
        tapDone(activity);
        assertEquals("导航内容未填写完整", dialogText());
        name(1, "  ");
        tapDone(activity);
        assertEquals("导航名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With no data, image items without images also count as incomplete.
        open(null, null);
        tapDone(activity);
        assertEquals("导航内容未填写完整", dialogText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyAfterChanges() {
        // Back finishes at once when nothing changed. After a name edit, it shows the
        // unsaved-changes dialog instead.
        open(null, "{\"type\":\"3\",\"section_id\":\"12\",\"content\":[{\"title\":\"首页\"}]}");
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        open(null, "{\"type\":\"3\",\"section_id\":\"12\",\"content\":[{\"title\":\"首页\"}]}");
        name(0, "主页");
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.shopdec_edit_changed_back), dialogText());
    }
}
