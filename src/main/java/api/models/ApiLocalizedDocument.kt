package api.models

import app.network.error.ApiTranslations
import app.network.error.ApiTranslationsSerializer
import app.time.Timestamp
import belririx.StorageProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

/**
 * Localized document model with its files, properties and source.
 */
@Serializable
data class ApiLocalizedDocument(
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    @SerialName("uuid")
    private val _uuid: String? = null,
    @SerialName("createdAt")
    val creationDate: Timestamp? = null,
    @SerialName("description")
    val description: ApiTranslations? = null,
    @SerialName("docPath")
    val docPath: String? = null,
    @SerialName("content")
    val documentFiles: List<ApiDocumentFile>? = null,
    @SerialName("croppedContent")
    val croppedDocumentFiles: List<ApiDocumentFile>? = null,
    @SerialName("instance")
    val instanceId: String? = null,
    @SerialName("name")
    @Serializable(with = ApiTranslationsSerializer::class)
    val name: ApiTranslations? = null,
    @SerialName("properties")
    val properties: ApiLocalizedDocumentProperties? = null,
    @SerialName("source")
    val provider: StorageProvider? = null,
    @SerialName("thumbnail")
    val thumbnail: ApiTranslations? = null,
    @SerialName("updatedAt")
    val updateDate: Timestamp? = null
) {

    // First available of id, uid and uuid
    val identifier: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    /**
     * The selection asks for "isFolder", which no property here maps, so decoding this field
     * depends on the configured Json ignoring unknown keys. Nested selections make the API return
     * content and croppedContent file entries in the shape ApiDocumentFile expects. The selection
     * is private and unused in the shown code, so its field list is not checked against the
     * properties; a renamed SerialName must be changed in both places.
     */
    companion object {
        // Selection of the document fields, with the nested selection of the document files
        private val fieldSelection = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .addResolved("content", ApiDocumentFile.descriptor)
            .addResolved("croppedContent", ApiDocumentFile.descriptor)
            .add("createdAt")
            .add("description")
            .add("docPath")
            .add("instance")
            .add("isFolder")
            .add("name")
            .add("properties")
            .add("source")
            .add("thumbnail")
            .add("updatedAt")
            .build()
    }
}
