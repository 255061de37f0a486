package com.pelvobex.aroma.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Load-more trigger for a RecyclerView with a LinearLayoutManager (or a GridLayoutManager).
 * Page 1 is requested by the screen itself; when the user scrolls down to the last row and no
 * load is running, the page counter goes up and onLoadMore receives the next page (2, 3, ...).
 * The screen calls setIsLoading() once that page has arrived, or setLoadFailed() if it did not, so
 * the listener may fire again.
 */
class EndlessScrollListener : RecyclerView.OnScrollListener() {

    interface OnLoadMoreListener {
        fun onLoadMore(count: Int)
    }

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var isLoading = false
    /**
     * Last page handed out; starts at 1 because the screen requests page 1 itself.
     */
    private var count = FIRST_PAGE

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    /**
     * Releases the loading guard after a page has been delivered.
     */
    fun setIsLoading() {
        isLoading = false
    }

    /**
     * Releases the loading guard after a page failed to arrive; the next scroll to the end asks
     * for that page again.
     */
    fun setLoadFailed() {
        // Steps back so the next increment asks for the same page, e.g. page 3 fails: count goes
        // from 3 to 2, and the next trigger sends 3 again.
        count--
        isLoading = false
    }

    /**
     * Starts counting from the first page again, for a list that was reloaded from page 1.
     */
    fun resetCount() {
        count = FIRST_PAGE
        isLoading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val listener = onLoadMoreListener ?: return
        // Only downward scrolls count, and a running load blocks every further trigger.
        if (dy <= 0 || isLoading) return
        // A GridLayoutManager passes this cast too; any other layout manager never triggers.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // Fires once the last item is visible; an empty list never triggers.
        if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            // Set before the callback so scroll events during the load are ignored until
            // setIsLoading or setLoadFailed.
            isLoading = true
            count++
            listener.onLoadMore(count)
        }
    }

    private companion object {
        const val FIRST_PAGE = 1
    }
}
