/*
 * Records when, by whom and in which community a post was pinned, decoded from JSON, with the
 * field selection requesting it.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import belririx.ApiUserLegacy
import unnamed.FieldSelection

/**
 * JSON keys pinnedAt, pinnedBy and pinnedIn fill postedAt, postedBy and postedTo; none has a
 * default, so decoding throws if one is missing.
 */
@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostPinnedInCommunityDetails")
data class ApiPostPinnedInCommunityDetails(
    @SerialName("pinnedAt") private val postedAt: kotlinx.datetime.Instant,
    @SerialName("pinnedBy") private val postedBy: ApiUserLegacy,
    @SerialName("pinnedIn") private val postedTo: ApiCommunityLegacy
) {
    companion object {
        // Fields requested from the API for this model
        val fields: FieldSelection = FieldSelection.Builder()
            .add("pinnedAt")
            .addResolved("pinnedBy", ApiUserLegacy.fieldNames)
            .addResolved("pinnedIn", ApiCommunityLegacy.fullDescriptor)
            .build()
    }
}
