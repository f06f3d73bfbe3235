package app.compose.lazy;

import androidx.compose.foundation.lazy.LazyListItemInfo;

/**
 * Receives a lazy list item together with the percentage of it that is visible.
 */
public interface VisibleItemCallback {
    /**
     * The visible percentage (0 to 100) arrives as its own argument, apart from itemInfo.
     */
    void onItemPlaced(LazyListItemInfo itemInfo, int visiblePercent);
}
