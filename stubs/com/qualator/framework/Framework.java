// Stand-in for the host framework: the service registry and the application context.
package com.qualator.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Framework {
    private static final Map<String, String> IMPLS = new HashMap<>();
    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        IMPLS.put("boostbus_service", "com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn");
        IMPLS.put("page_action_service", "com.fenvolin.jalbelor.boostbus.api.PageActionStandIn");
        IMPLS.put("image_service", "com.fenvolin.jalbelor.image.api.ImageServiceStandIn");
        IMPLS.put("share_service", "com.fenvolin.jalbelor.share.api.ShareServiceStandIn");
        IMPLS.put("ShopManagerService", "com.fenvolin.jalbelor.shop.management.api.ShopManagerStandIn");
    }

    /** The one instance of the named service, made on first use; null for an unknown name. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(String name) {
        Object service = SERVICES.get(name);
        if (service == null && IMPLS.containsKey(name)) {
            try {
                service = Class.forName(IMPLS.get(name)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("service " + name, e);
            }
            SERVICES.put(name, service);
        }
        return (T) service;
    }

    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
