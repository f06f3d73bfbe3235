/*
 * Serializable model of a file attached to a document. Its identifier can arrive under any of
 * three keys, and resolvedId exposes whichever one is present. The companion selection lists the
 * keys to request from the API.
 */
package api.models

import unnamed.FieldSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiDocumentFile(
    //It's either mapped from _id, _uid or _uuid
    @SerialName("id") private val _id: String? = null,
    @SerialName("uid") private val _uid: String? = null,
    @SerialName("uuid") private val _uuid: String? = null,
    val fileId: String? = null,
    val height: Int? = null,
    val lang: String? = null,
    val mimeType: String? = null,
    val name: String? = null,
    val servingUrl: String? = null,
    private val type: String? = null,
    val url: String? = null,
    @SerialName("value") private val _value: String? = null,
    @SerialName("blobKey") private val _blobKey: String? = null,
    val width: Int? = null,
    val focalUrl: String? = null,
    val downloadUrl: String? = null,
){
    /**
     * Checks id first, then uid, then uuid, and recomputes on each read. With only uuid set it
     * returns uuid; with all three null, requireNotNull throws IllegalArgumentException.
     */
    val resolvedId: String get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        // The keys use the serial names, so blobKey and value are requested under their wire names
        // rather than the private property names.
        val descriptor =
            FieldSelection.Builder()
                .add("id")
                .add("uid")
                .add("uuid")
                .add("blobKey")
                .add("fileId")
                .add("height")
                .add("lang")
                .add("mimeType")
                .add("name")
                .add("servingUrl")
                .add("type")
                .add("name")
                .add("url")
                .add("value")
                .add("width")
                .add("focalUrl")
                .add("downloadUrl")
                .build()
    }
}
