/*
 * Holds the sort order, the channel offset and the channel, message and member limits for one
 * channel query, compared by value over all five fields.
 */
package app.pagination

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.querysort.QuerySorter

class QueryChannelsPaginationRequest(
    val sort: QuerySorter<Channel>,
    val channelOffset: Int,
    val channelLimit: Int,
    val messageLimit: Int,
    val memberLimit: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryChannelsPaginationRequest) return false
        // Sorters match only if QuerySorter's own equals says they do.
        if (sort != other.sort) return false
        if (channelOffset != other.channelOffset) return false
        if (channelLimit != other.channelLimit) return false
        if (messageLimit != other.messageLimit) return false
        if (memberLimit != other.memberLimit) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, so equal requests hash
     * alike. For example, a sort hash of 0 with fields 0, 30, 30 and 30 gives 0, 30, 960, then
     * 29790.
     */
    override fun hashCode(): Int {
        var result = sort.hashCode()
        result = 31 * result + channelOffset
        result = 31 * result + channelLimit
        result = 31 * result + messageLimit
        result = 31 * result + memberLimit
        return result
    }

    /**
     * Names all five fields, in the same form a data class would print.
     */
    override fun toString(): String {
        return "QueryChannelsPaginationRequest(" +
                "sort=$sort, " +
                "channelOffset=$channelOffset, " +
                "channelLimit=$channelLimit, " +
                "messageLimit=$messageLimit, " +
                "memberLimit=$memberLimit" +
                ")"
    }
}
