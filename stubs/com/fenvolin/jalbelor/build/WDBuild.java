// Stand-in for the host build info: the build environment, from the system property "wd.env" (0 = release).
package com.fenvolin.jalbelor.build;

public class WDBuild {
    public static final int WD_TEST_ENV = 1;
    public static final int WD_SANDBOX_ENV = 2;

    public static int getEnv() {
        return Integer.getInteger("wd.env", 0);
    }
}
