/*
 * Models a community as it arrives in JSON through kotlinx.serialization, with every field
 * nullable and defaulting to null so that absent keys decode without error. Several wire keys are
 * renamed to clearer property names through SerialName, and the three private identifier fields
 * are reduced to one value by getId. The companion objects build FieldSelection descriptors that
 * list the wire key names to request, nesting sub-selections for the drive folder and tag details.
 */
package api.models

import app.api.serializers.ApiRenderingTypeSerializer
import unnamed.FieldSelection
import app.network.error.ApiTranslations
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import belririx.ApiRenderingType
import belririx.ApiTagLegacy
import belririx.ImageSize
import belririx.SharingLevel
import belririx.StorageProvider

/**
 * Properties without a SerialName are read under their own Kotlin names, so renaming one of them
 * changes the JSON key it expects.
 */
@Serializable
data class ApiCommunityLegacy(
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    @SerialName("uuid")
    private val _uuid: String? = null,
    @SerialName("following")
    val isFollowing: Boolean? = null,
    @SerialName("isRequestPending")
    val isRequestAccessPending: Boolean? = null,
    @SerialName("notificationsEnabled")
    val areNotificationsEnabled: Boolean? = null,
    val canContribute: Boolean? = null,
    val canFollow: Boolean? = null,
    val canMarkRelevant: Boolean? = null,
    val canPin: Boolean? = null,
    val canReadDescription: Boolean? = null,
    val canReadPosts: Boolean? = null,
    val canRequestAccess: Boolean? = null,
    @SerialName("canonicalUrl")
    val url: ApiTranslations? = null,
    val slug: ApiTranslations? = null,
    val description: ApiTranslations? = null,
    val driveFolder: ApiDriveFolder? = null,
    @SerialName("instanceDetails")
    val site: ApiInstanceDetails? = null,
    @SerialName("instance")
    val siteId: String? = null,
    @SerialName("securedRepository")
    val hasSecuredRepository: Boolean? = null,
    @SerialName("userKeys")
    val memberIds: List<String>? = null,
    val privacy: SharingLevel? = null,
    val properties: ApiProperties? = null,
    val postTypes: List<PostType?>? = null,
    @SerialName("tags")
    val tagUuids: List<String>? = null,
    @SerialName("tagsDetails")
    val _tagsDetails: List<ApiTagLegacy?>? = null,
    val thumbnail: String? = null,
    val thumbnailDisplayType: ImageSize? = null,
    val title: ApiTranslations? = null,
    @Serializable(with = ApiRenderingTypeSerializer::class)
    val renderingType: ApiRenderingType? = null,
) {

    // Uses the first identifier the backend provided: id, then uid, then uuid.
    fun getId(): String {
        // requireNotNull throws IllegalArgumentException when all three keys are missing; for
        // example, _id null and _uid "a" returns "a" and ignores _uuid.
        return requireNotNull(_id ?: _uid ?: _uuid)
    }

    // Nested object with a single optional flag, requested as a whole under the "properties" key.
    @Serializable
    data class ApiProperties(
        val hasDashboard: Boolean? = null,
    )

    // Storage folder attached to the community.
    @Serializable
    data class ApiDriveFolder(
        val folderId: String? = null,
        val source: StorageProvider? = null,
        val webUrl: String? = null,
    ) {
        companion object {
            /**
             * Field names here equal the property names, since this class uses no SerialName.
             */
            val descriptor = FieldSelection.Builder()
                .add("folderId")
                .add("source")
                .add("webUrl")
                .build()
        }
    }

    companion object {

        /**
         * Lists wire names such as "canonicalUrl", "following" and "userKeys", not property names.
         * The can-flags other than canMarkRelevant and canPin, plus isRequestPending, are left out
         * here.
         */
        private val descriptor = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .add("slug")
            .add("canMarkRelevant")
            .add("canPin")
            .add("canonicalUrl")
            .add("description")
            .addResolved(
                element = "driveFolder",
                subelements = ApiDriveFolder.descriptor
            )
            .add("following")
            .add("instanceDetails")
            .add("instance")
            .add("notificationsEnabled")
            .add("postTypes")
            .add("privacy")
            .add("properties")
            .add("tags")
            .addResolved(
                element = "tagsDetails",
                subelements = ApiTagLegacy.idKeys
            )
            .add("thumbnail")
            .add("thumbnailDisplayType")
            .add("title")
            .add("renderingType")
            .add("securedRepository")
            .add("userKeys")
            .build()

        /**
         * Starts from the base selection and adds the six permission keys that the base leaves
         * out.
         */
        val permissionsDescriptor = descriptor.toBuilder()
            .add("canContribute")
            .add("canFollow")
            .add("canReadDescription")
            .add("canReadPosts")
            .add("canRequestAccess")
            .add("isRequestPending")
            .build()

        /**
         * Same object as the base selection, so it carries no permission keys beyond
         * canMarkRelevant and canPin.
         */
        val fullDescriptor = descriptor

    }

}
