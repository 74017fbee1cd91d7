// Stand-in for the network library's URL and connectivity helpers.
package com.fenvolin.jalbelor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class WDHttpUtils {

    /** Appends a ready "k=v" parameter, before any fragment. */
    public static String appendUrlParam(String url, String param) {
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?") + param + fragment;
    }

    public static String appendUrlParam(String url, String key, String value) {
        return appendUrlParam(url, Uri.encode(key) + "=" + Uri.encode(value));
    }

    public static boolean hasNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetUrl(String url) {
        String s = url == null ? "" : url.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }
}
