// Stand-in for the network library's address builder of encrypted requests.
package com.fenvolin.jalbelor.network;

public class ApiUrl {
    static final String BASE = "https://api.backend.local/";

    public static String createUrl(String path) {
        return BASE + path;
    }
}
