/*
 * Tests the notes ("diary") editor, reusing the navigation test's helpers for idling, tapping
 * "完成", reading dialogs and parsing results. Notes are added through a note-link page whose answer
 * is handed back as JSON. The RecyclerView has a header at position 0, one row per note after it,
 * and an add button in the last position. Returned modules are checked for type 9, section 902 and
 * per-note link data.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleNavActivityTest.dialogText;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleNavActivityTest.idle;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleNavActivityTest.result;
import static com.fenvolin.jalbelor.shop.decorated.ui.activity.EditModuleNavActivityTest.tapDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditModuleDiaryActivityTest {
    private EditModuleDiaryActivity activity;

    @Before
    public void open() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
        activity = Robolectric.buildActivity(EditModuleDiaryActivity.class, new Intent()).setup().get();
        idle();
    }

    /**
     * An unattached RecyclerView binds no view holders. Measuring and laying it out 20000 px tall
     * makes every position get a holder, so `findViewHolderForAdapterPosition` does not return
     * null.
     */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Adds 1 to skip the header row: note 0 sits at adapter position 1.
     */
    private View row(int i, int id) {
        return list().findViewHolderForAdapterPosition(i + 1).itemView.findViewById(id);
    }

    private View addButton() {
        return list().findViewHolderForAdapterPosition(list().getAdapter().getItemCount() - 1).itemView.findViewById(R.id.btn_text);
    }

    /**
     * Checks that the page just opened is the note link page with request code 20, then answers it
     * with a note whose id, title and url derive from `id`.
     */
    private void handInNote(String id) {
        BoostbusStandIn.Page page = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("MNAddMyNoteLinkPage", page.alias);
        assertEquals(20, page.requestCode);
        BoostbusStandIn.handIn(page, Activity.RESULT_OK, new Intent().putExtra("data", "{\"id\":\"" + id
                + "\",\"title\":\"笔记" + id + "\",\"url\":\"https://note/" + id + "\",\"click_num\":\"3\"}"));
        idle();
    }

    private void add(String id) {
        addButton().performClick();
        handInNote(id);
    }

    @Test
    public void notesArePickedStyledAndReturned() {
        add("n1");
        add("n2");
        assertEquals("笔记n2", ((TextView) row(1, R.id.diary_title)).getText().toString());
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.arrow_right).performClick();
        ((EditText) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_name)).setText("店主笔记");
        tapDone(activity);
        JSONObject module = result(activity);
        assertEquals("9", module.getString("type"));
        assertEquals("902", module.getString("section_id"));
        assertEquals("店主笔记", module.getString("title"));
        JSONArray content = module.getJSONArray("content");
        assertEquals(2, content.size());
        // Each saved note is expected to carry linktype "3", and the notes keep the order they
        // were added in.
        assertEquals("3", content.getJSONObject(0).getString("linktype"));
        assertEquals("https://note/n2", content.getJSONObject(1).getString("url"));
    }

    @Test
    public void notesAreReplacedMovedUpAndRemovedUpToTen() {
        for (int i = 0; i < 10; i++) {
            add("n" + i);
        }
        // With ten notes the add button's parent is hidden. Removing one brings it back, leaving
        // 11 positions: header, nine notes and the add row.
        assertEquals(View.GONE, ((View) addButton().getParent()).getVisibility());
        // Tapping a note's link area reopens the note page, and the answer replaces that note in
        // place. Moving row 1 up then swaps it with the replacement.
        row(0, R.id.link_view).performClick();
        handInNote("x");
        row(1, R.id.diary_shift_up).performClick();
        assertEquals("笔记n1", ((TextView) row(0, R.id.diary_title)).getText().toString());
        assertEquals("笔记x", ((TextView) row(1, R.id.diary_title)).getText().toString());
        row(9, R.id.diary_remove).performClick();
        assertEquals(View.VISIBLE, ((View) addButton().getParent()).getVisibility());
        assertEquals(11, list().getAdapter().getItemCount());
    }

    @Test
    public void doneNeedsANoteAndBackAsksAfterHeaderChanges() {
        tapDone(activity);
        assertEquals("请至少添加一篇笔记", dialogText());
        EditText name = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_name);
        // The header name is cut to 15 characters with a toast. The header change alone is enough
        // for back to ask for confirmation instead of finishing.
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals(15, name.getText().length());
        assertEquals("最多只能输入15个字", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.shopdec_edit_changed_back), dialogText());
    }
}
