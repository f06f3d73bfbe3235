/*
 * Describes one media file record as Moshi maps it from JSON, with every property nullable and
 * defaulting to null, so a missing key yields null rather than a failure. The JSON key names are
 * private constants in the companion object, and both the @Json annotations and the FIELDS builder
 * reuse them, so renaming a key means changing one constant. The raw value and blobKey entries are
 * read together through valueOrBlobKey.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ApiMediaFile(
    @Json(name = API_FILE_ID) val fileId: String? = null,
    @Json(name = API_HEIGHT) val height: Int? = null,
    @Json(name = API_LANG) val lang: String? = null,
    @Json(name = API_MIME_TYPE) val mimeType: String? = null,
    @Json(name = API_NAME) val name: String? = null,
    @Json(name = API_SERVING_URL) val servingUrl: String? = null,
    @Json(name = API_TYPE) val type: String? = null,
    @Json(name = API_URL) val url: String? = null,
    @Json(name = API_VALUE) val _value: String? = null,
    @Json(name = API_BLOB_KEY) val _blob_key: String? = null,
    @Json(name = API_WIDTH) val width: Int? = null,
) {

    /**
     * Returns value when it is non-null and otherwise blobKey; with value null and blobKey "k" it
     * gives "k", and it gives null only when both are null.
     */
    val valueOrBlobKey: String? get() = _value ?: _blob_key

    companion object {
        private const val API_FILE_ID = "fileId"
        private const val API_HEIGHT = "height"
        private const val API_LANG = "lang"
        private const val API_MIME_TYPE = "mimeType"
        private const val API_NAME = "name"
        private const val API_SERVING_URL = "servingUrl"
        private const val API_TYPE = "type"
        private const val API_URL = "url"
        private const val API_VALUE = "value"
        private const val API_BLOB_KEY = "blobKey"
        private const val API_WIDTH = "width"

        private val MEDIA_FILE_LIST_TYPE: Type = Types.newParameterizedType(List::class.java, ApiMediaFile::class.java)

        private val FIELDS = FieldSet.builder()
            .add(API_FILE_ID)
            .add(API_HEIGHT)
            .add(API_LANG)
            .add(API_MIME_TYPE)
            .add(API_NAME)
            .add(API_SERVING_URL)
            .add(API_TYPE)
            .add(API_URL)
            .add(API_VALUE)
            .add(API_WIDTH)
            .build()
    }
}
