/*
 * Part of the Stream Chat stand-in (see ChatClient): the in-memory store that plays Stream's back
 * end, one per API key, and the evaluation of query filters and sorts against it.
 */
package io.getstream.chat.android.client

import io.getstream.chat.android.models.AndFilterObject
import io.getstream.chat.android.models.AutocompleteFilterObject
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.EqualsFilterObject
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.InFilterObject
import io.getstream.chat.android.models.NeutralFilterObject
import io.getstream.chat.android.models.NotEqualsFilterObject
import io.getstream.chat.android.models.OrFilterObject
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.SortDirection
import io.getstream.chat.android.models.querysort.SortSpecification
import java.util.concurrent.ConcurrentHashMap

internal class ChatStore {
    val users = ConcurrentHashMap<String, User>()
    val channels = ConcurrentHashMap<String, Channel>()

    fun upsertUser(user: User): User {
        val merged = users[user.id]?.let { old ->
            user.copy(name = user.name.ifEmpty { old.name }, extraData = old.extraData + user.extraData, createdAt = old.createdAt)
        } ?: user
        users[user.id] = merged
        return merged
    }

    fun userOf(id: String): User = users[id] ?: upsertUser(User(id = id))

    @Synchronized
    fun update(cid: String, change: (Channel) -> Channel): Channel? {
        val channel = channels[cid] ?: return null
        return change(channel).also { channels[cid] = it }
    }

    companion object {
        private val stores = ConcurrentHashMap<String, ChatStore>()
        fun forKey(apiKey: String): ChatStore = stores.getOrPut(apiKey) { ChatStore() }
    }
}

internal object FilterEvaluator {

    fun matches(filter: FilterObject, item: Any): Boolean = when (filter) {
        is NeutralFilterObject -> true
        is AndFilterObject -> filter.filterObjects.all { matches(it, item) }
        is OrFilterObject -> filter.filterObjects.any { matches(it, item) }
        is EqualsFilterObject -> fieldValues(item, filter.fieldName).any { it == filter.value }
        is NotEqualsFilterObject -> fieldValues(item, filter.fieldName).none { it == filter.value }
        is InFilterObject -> fieldValues(item, filter.fieldName).any { it in filter.values }
        is AutocompleteFilterObject -> fieldValues(item, filter.fieldName).any {
            it is String && it.split(' ').any { word -> word.startsWith(filter.value, ignoreCase = true) }
        }
    }

    fun <T : Any> sort(items: List<T>, specifications: List<SortSpecification>): List<T> {
        val comparator = specifications.map { spec ->
            val byField = compareBy<T, Comparable<Any>?>(nullsFirst()) {
                @Suppress("UNCHECKED_CAST")
                fieldValues(it, spec.fieldName).firstOrNull() as? Comparable<Any>
            }
            if (spec.sortDirection == SortDirection.DESC) byField.reversed() else byField
        }.reduceOrNull { a, b -> a.then(b) }
        return if (comparator == null) items else items.sortedWith(comparator)
    }

    private fun fieldValues(item: Any, field: String): List<Any?> = when (item) {
        is Channel -> when (field) {
            "id" -> listOf(item.id)
            "cid" -> listOf(item.cid)
            "type" -> listOf(item.type)
            "name" -> listOf(item.name)
            "members" -> item.members.map { it.user.id }
            "member.user.name" -> item.members.map { it.user.name }
            "last_message_at" -> listOf(item.lastMessageAt ?: item.createdAt)
            "created_at" -> listOf(item.createdAt)
            "frozen" -> listOf(item.frozen)
            else -> listOf(item.extraData[field])
        }
        is User -> when (field) {
            "id" -> listOf(item.id)
            "name" -> listOf(item.name)
            "role" -> listOf(item.role)
            "banned" -> listOf(item.banned ?: false)
            "created_at" -> listOf(item.createdAt)
            else -> listOf(item.extraData[field])
        }
        else -> emptyList()
    }
}
