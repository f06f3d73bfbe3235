/*
 * Pairs a Stream Chat channel filter with the sort order for the matching channels.
 */
package app.format

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.querysort.QuerySorter

data class QueryConfig(
    val filters: FilterObject,
    val querySort: QuerySorter<Channel>
)
