// Stand-in for the base library's logger (the type of the logger fields): writes to android.util.Log.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

public class Logger {
    private final String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        Log.d(mTag, msg);
    }

    public void w(String msg, Throwable e) {
        Log.w(mTag, msg, e);
    }

    public void e(String msg) {
        Log.e(mTag, msg);
    }

    public void e(String msg, Throwable e) {
        Log.e(mTag, msg, e);
    }
}
