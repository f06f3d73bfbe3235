/*
 * Models one instance as read from JSON or from a database cursor, with three optional identifier
 * fields. PROJECTION names the same seven JSON keys that the @Json annotations map, so a new
 * property needs both its @Json name and a field entry.
 */
package com.calvinor.android.features.core.data.model

import database.CursorMapper
import app.feed2.LocalizedString
import app.content.mapping.instanceFromCursor
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiInstance(
    @Json(name = "id")
    val _id: String? = null,
    @Json(name = "uid")
    val _uid: String? = null,
    @Json(name = "uuid")
    val _uuid: String? = null,
    @Json(name = "customer")
    val customerId: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "slug")
    val slug: String? = null,
    @Json(name = "title")
    val title: LocalizedString? = null
) {
    companion object {
        @JvmField
        val PROJECTION = FieldSet.builder()
            .field("id")
            .field("uid")
            .field("uuid")
            .field("customer")
            .field("name")
            .field("slug")
            .field("title")
            .build()

        /**
         * A null cursor fails with NullPointerException before any mapping happens.
         */
        @JvmField
        val CURSOR_MAPPER: CursorMapper<ApiInstance> = CursorMapper { cursor ->
            cursor!!.instanceFromCursor()
        }
    }

    /**
     * Takes the first non-null of id, uid and uuid, so id null and uid "a" gives "a"; if all three
     * are null, it throws IllegalArgumentException.
     */
    fun resolveId(): String {
        // these fields could be null in some cases
        return requireNotNull(_id ?: _uid ?: _uuid)
    }
}
