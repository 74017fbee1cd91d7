// Stand-in for the route library's request: the service asked for and its extras.
package com.fenvolin.lib.router;

import android.os.Bundle;

public class RouteIntent {
    public final String service;
    public final Bundle extras;

    public RouteIntent(String service, Bundle extras) {
        this.service = service;
        this.extras = extras;
    }
}
