/*
 * Drives the hot-area ad editor under Robolectric, from adding an image through the saved JSON it
 * returns. Each test starts from `open`, which clears the backend and recorded pages and launches
 * the activity with a type 4, section 411 module. Helpers borrowed from EditModuleAdActivityTest
 * pick images and tap buttons by text. `result()` is called only after `done()`, because `done()`
 * is what sets the result. The first test feeds its returned JSON back in as fresh input. That
 * checks that image size, area count, links and area coordinates all survive a reopen.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleAdActivityTest.idle;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleAdActivityTest.pick;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleAdActivityTest.png;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleAdActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.view.HotAreaContainer;
import com.fenvolin.jalbelor.shop.decorated.view.HotAreaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditModuleAdHotAreaActivityTest {
    private EditModuleAdHotAreaActivity activity;

    /**
     * Runs before every test. Both resets are needed because backend uploads and the list of
     * opened pages are static and would otherwise leak between tests.
     */
    @Before
    public void open() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
        Intent intent = new Intent().putExtra("config", "{}").putExtra("data", "{\"type\":\"4\",\"section_id\":\"411\"}");
        activity = Robolectric.buildActivity(EditModuleAdHotAreaActivity.class, intent).setup().get();
        idle();
    }

    private HotAreaContainer areas() {
        return activity.findViewById(R.id.area_container);
    }

    /**
     * Idles after the click so the picker page is opened before `pick` answers it with a generated
     * PNG of the given size.
     */
    private void addImage(int w, int h) throws Exception {
        activity.findViewById(R.id.add_view).performClick();
        idle();
        pick(png(w, h));
    }

    /**
     * Finds the button by its visible text "完成" and idles so that uploads and the finish logic
     * run.
     */
    private void done() {
        tap(activity.getWindow().getDecorView(), "完成");
        idle();
    }

    /**
     * Fails fast unless the activity finished with RESULT_OK, then parses the module from the
     * "data" extra.
     */
    private JSONObject result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void hotAreaWithLinkedAreasIsReturnedAndReopensAsSaved() throws Exception {
        // Turning the gap on is what makes the returned module carry module_gap "1".
        activity.findViewById(R.id.show_gap_view).performClick();
        addImage(300, 200);
        assertEquals(1, areas().getChildCount());
        // Adding the first image creates one area, so this click gives two areas for the link loop
        // below.
        activity.findViewById(R.id.add_area).performClick();
        for (int i = 0; i < 2; i++) {
            HotAreaView area = (HotAreaView) areas().getChildAt(i);
            area.findViewById(R.id.area_text).performClick();
            idle();
            // Calls the link callback directly rather than going through a link page. The area
            // whose text was just clicked receives the URL, and its label changes to "已添加链接".
            activity.onLinkSuccess("链接" + i, "4", "https://shop.example/" + i, null, null);
            assertEquals("已添加链接", ((android.widget.TextView) area.findViewById(R.id.area_text)).getText().toString());
        }
        done();
        JSONObject module = result();
        assertEquals("411", module.getString("section_id"));
        assertEquals("1", module.getString("module_gap"));
        JSONObject image = module.getJSONArray("content").getJSONObject(0);
        assertTrue(image.getString("imgpath").startsWith("http"));
        JSONObject linked = image.getJSONArray("areas").getJSONObject(0);
        assertEquals("https://shop.example/0", linked.getString("url"));
        // Area corners are saved as fractions of the image, so an area inside the picture gives tx
        // above 0 and bx below 1.
        assertTrue(linked.getFloatValue("tx") > 0 && linked.getFloatValue("bx") < 1);

        Intent intent = new Intent().putExtra("config", "{}").putExtra("data", module.toJSONString());
        activity = Robolectric.buildActivity(EditModuleAdHotAreaActivity.class, intent).setup().get();
        idle();
        View shown = activity.findViewById(R.id.area_image);
        // A 300x200 image is shown at full parent width with its height at two thirds of that
        // width. The tolerance of 1 covers integer rounding.
        assertEquals(((View) shown.getParent()).getWidth(), shown.getWidth());
        assertEquals(shown.getWidth() * 2 / 3, shown.getHeight(), 1);
        assertEquals(2, areas().getChildCount());
        done();
        JSONObject again = result().getJSONArray("content").getJSONObject(0);
        assertEquals(image.getString("imgpath"), again.getString("imgpath"));
        for (int i = 0; i < 2; i++) {
            JSONObject saved = image.getJSONArray("areas").getJSONObject(i), back = again.getJSONArray("areas").getJSONObject(i);
            assertEquals(saved.getString("url"), back.getString("url"));
            for (String key : new String[] {"tx", "ty", "bx", "by"}) {
                // Coordinates are rebuilt from the shown image, so they only need to match the
                // saved ones within 0.01.
                assertEquals(saved.getFloatValue(key), back.getFloatValue(key), 0.01f);
            }
        }
    }

    @Test
    public void doneNeedsAnImageAnAreaAndEveryAreaLinked() throws Exception {
        done();
        assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
        addImage(300, 200);
        done();
        assertEquals("请为每个热区添加链接", ShadowToast.getTextOfLatestToast());
        areas().getChildAt(0).findViewById(R.id.area_close).performClick();
        done();
        assertEquals("请至少添加一个热区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void imagesTooLongOrTooFlatAreRefused() throws Exception {
        addImage(100, 301);
        assertEquals("图片过长，高度不能超过宽度的3倍", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_view).getVisibility());
        addImage(560, 100);
        assertEquals("图片过扁，宽度不能超过高度的5.5倍", ShadowToast.getTextOfLatestToast());
        assertEquals(0, areas().getChildCount());
        done();
        assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModuleWithoutImageKeepsItsGap() {
        Intent intent = new Intent().putExtra("config", "{}").putExtra("data", "{\"type\":\"4\",\"section_id\":\"411\",\"module_gap\":\"1\"}");
        activity = Robolectric.buildActivity(EditModuleAdHotAreaActivity.class, intent).setup().get();
        assertEquals("1", activity.moduleInfo.getModule_gap());
    }

    @Test
    public void atMostTenAreas() throws Exception {
        addImage(300, 200);
        for (int i = 1; i < 10; i++) {
            activity.findViewById(R.id.add_area).performClick();
        }
        assertEquals(10, areas().getChildCount());
        activity.findViewById(R.id.add_area).performClick();
        assertEquals(10, areas().getChildCount());
        assertEquals("最多添加10个热区", ShadowToast.getTextOfLatestToast());
    }
}
