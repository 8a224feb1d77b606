/*
 * Scroll listener that asks a subclass to load the next page once the end of a LinearLayoutManager
 * list is visible. It skips loading while a load is running, after the last page, or while fewer
 * than PAGE_SIZE items are loaded.
 */
package com.sylario.marketplace.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_START = 1;
    /**
     * Used only as the minimum total item count; it is never passed to loadMoreItems.
     */
    private static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;

    /**
     * Supports only LinearLayoutManager.
     */
    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


        // onScrolled fires on every scroll step, so isLoading must turn true at once to avoid
        // repeated loadMoreItems calls.
        if (!isLoading() && !isLastPage()) {
            // For example, with 5 visible, the first at position 5 and 10 in total, 5 + 5 >= 10
            // and 10 >= 10, so it loads. The first position is -1 when nothing is visible.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }


    protected abstract void loadMoreItems();


    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
