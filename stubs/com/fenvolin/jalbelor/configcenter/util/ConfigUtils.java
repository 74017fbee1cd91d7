// Stand-in for the config center's utils: its logger.
package com.fenvolin.jalbelor.configcenter.util;

import com.fenvolin.jalbelor.base.util.Logger;

public class ConfigUtils {
    public static final Logger logger = new Logger("ConfigUtils");
}
