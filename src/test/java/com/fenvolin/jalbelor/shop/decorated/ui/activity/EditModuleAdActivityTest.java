/*
 * Exercises the ad-module editor under Robolectric. Each test opens the activity with a scale
 * config and a module JSON whose section_id selects the layout. The test then drives it through
 * texts and view ids, answers album requests through the router's record, and checks the module
 * JSON in the result. The helpers measure and lay out the list by hand so its rows exist as
 * children, and they idle the main looper after every action so posted work has run before any
 * assert.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditModuleAdActivityTest {
    private EditModuleAdActivity activity;

    @Before
    public void reset() {
        // Resets Backend and empties the record of opened pages, so pick() sees only pages opened
        // in the current test.
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    private void open(String data) {
        // The config allows 4:3 and 16:9, and the slider test expects 4:3 to be the starting
        // scale.
        Intent intent = new Intent().putExtra("config", "{\"sliderValidScales\":[\"4:3\",\"16:9\"]}").putExtra("data", data);
        activity = Robolectric.buildActivity(EditModuleAdActivity.class, intent).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first view under root that shows the text (or its nearest ancestor that takes taps). */
    static boolean tap(View root, String text) {
        // The whole text must match exactly. The method returns true after the first match even if
        // nothing handled the click.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Climbs to the nearest ancestor that has a click listener; with no such ancestor it
            // stops at the top view.
            while (!root.hasOnClickListeners() && root.getParent() instanceof View) {
                root = (View) root.getParent();
            }
            root.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String png(int w, int h) throws Exception {
        File f = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Hands the album's pick of path to the last album page opened. */
    static void pick(String path) {
        // Takes the most recently opened page and asserts that it is the album, so a pick must
        // come right after the tap that opened it.
        BoostbusStandIn.Page album = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("PistonAlbum", album.alias);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // Delivered as RESULT_OK with a one-item path list and the album source marker.
        BoostbusStandIn.handIn(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_paths", paths)
                .putExtra("extra_result_src", "extra_result_src_album"));
        idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.list_view);
        // The list is measured at 1080 px wide with up to 20000 px of height so that every row is
        // laid out as a child; without this the RecyclerView has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private SectionBaseView row(int position) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only SectionBaseView children are counted, and position-- runs only for them, so
            // other children do not shift the index.
            if (list.getChildAt(i) instanceof SectionBaseView && position-- == 0) {
                return (SectionBaseView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no row");
    }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private View footer;

    private View footer() {
        // Looked up once and then reused for this test's activity.
        return footer == null ? footer = activity.findViewById(R.id.btn_text) : footer;
    }

    private List<DecorateSectionInfo> items() {
        return ((com.fenvolin.jalbelor.shop.decorated.adapter.SectionBaseAdapter) list().getAdapter()).getData();
    }

    @Test
    public void bigAdWithTwoItemsIsBuiltAndReturned() throws Exception {
        open("{\"type\":\"4\",\"section_id\":\"401\"}");
        // Section 401 starts with one item, so one footer tap makes the two that the loop fills.
        footer().performClick();
        idle();
        for (int i = 0; i < 2; i++) {
            click(row(i), R.id.ad_image);
            pick(png(40, 30));
            click(row(i), R.id.add_link);
            // Calls the link callback directly instead of going through the link dialog; linktype
            // 4 and the url are what the result must carry.
            activity.onLinkSuccess("链接", "4", "https://shop.example/" + i, null, null);
        }
        assertTrue(tap(activity.getWindow().getDecorView(), "完成"));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject module = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals("401", module.getString("section_id"));
        assertEquals("1", module.getString("show_gap"));
        assertEquals(2, module.getJSONArray("content").size());
        for (int i = 0; i < 2; i++) {
            JSONObject item = module.getJSONArray("content").getJSONObject(i);
            // The result must hold http addresses, not the local paths that were picked.
            assertTrue(item.getString("imgpath").startsWith("http"));
            assertEquals("https://shop.example/" + i, item.getString("url"));
            assertEquals("4", item.getString("linktype"));
        }
    }

    @Test
    public void doneRefusesAnItemWithoutImage() {
        open("{\"type\":\"4\",\"section_id\":\"401\"}");
        tap(activity.getWindow().getDecorView(), "完成");
        // There is no result intent at all, and a dialog is showing instead.
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void footerHidesAtTheCapAndComesBackAfterARemove() {
        open("{\"type\":\"4\",\"section_id\":\"401\"}");
        // The footer button's parent is the view that hides and shows, so visibility is checked
        // there.
        View shown = (View) footer().getParent();
        // Starting from one item, nine taps reach the cap of 10, and the footer must be visible
        // before each tap.
        for (int i = 1; i < 10; i++) {
            assertEquals(View.VISIBLE, shown.getVisibility());
            footer().performClick();
            idle();
        }
        assertEquals(10, items().size());
        assertEquals(View.GONE, shown.getVisibility());
        // Removing any one row below the cap brings the footer back.
        click(row(1), R.id.ad_remove);
        assertEquals(9, items().size());
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void twoColumnsAddMoveAndRemoveByPairs() throws Exception {
        // Section 10 is laid out in two columns: it starts with two items, and each footer tap
        // adds a pair.
        open("{\"type\":\"4\",\"section_id\":\"10\"}");
        assertEquals(2, items().size());
        footer().performClick();
        idle();
        assertEquals(4, items().size());
        // Row 1 is the second pair, so its left image is item 2.
        click(row(1), R.id.left_ad_image);
        pick(png(60, 30));
        // the two-column crop is 540:405, so the 60x30 pick becomes 40x30
        String cropped = items().get(2).getImgpath();
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(cropped, o);
        assertEquals(40, o.outWidth);
        assertEquals(30, o.outHeight);
        // Shifting the second pair up moves the cropped item to index 0.
        click(row(1), R.id.ad_shift_up);
        assertEquals(cropped, items().get(0).getImgpath());
        // Row 1 now holds the other pair; removing it takes out two items and leaves the moved
        // pair first.
        click(row(1), R.id.ad_remove);
        assertEquals(2, items().size());
        assertEquals(cropped, items().get(0).getImgpath());
    }

    @Test
    public void sliderScaleAppliesAtOnceOrAsksWhenImagesExist() throws Exception {
        // Section 9 is a slider with two items, both at the first configured scale.
        open("{\"type\":\"4\",\"section_id\":\"9\"}");
        assertEquals(2, items().size());
        assertEquals("4:3", items().get(0).getCurTurnsScale());
        assertEquals("4:3", activity.moduleInfo.getCurrentScale());
        assertTrue(tap(activity.getWindow().getDecorView(), "4:3"));
        // With no images yet, choosing 16:9 applies to every item at once.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "16:9"));
        assertEquals("16:9", items().get(1).getCurTurnsScale());
        // Giving item 0 an image makes the next scale change ask before it applies.
        items().get(0).setImgpath(png(16, 9));
        tap(activity.getWindow().getDecorView(), "16:9");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4:3");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Declining keeps the old scale on every item.
        assertTrue(tap(ask, "暂不切换"));
        assertEquals("16:9", items().get(1).getCurTurnsScale());
        tap(activity.getWindow().getDecorView(), "16:9");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4:3");
        // Confirming applies 4:3 and clears the existing images, while the item count stays at
        // two.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        assertEquals(2, items().size());
        assertNull(items().get(0).getImgpath());
        assertEquals("4:3", items().get(0).getCurTurnsScale());
    }

    @Test
    public void smallSliderRefusesAnImageTallerThanThreeWidths() throws Exception {
        // Section 421 is a small slider, and it opens with the gap checkbox on.
        open("{\"type\":\"4\",\"section_id\":\"421\"}");
        assertTrue(((android.widget.CheckBox) list().findViewById(R.id.show_gap)).isChecked());
        click(row(0), R.id.ad_image);
        // A height of 31 with a width of 10 is just over three widths, so the image is refused
        // with a toast and no image is set.
        pick(png(10, 31));
        assertEquals("图片过高，图片的高度不能大于宽的3倍", ShadowToast.getTextOfLatestToast());
        assertNull(items().get(0).getImgpath());
        click(row(0), R.id.ad_image);
        // A height of exactly three widths is accepted, and the picked PNG becomes the image.
        pick(png(10, 30));
        assertTrue(items().get(0).getImgpath().endsWith(".png"));
    }
}
