/*
 * Describes one document record as it is read from and written to JSON. Each nullable property is
 * bound by @Json to a wire name kept in a private constant, and every property defaults to null,
 * so a partial object still builds. The companion reuses the same constants to build FIELDS, which
 * nests ApiDocumentFile.FIELDS under both content lists. getRequiredId takes the first non-null of
 * the three identifier properties and throws IllegalArgumentException through requireNotNull when
 * all three are null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString
import app.time.Timestamp

/**
 * With generateAdapter = true, Moshi pairs this class with ApiLocalizedDocumentJsonAdapter. That
 * adapter reads the same wire names in constructor order, so adding, removing or reordering a
 * property means updating its names, bit masks and constructor signature too.
 */
@JsonClass(generateAdapter = true)
data class ApiLocalizedDocument(@Json(name = API_ID)
                                val _id: String? = null,
                                @Json(name = API_UID)
                                val _uid: String? = null,
                                @Json(name = API_UUID)
                                val _uuid: String? = null,
                                @Json(name = API_CREATED_AT)
                                val creationDate: Timestamp? = null,
                                @Json(name = API_DESCRIPTION)
                                val description: LocalizedString? = null,
                                @Json(name = API_DOC_PATH)
                                val docPath: String? = null,
                                @Json(name = API_CONTENT)
                                val documentFiles: List<ApiDocumentFile>? = null,
                                @Json(name = API_CROPPED_CONTENT)
                                val croppedDocumentFiles: List<ApiDocumentFile>? = null,
                                @Json(name = API_INSTANCE)
                                val instanceId: String? = null,
                                @Json(name = API_NAME)
                                val name: LocalizedString? = null,
                                @Json(name = API_PROPERTIES)
                                val properties: ApiLocalizedDocumentProperties? = null,
                                @Json(name = API_SOURCE)
                                val provider: ApiDocumentProviderType? = null,
                                @Json(name = API_THUMBNAIL)
                                val thumbnail: LocalizedString? = null,
                                @Json(name = API_UPDATED_AT)
                                val updateDate: Timestamp? = null) {
    // First identifier present among id, uid and uuid.
    fun getRequiredId(): String = requireNotNull(_id ?: _uid ?: _uuid)

    // The wire names are private, so outside code reaches them only through the annotations and
    // FIELDS.
    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CREATED_AT = "createdAt"
        private const val API_DESCRIPTION = "description"
        private const val API_DOC_PATH = "docPath"
        private const val API_CONTENT = "content"
        private const val API_CROPPED_CONTENT = "croppedContent"
        private const val API_INSTANCE = "instance"
        // isFolder appears only in FIELDS. No property holds it and the adapter's options list
        // lacks it, so a returned isFolder value is skipped while parsing.
        private const val API_IS_FOLDER = "isFolder"
        private const val API_NAME = "name"
        private const val API_PROPERTIES = "properties"
        private const val API_SOURCE = "source"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_UPDATED_AT = "updatedAt"

        // @JvmField exposes FIELDS to Java as a plain static field. The set is built once, when
        // the companion is initialised, and both content entries carry ApiDocumentFile.FIELDS as
        // their nested set.
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .addWithFields(API_CONTENT, ApiDocumentFile.FIELDS)
            .addWithFields(API_CROPPED_CONTENT, ApiDocumentFile.FIELDS)
            .add(API_CREATED_AT)
            .add(API_DESCRIPTION)
            .add(API_DOC_PATH)
            .add(API_INSTANCE)
            .add(API_IS_FOLDER)
            .add(API_NAME)
            .add(API_PROPERTIES)
            .add(API_SOURCE)
            .add(API_THUMBNAIL)
            .add(API_UPDATED_AT)
            .build()
    }
}
