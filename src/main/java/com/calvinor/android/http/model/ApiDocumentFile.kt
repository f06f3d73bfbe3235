/*
 * Holds one document file as the server returns it, with every property optional and defaulting to
 * null, and is parsed by Moshi's generated adapter. The companion keeps the JSON names used by the
 * @Json annotations and by FIELDS, plus a reflective type for reading a JSON array of files.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Api model for a document file
 *
 */
@JsonClass(generateAdapter = true)
data class ApiDocumentFile(
    @Json(name = API_ID)
    val _id: String? = null,
    @Json(name = API_UID)
    val _uid: String? = null,
    @Json(name = API_UUID)
    val _uuid: String? = null,
    @Json(name = API_FILE_ID)
    val fileId: String? = null,
    @Json(name = API_HEIGHT)
    val height: Int? = null,
    @Json(name = API_LANG)
    val lang: String? = null,
    @Json(name = API_MIME_TYPE)
    val mimeType: String? = null,
    @Json(name = API_NAME)
    val name: String? = null,
    @Json(name = API_SERVING_URL)
    val servingUrl: String? = null,
    @Json(name = API_TYPE)
    val type: String? = null,
    @Json(name = API_URL)
    val url: String? = null,
    @Json(name = API_VALUE)
    val _value: String? = null,
    @Json(name = API_BLOB_KEY)
    val _blobKey: String? = null,
    @Json(name = API_WIDTH)
    val width: Int? = null,
    @Json(name = API_FOCAL_POINT_URL)
    val focalUrl: String? = null,
    @Json(name = API_DOWNLOAD_URL)
    val downloadUrl: String? = null
) {

    /**
     * Returns value when present, otherwise blobKey, and null only when both are null; for example
     * value null and blobKey k gives k.
     */
    fun getValueOrBlobKey(): String? = _value ?: _blobKey

    /**
     * Keeping the names as constants lets the annotations and FIELDS share one spelling, so
     * renaming a wire field means editing a single line.
     */
    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_BLOB_KEY = "blobKey"
        private const val API_FILE_ID = "fileId"
        private const val API_HEIGHT = "height"
        private const val API_LANG = "lang"
        private const val API_MIME_TYPE = "mimeType"
        private const val API_NAME = "name"
        private const val API_SERVING_URL = "servingUrl"
        private const val API_TYPE = "type"
        private const val API_URL = "url"
        private const val API_VALUE = "value"
        private const val API_WIDTH = "width"
        private const val API_FOCAL_POINT_URL = "focalUrl"
        private const val API_DOWNLOAD_URL = "downloadUrl"

        /**
         * Parameterized List<ApiDocumentFile> type to pass to moshi.adapter, since a class literal
         * cannot carry the element type.
         */
        val DOCUMENT_FILE_LIST_TYPE: Type =
            Types.newParameterizedType(List::class.java, ApiDocumentFile::class.java)

        /**
         * Property names gathered into a FieldSet through its builder, built once when the
         * companion is first used.
         */
        val FIELDS: FieldSet = FieldSet
            .builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_BLOB_KEY)
            .add(API_FILE_ID)
            .add(API_HEIGHT)
            .add(API_LANG)
            .add(API_MIME_TYPE)
            .add(API_NAME)
            .add(API_SERVING_URL)
            .add(API_TYPE)
            .add(API_NAME)
            .add(API_URL)
            .add(API_VALUE)
            .add(API_WIDTH)
            .add(API_FOCAL_POINT_URL)
            .add(API_DOWNLOAD_URL)
            .build()
    }
}
