// Stand-in for the route library's result callback.
package com.fenvolin.lib.router.callback;

import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;

public interface IRouteResultCallback {
    void onResult(RouteIntent intent, int resultCode, Bundle data);

    void onException(RouteIntent intent, Exception exception);
}
