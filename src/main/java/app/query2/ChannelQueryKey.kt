package app.query2

import app.channelquery.QueryBuilder
import io.getstream.chat.android.client.api2.model.requests.QueryChannelRequest

/**
 * A unique key that identifies a specific channel query in relation to a specific channel.
 *
 * @property channelType The channel type.
 * @property channelId The channel ID.
 * @property queryKey The key of the query that is used for the channel.
 */
public data class ChannelQueryKey internal constructor(
    val channelType: String,
    val channelId: String,
    val queryKey: QueryChannelRequest,
) {
    internal companion object {
        /**
         * Creates a new instance of [ChannelQueryKey] internally.
         */
        internal fun fromQuery(channelType: String, channelId: String, query: QueryBuilder): ChannelQueryKey {
            // QueryChannelRequest takes these arguments by position, so their order must match its
            // constructor. Two keys are equal only when channel type, channel id and request are
            // all equal.
            return ChannelQueryKey(
                channelType = channelType,
                channelId = channelId,
                queryKey = QueryChannelRequest(
                    query.messageLimit,
                    query.memberLimit,
                    query.messageFilterConfig,
                    query.messageFilterDirection,
                    query.messageFilterOffset,
                    query.filter,
                    query.sortSpec,
                ),
            )
        }
    }
}
