// Stand-in for the design library's page-loader listener.
package com.fenvolin.lib.design.utils.loader.page;

public interface OnPageLoaderListener {
    void onRefresh();

    /** Asks for the page with this 0-based index. */
    void onLoad(int pageNum);
}
