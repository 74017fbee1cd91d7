// Stand-in for the base library's statistics module names.
package com.fenvolin.jalbelor.base.util;

public enum LogModule {
    SHOP_DECORATED
}
