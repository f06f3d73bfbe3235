/*
 * Models one directory entry read through Moshi: three optional identifiers stay private behind
 * accessors, and only name is required. requiredId chooses among them, and throws
 * IllegalArgumentException from requireNotNull when all three are null. The same key constants
 * feed both the @Json annotations and LIST_DIRECTORY_ENTRY_FIELDS, so a renamed key changes
 * parsing and field selection together.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryEntry(
    @Json(name = API_ID) private val _id: String? = null,
    @Json(name = API_UID) private val _uid: String? = null,
    @Json(name = API_UUID) private val _uuid: String? = null,
    @Json(name = API_DIRECTORY) val directory: String? = null,
    @Json(name = API_LINK) val link: LocalizedString? = null,
    @Json(name = API_NAME) val name: LocalizedString,
    @Json(name = API_TAGS) val tags: List<String>? = null,
    @Json(name = API_TAGS_DETAILS) val tagsDetails: List<ApiTagLegacy>? = null,
    @Json(name = API_THUMBNAIL) val thumbnail: String? = null,
    @Json(name = API_ENTRY_TYPE) val type: ApiAppDirectoryEntryType? = null
) {

    val id: String? get() = _id
    fun getUid(): String? = _uid

    val uuid: String? get() = _uuid

    // First identifier present among id, uid and uuid
    val requiredId: String
        get() {
            // The order decides ties: with id null, uid "a" and uuid "b", the result is "a".
            return requireNotNull(id ?: getUid() ?: uuid)
        }

    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        private const val API_NAME = "name"
        private const val API_LINK = "link"
        private const val API_TAGS = "tags"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_DIRECTORY = "directory"
        private const val API_TAGS_DETAILS = "tagsDetails"
        private const val API_ENTRY_TYPE = "type"

        /**
         * tagsDetails is added with ApiTagLegacy.FIELDS as a nested set, while every other key is
         * added flat.
         */
        val LIST_DIRECTORY_ENTRY_FIELDS: FieldSet = FieldSet.newBuilder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_DIRECTORY)
            .add(API_LINK)
            .add(API_NAME)
            .add(API_TAGS)
            .addNested(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
            .add(API_THUMBNAIL)
            .add(API_ENTRY_TYPE)
            .build()
    }
}
