// Stand-in for the design library's PageLoader: asks its listener for the next page when a RecyclerView reaches its end.
package com.fenvolin.lib.design.utils.loader.page;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageLoader {
    private final RecyclerView recyclerView;
    private final OnPageLoaderListener listener;
    // The first page is already on its way when the loader is made.
    private boolean loading = true;
    private boolean hasMore = true;
    private int nextPage = 0;

    private PageLoader(RecyclerView recyclerView, OnPageLoaderListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                loadMoreIfAtEnd();
            }
        });
    }

    public static Builder newBuilder(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    /** 1: a page came and more may follow; 0: no more pages; -1: the page failed (asked again at the end). */
    public void setLoading(int state) {
        loading = false;
        if (state == 1) {
            nextPage++;
        }
        hasMore = state != 0;
    }

    private void loadMoreIfAtEnd() {
        if (loading || !hasMore || listener == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last == count - 1) {
            loading = true;
            listener.onLoad(nextPage);
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private OnPageLoaderListener listener;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setOnPageLoaderListener(OnPageLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public PageLoader build() {
            return new PageLoader(recyclerView, listener);
        }
    }
}
