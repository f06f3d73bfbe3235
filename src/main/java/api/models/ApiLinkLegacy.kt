/*
 * Holds a link and its optional metadata as a kotlinx.serialization model, with the JSON key
 * "images" read into imageUrls. Registration status and resource type go through custom
 * serializers, and the companion lists every serialized field for selection.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.calvinor.android.http.model.ApiRegistrationStatus as RegistrationStatus
import app.api.serializers.ApiRegistrationStatusSerializer
import unnamed.ApiLinkLegacyResourceTypeSerializer
import unnamed.FieldSelection

/**
 * Only url lacks a default, so kotlinx.serialization rejects input without it, while any other
 * absent key leaves null.
 */
@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiLinkLegacy")
data class ApiLinkLegacy(
    val description: String? = null,
    @SerialName("images")
    val imageUrls: List<String>? = null,
    val lang: String? = null,
    val resourceId: String? = null,
    val resourceThumbnailId: String? = null,
    val resourceType: ResourceType? = null,
    val thumbnailIndex: Int? = null,
    val title: String? = null,
    val url: String,
    @Serializable(with = ApiRegistrationStatusSerializer::class)
    val registrationStatus: RegistrationStatus? = null,
) {

    /**
     * A property added to the constructor needs a matching add here, or this selection will not
     * cover it.
     */
    companion object {
        // Selection of all serialized fields, by their JSON names
        val descriptor = FieldSelection.Builder()
            .add("description")
            .add("images")
            .add("lang")
            .add("resourceId")
            .add("resourceThumbnailId")
            .add("resourceType")
            .add("thumbnailIndex")
            .add("title")
            .add("url")
            .add("registrationStatus")
            .build()
    }

    /**
     * Each constant's key matches its own name, for example PLAY_VIDEO has key "PLAY_VIDEO".
     */
    @Serializable(with = ApiLinkLegacyResourceTypeSerializer::class)
    enum class ResourceType(val key: String) {
        ARTICLE("ARTICLE"),
        EVENT("EVENT"),
        PLAY_VIDEO("PLAY_VIDEO")
    }
}
