/*
 * Drives decoration pages under Robolectric. launch() turns system properties and a JSON file into
 * string extras and opens the page through the router from a bare host activity. It then
 * alternates taps with follow(), which keeps a stack of the activities it built next to the
 * intents that started them. top() and find() look for each tap target in the topmost window. The
 * final window is drawn to a PNG and its texts are printed.
 */
package com.fenvolin.jalbelor.shop.decorated;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * The start: does the decoration page's part. Opens a page by alias or activity name through the router with the
 * extras of a JSON file, taps the views whose texts are given (following the module pages they open), draws the
 * screen to target/screen.png, prints the screen's texts, and prints each page's result when it finishes.
 * mvn -q test -Dtest=Launcher [-Dpage=SDAdsPage] [-Dextras=file.json] [-Dtap="text1,text2"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        String page = System.getProperty("page", "com.fenvolin.jalbelor.shop.decorated.ui.activity.InsertModuleActivity");
        String extrasFile = System.getProperty("extras", "stubs/samples/insert.json");
        Bundle extras = new Bundle();
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(extrasFile)), StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> e : json.entrySet()) {
            // Every extra is a string: non-string JSON values are serialised again, so nested
            // objects and arrays arrive as JSON text.
            extras.putString(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
        }
        // The host is never pushed on the stack. When the first page finishes, its result is
        // printed but handed to no one, and the finished page stays current.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IBoostbusService router = Framework.service("boostbus_service");
        // follow() picks the opened page up as the host's next started activity.
        router.openPageForResult(host, page, extras, 1);
        Deque<Activity> pages = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        Activity activity = follow(host, pages, intents);
        // An empty tap property splits into one empty text, which the check below skips.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) continue;
            // The search covers only the topmost window, so a showing dialog hides the activity's
            // views.
            View v = find(top(activity), text);
            System.out.println(v == null ? "no view shows: " + text : "tap: " + text);
            if (v != null) {
                tap(v);
                // Half a second of main-looper time lets posted work run before the next page is
                // looked for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                activity = follow(activity, pages, intents);
            }
        }
        View root = top(activity);
        // A root that was never laid out has zero size, and 1 keeps createBitmap from failing on a
        // zero dimension.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen (" + activity.getClass().getSimpleName() + ") drawn to target/screen.png; its texts:");
        printTexts(root);
    }

    /**
     * Starts the module page that the current one opened, or, when the current page finished, prints its result and
     * hands it to the page below, as the system would.
     */
    private static Activity follow(Activity current, Deque<Activity> pages, Deque<Intent> intents) {
        // Only pages this class built are popped; a finishing page with an empty stack stays
        // current.
        if (current.isFinishing() && !pages.isEmpty()) {
            Intent result = shadowOf(current).getResultIntent();
            System.out.println(current.getClass().getSimpleName() + " finished, result " + shadowOf(current).getResultCode()
                    + (result == null || result.getExtras() == null ? "" : ": " + result.getExtras()));
            pages.pop();
            Activity below = pages.isEmpty() ? current : pages.peek();
            if (!pages.isEmpty()) {
                try {
                    // receiveResult needs the intent the finished page was started with, which is
                    // why the two stacks are pushed together.
                    shadowOf(below).receiveResult(intents.pop(), shadowOf(current).getResultCode(), result);
                } catch (RuntimeException openedWithCallback) {
                    // a page opened with a router callback has had its result through the router
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // Recurses, because the page below may itself have finished or started another page
            // while idling.
            return follow(below, pages, intents);
        }
        // getNextStartedActivity consumes the recorded start, so each started intent is built into
        // an activity only once.
        Intent started = shadowOf(current).getNextStartedActivity();
        if (started == null || started.getComponent() == null) return current;
        try {
            // Robolectric does not launch started activities by itself, so the class is built here
            // with its intent.
            Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity page = Robolectric.buildActivity(cls, started).setup().get();
            System.out.println("opened: " + cls.getSimpleName());
            pages.push(page);
            intents.push(started);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return follow(page, pages, intents);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view as a finger would: its clickable ancestor, or its row in a list. */
    private static void tap(View v) {
        // Whichever comes first on the way up wins: a row of an AdapterView gets the list's item
        // click, otherwise the first clickable view is clicked. If neither is found, nothing
        // happens.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
    }

    /** The topmost window: a showing dialog, else the activity. */
    private static View top(Activity activity) {
        View top = activity.getWindow().getDecorView();
        // The last dialog in the list that is still showing wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) top = dialog.getWindow().getDecorView();
        }
        return top;
    }

    private static View find(View v, String text) {
        // Hidden or gone subtrees are skipped, and the search is depth-first, so the first match
        // in child order is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole displayed text must match, not just part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
