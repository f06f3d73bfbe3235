/*
 * Part of the Stream Chat stand-in (see ChatClient): the query requests (v6 names) that the chat
 * stand-in answers from its store.
 */
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.chat.android.models.querysort.QuerySorter

data class QueryChannelsRequest(
    val filter: FilterObject,
    var offset: Int = 0,
    var limit: Int,
    val querySort: QuerySorter<Channel> = QuerySortByField(),
    var messageLimit: Int = 0,
    var memberLimit: Int = 1,
) {
    /**
     * ChatClient's queries here ignore state, watch and presence, while Stream's client uses watch
     * to start receiving the channel's events.
     */
    var state: Boolean = false
    var watch: Boolean = false
    var presence: Boolean = false
}

open class QueryChannelRequest {
    var state: Boolean = false
    var watch: Boolean = false
    var presence: Boolean = false
    val messages: MutableMap<String, Any> = mutableMapOf()
    val members: MutableMap<String, Any> = mutableMapOf()

    fun withMessages(limit: Int): QueryChannelRequest = apply { messages["limit"] = limit }
    fun withMembers(limit: Int, offset: Int): QueryChannelRequest = apply { members["limit"] = limit; members["offset"] = offset }
    fun withState(): QueryChannelRequest = apply { state = true }
    fun withWatch(): QueryChannelRequest = apply { watch = true }
    fun withPresence(): QueryChannelRequest = apply { presence = true }
    fun messagesLimit(): Int = messages["limit"] as? Int ?: 0
}

data class QueryUsersRequest(
    val filter: FilterObject,
    val offset: Int,
    val limit: Int,
    val querySort: QuerySorter<User> = QuerySortByField(),
    var presence: Boolean = false,
)

data class UploadFileResponse(val file: String, val thumbUrl: String? = null)
