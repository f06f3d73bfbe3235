package app.compose.lazy;

import androidx.compose.foundation.lazy.LazyListItemInfo;

/**
 * Receives a lazy list item together with its index.
 */
public interface VisibleItemCallback {
    /**
     * The index arrives as its own argument, apart from itemInfo.
     */
    void onItemPlaced(LazyListItemInfo itemInfo, int index);
}
