/*
 * Triggers loading of the next page while a linear list is scrolled. Each scroll checks that no
 * page is loading and the last page has not been reached, then calls loadMoreItems once the last
 * item is on screen. The subclass owns the paging state behind isLoading and isLastPage.
 */
package com.torvirix.torvirix.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        //load the next page when the end of the list is reached
        if (!isLoading() && !isLastPage()) {
            // For example 10 visible rows from position 40 of 50 gives 50 ≥ 50, so a page loads.
            // The check on the first position skips -1, which the layout manager returns when no
            // item is visible.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    /**
     * Should make isLoading true until the page arrives, since onScrolled fires many times during
     * one scroll.
     */
    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
