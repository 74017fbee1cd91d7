// Stand-in for the host app's page router: starts this module's pages, records other programs' pages.
package com.fenvolin.jalbelor.boostbus.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoostbusStandIn implements IBoostbusService {
    public static final List<Page> OPENED = Collections.synchronizedList(new ArrayList<Page>());
    private static final Map<Integer, OpenPageCallback> CALLBACKS = new HashMap<>();
    private static int nextCallbackId;

    /** A page of another program that was asked for. */
    public static class Page {
        public Activity from;
        public String alias;
        public Bundle extras;
        public int requestCode;
        public Object callback;
    }

    public static Page record(Context from, String alias, Bundle extras, int requestCode, Object callback) {
        Page page = new Page();
        page.from = from instanceof Activity ? (Activity) from : null;
        page.alias = alias;
        page.extras = extras == null ? new Bundle() : new Bundle(extras);
        page.requestCode = requestCode;
        page.callback = callback;
        OPENED.add(page);
        return page;
    }

    /** Hands in the result of another program's page, as its user would. */
    public static void handIn(Page page, int resultCode, Intent data) {
        if (page.callback instanceof OpenPageCallback) {
            deliver((OpenPageCallback) page.callback, resultCode, data);
        } else if (page.callback instanceof IRouteResultCallback) {
            ((IRouteResultCallback) page.callback).onResult(new RouteIntent(), resultCode,
                    data == null ? null : data.getExtras());
        } else if (page.from != null) {
            onActivityResult(page.from, page.requestCode, resultCode, data);
        }
    }

    /** Hands activity a result as the platform does when a page it opened for a result closes. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike the platform, which delivers a result only after the opened activity finishes and
        // just before the caller resumes, this calls the method at once on the current thread,
        // with no pause or resume of the activity around it.
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a finished module page's result to the callback it was opened with. */
    public static void deliver(Activity page, int resultCode, Intent data) {
        OpenPageCallback callback;
        synchronized (CALLBACKS) {
            callback = CALLBACKS.remove(page.getIntent().getIntExtra("boostbus_callback_id", -1));
        }
        if (callback != null) {
            deliver(callback, resultCode, data);
        }
    }

    private static void deliver(OpenPageCallback callback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onCancel();
        }
    }

    /** This module's page for the alias (an intent-filter action or an activity class name), or null. */
    private static Intent resolve(Context context, String alias, Bundle extras) {
        Intent intent = null;
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(new Intent(alias), 0);
        if (!found.isEmpty()) {
            intent = new Intent(alias).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            try {
                if (Activity.class.isAssignableFrom(Class.forName(alias))) {
                    intent = new Intent().setClassName(context, alias);
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public void openPage(Context context, String pageAlias) {
        openPage(context, pageAlias, null);
    }

    @Override
    public void openPage(Context context, String pageAlias, Bundle extras) {
        Intent intent = resolve(context, pageAlias, extras);
        if (intent == null) {
            record(context, pageAlias, extras, -1, null);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void openPageForResult(Activity activity, String pageAlias, int requestCode) {
        openPageForResult(activity, pageAlias, null, requestCode);
    }

    @Override
    public void openPageForResult(Activity activity, String pageAlias, Bundle extras, int requestCode) {
        Intent intent = resolve(activity, pageAlias, extras);
        if (intent == null) {
            record(activity, pageAlias, extras, requestCode, null);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void openPageForResult(Activity activity, String pageAlias, Bundle extras, OpenPageCallback callback) {
        Intent intent = resolve(activity, pageAlias, extras);
        if (intent == null) {
            record(activity, pageAlias, extras, -1, callback);
            return;
        }
        synchronized (CALLBACKS) {
            CALLBACKS.put(++nextCallbackId, callback);
            intent.putExtra("boostbus_callback_id", nextCallbackId);
        }
        activity.startActivity(intent);
    }
}
