/*
 * Exposes one shared default sort order, SortOrder.DATE_DESC, through a static getter.
 */
package app.player2;

import app.video.state.SortOrder;

public abstract class SortOrders {

    private static final SortOrder DEFAULT_SORT = SortOrder.DATE_DESC;

    public static final SortOrder getDefaultSort() {
        return DEFAULT_SORT;
    }

}
