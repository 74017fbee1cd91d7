/*
 * Covers behaviour shared by every module editor, through a minimal subclass of
 * EditModuleBaseActivity. The upload test starts with a module holding a local file, a remote URL
 * and a path that does not exist yet. It expects the chain to stop on the failure with a dialog,
 * then resume when confirm is tapped after the file appears. Only then does it expect the activity
 * to finish with every local path replaced by an uploaded URL. The sample test checks how the
 * current scale chooses between opening the album at once and offering a dialog. It then checks
 * that a sample page's answer is passed to `handleMessage`.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The editors' shared base: upload chain, image source choice and the sample page's answer. */
@RunWith(RobolectricTestRunner.class)
public class EditModuleBaseActivityTest {
    /**
     * Just enough of a concrete editor to launch the base class. It keeps the last intent passed
     * to `handleMessage`, so tests can see what the base forwarded.
     */
    public static class Editor extends EditModuleBaseActivity<Object> {
        Intent message;

        @Override
        public void handleMessage(Intent intent) {
            message = intent;
        }
    }

    @Before
    public void setUp() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    private static Editor open(String config, String data) {
        Intent intent = new Intent().putExtra("config", config).putExtra("data", data);
        return Robolectric.buildActivity(Editor.class, intent).setup().get();
    }

    /**
     * The name prefix only keeps temp files apart. The written content is what the test later
     * compares against the uploaded bytes.
     */
    private static File image(String name, String content) throws Exception {
        File f = File.createTempFile("img" + name, ".jpg");
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    private static void tapText(Dialog dialog, int text) {
        find(dialog.getWindow().getDecorView(), dialog.getContext().getString(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals `text` exactly, or null
     * when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void uploadsLocalImagesInOrderRetriesAFailureAndReturnsTheModule() throws Exception {
        File a = image("a", "A"), b = image("b", "B");
        File missing = new File(b.getPath() + ".later");
        Editor editor = open(null, "{\"id\":\"m1\",\"content\":[{\"imgpath\":\"" + a + "\"},{\"imgpath\":\"https://img.example.com/x.jpg\"},"
                + "{\"imgpath\":\"" + missing + "\"}]}");
        editor.startUploadImage();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getResultIntent());
        assertTrue(editor.moduleInfo.getContent().get(0).getImgpath().startsWith("https://img.backend.local/upload/"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());

        // Putting the file in place before tapping confirm makes the retry succeed. The chain then
        // finishes with all three entries resolved.
        Files.move(b.toPath(), missing.toPath());
        tapText(failed, R.string.shopdec_confirm);
        assertTrue(editor.isFinishing());
        JSONArray content = JSON.parseObject(shadowOf(editor).getResultIntent().getStringExtra("data")).getJSONArray("content");
        assertEquals("https://img.example.com/x.jpg", content.getJSONObject(1).getString("imgpath"));
        // `Backend.fileOf` maps an uploaded URL back to its stored file, proving that each upload
        // carried the right local file's bytes.
        assertArrayEquals("A".getBytes(), Files.readAllBytes(Backend.fileOf(content.getJSONObject(0).getString("imgpath")).toPath()));
        assertArrayEquals("B".getBytes(), Files.readAllBytes(Backend.fileOf(content.getJSONObject(2).getString("imgpath")).toPath()));
    }

    @Test
    public void sampleImageIsOfferedFor43And11AndItsAnswerReachesTheEditor() {
        String config = "{\"sampleImage\":{\"url\":\"https://sample.example.com/s/\",\"data\":[{\"section_id\":\"9\",\"object_id\":\"42\"}]}}";
        // With scale 16:9 no choice dialog is expected; the album page opens directly with request
        // code 16.
        open(config, "{\"currentScale\":\"16:9\"}").showSelectImageDialog("9");
        assertEquals("PistonAlbum 16", BoostbusStandIn.OPENED.get(0).alias + " " + BoostbusStandIn.OPENED.get(0).requestCode);

        Editor editor = open(config, "{\"currentScale\":\"1:1\"}");
        // With scale 1:1 the dialog offers a sample image. The page URL is the configured base
        // plus object_id 42, the entry whose section_id matches "9".
        editor.showSelectImageDialog("9");
        tapText(ShadowDialog.getLatestDialog(), R.string.shopdec_select_image_sample);
        BoostbusStandIn.Page page = BoostbusStandIn.OPENED.get(1);
        assertTrue(page.extras.getString("url").startsWith("https://sample.example.com/s/42"));
        Intent answer = new Intent().putExtra("source", "sampleImage").putExtra("data", "{\"url\":\"https://sample.example.com/42.jpg\"}");
        BoostbusStandIn.handIn(page, Activity.RESULT_OK, answer);
        // Intent does not override equals, so this asserts that the very intent handed to the page
        // result reaches `handleMessage`.
        assertEquals(answer, editor.message);
    }
}
