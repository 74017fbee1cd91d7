// Stand-in for the app config agent: reads the server's app config ("app_config" in the backend stand-in's data).
package com.fenvolin.lib.appconfig;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.Backend;

public class AppConfigAgent {

    /** The value at keyPath in the app config, or def when the config does not set it. */
    public static String getConfigParamsByDefault(Context context, String def, String[] keyPath) {
        Object node = Backend.data().getJSONObject("app_config");
        for (String key : keyPath) {
            node = node instanceof JSONObject ? ((JSONObject) node).get(key) : null;
        }
        return node == null ? def : String.valueOf(node);
    }
}
