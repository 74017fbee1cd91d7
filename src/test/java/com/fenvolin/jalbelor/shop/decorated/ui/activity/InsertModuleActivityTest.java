/*
 * Tests how InsertModuleActivity routes a picked module: to its editor for a result, straight back
 * as the result, refused with a toast, to a buy page, or to a dialog. Each test starts from the
 * same activity, built in open with a config carrying customTemplateCode and sectionIdMap, plus a
 * shop extra. Tags in the TagFlowLayout filter the module list, and tap finds a module by section
 * id and clicks its row.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.InsertModule;
import com.fenvolin.lib.design.widget.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsertModuleActivityTest {
    /**
     * Built anew before every test by open.
     */
    private InsertModuleActivity activity;

    @Before
    public void open() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
        // sectionIdMap already lists section 601 once, and the refusal test expects 601 to be
        // rejected.
        Intent intent = new Intent().putExtra("config", "{\"customTemplateCode\":\"T1\",\"sectionIdMap\":{\"601\":1}}")
                .putExtra("shop", "{\"id\":\"1688\"}");
        activity = Robolectric.buildActivity(InsertModuleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unchecked cast to AbsAdapter. The data set is in adapter order, so list index i is also
     * adapter position i.
     */
    private List<InsertModule> modules() {
        RecyclerView list = activity.findViewById(R.id.insert_module_list);
        return ((com.fenvolin.lib.design.adapter.recycler.AbsAdapter<InsertModule>) list.getAdapter()).getDataSet();
    }

    /**
     * The list is laid out first so row view holders exist. It clicks the first module with a
     * matching section id and fails with an AssertionError if no shown module has that id.
     */
    private void tap(int sectionId) {
        RecyclerView list = activity.findViewById(R.id.insert_module_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < modules().size(); i++) {
            if (modules().get(i).getSectionId() == sectionId) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no module " + sectionId);
    }

    /**
     * Clicks the tag at position, which replaces the module list with that category's modules;
     * category 1 leaves 4.
     */
    private void chooseCategory(int position) {
        TagFlowLayout tags = activity.findViewById(R.id.insert_model_category);
        tags.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingAnAdModuleOpensItsEditorAndItsResultIsReturned() {
        TagFlowLayout tags = activity.findViewById(R.id.insert_model_category);
        // The first category is selected on open, showing 8 of the modules under 3 tags.
        assertEquals(3, tags.getChildCount());
        assertEquals(8, modules().size());
        tap(401);
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("SDAdsPage", editor.getAction());
        assertEquals("401", JSON.parseObject(editor.getStringExtra("data")).getString("section_id"));
        assertEquals("4", JSON.parseObject(editor.getStringExtra("data")).getString("type"));

        // The editor's result goes back through receiveResult, and the activity finishes with the
        // editor's data unchanged.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("data", "{\"section_id\":\"401\"}"));
        assertTrue(activity.isFinishing());
        assertEquals("{\"section_id\":\"401\"}", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aModuleWithoutEditorIsReturnedAtOnce() {
        // Module 801 opens no editor; it finishes at once with RESULT_OK and type "8".
        chooseCategory(1);
        assertEquals(4, modules().size());
        tap(801);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("8", JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data")).getString("type"));
    }

    @Test
    public void aModuleAtItsLimitOrDisabledIsRefused() {
        chooseCategory(1);
        tap(601);
        assertEquals("模块当前不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        chooseCategory(2);
        // The toast is reset so the second assertion can't pass on the toast left by 601.
        ShadowToast.reset();
        tap(1901);
        assertEquals("模块当前不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidModuleOpensItsBuyPageAndTheVideoModuleItsSheet() {
        chooseCategory(2);
        tap(1801);
        // The buy page is the last one opened; its url contains "buy" and the activity stays open.
        // Tapping 1605 then shows a dialog.
        BoostbusStandIn.Page page = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertTrue(page.extras.getString("url").contains("buy"));
        assertTrue(!activity.isFinishing());
        tap(1605);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
