package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

/**
 * The model of a media
 *
 * @param mediaFiles files of the media
 * @param description the description of the media
 * @param instanceId the identifier of the document's instance.
 * @param name the name of the document.
 * @param provider the type of provider.
 */
@JsonClass(generateAdapter = true)
data class ApiMedia(
    @Json(name = API_ID)
    val _id: String? = null,

    @Json(name = API_UID)
    val _uid: String? = null,

    @Json(name = API_UUID)
    val _uuid: String? = null,

    @Json(name = API_DESCRIPTION)
    val description: LocalizedString? = null,

    @Json(name = API_INSTANCE)
    val instanceId: String? = null,

    @Json(name = API_CONTENT)
    val mediaFiles: List<ApiMediaFile>? = null,

    @Json(name = API_NAME)
    val name: LocalizedString? = null,

    @Json(name = API_SOURCE)
    val provider: ApiDocumentProviderType? = null
) {

    // First non-null of id, uid and uuid; at least one of them must be set.
    val resolvedId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    /**
     * These key names feed both the JSON mapping and FIELDS, so renaming one changes both the
     * parsed field and the requested field.
     */
    companion object {
        // id, uid and uuid are alternative identifiers; resolvedId takes the first non-null one
        // and throws IllegalArgumentException if all three are null.
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CONTENT = "content"
        private const val API_DESCRIPTION = "description"
        private const val API_INSTANCE = "instance"
        private const val API_NAME = "name"
        private const val API_SOURCE = "source"

        // Lists every key the model reads; a property added without a matching entry here is not
        // requested and stays null.
        @JvmField
        val FIELDS = FieldSet
            .builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_CONTENT)
            .add(API_DESCRIPTION)
            .add(API_INSTANCE)
            .add(API_NAME)
            .add(API_SOURCE)
            .build()
    }
}
