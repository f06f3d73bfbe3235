/*
 * Passes a call through the query-channels error handlers in list order, forwarding the same query
 * arguments to every handler.
 */
package chat.errorhandling

import app.call.Call
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.querysort.QuerySorter

/**
 * Receiver will be the result of this call.
 */
internal fun Call<*>.applyQueryChannelsErrorHandlers(
    errorHandlers: List<QueryChannelsErrorHandler>,
    channelType: String,
    channelId: String,
    limit: Int,
    offset: Int,
    filter: FilterObject,
    sort: QuerySorter<Channel>,
    members: List<String>,
): Call<*> {
    // Each handler sees the previous handler's returned call, so the list order decides the final
    // call; an empty list yields the receiver.
    return errorHandlers.fold(initial = this) { call: Call<*>, handler: QueryChannelsErrorHandler ->
        handler.onQueryChannelsError(call, channelType, channelId, limit, offset, filter, sort, members)
    }
}
