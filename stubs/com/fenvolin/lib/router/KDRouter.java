// Stand-in for the route library: other programs' services are recorded; a result comes only through handIn.
package com.fenvolin.lib.router;

import android.app.Activity;
import android.os.Bundle;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.lib.router.callback.IRouteResultCallback;

public class KDRouter {
    private final String service;
    private final Bundle extras = new Bundle();
    private IRouteResultCallback callback;

    private KDRouter(String service) {
        this.service = service;
    }

    public static KDRouter service(String name) {
        return new KDRouter(name);
    }

    public KDRouter putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public KDRouter putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public KDRouter setCallback(IRouteResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public void action(Activity activity) {
        BoostbusStandIn.record(activity, service, extras, -1, callback);
    }
}
