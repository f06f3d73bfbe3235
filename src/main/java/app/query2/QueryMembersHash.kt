package app.query2

import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.querysort.QuerySorter

/** Uniquely identifies a call to query members. */
internal data class QueryMembersHash(
    val channelType: String,
    val channelId: String,
    val offset: Int,
    val limit: Int,
    val filter: FilterObject,
    val sort: QuerySorter<Member>,
    val members: List<Member>,
)
