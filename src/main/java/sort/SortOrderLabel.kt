package sort

import app.di3.ResourceIds
import app.text.ResourceOrString
import app.video.state.SortOrder

/**
 * The name of a sort order, as the sort row and the sort menu show it.
 */
val SortOrder.label: ResourceOrString
    get() = when (this) {
        SortOrder.VIEWED_DESC -> ResourceOrString.ofResource(ResourceIds.sortMostViewed)
        SortOrder.DATE_DESC -> ResourceOrString.ofResource(ResourceIds.sortMostRecent)
    }
