/*
 * Serializable record of when, by whom and to which community a post was made; its field selection
 * nests the user and community selections.
 */
package api.models

import belririx.ApiUserLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostVisibleInCommunity")
data class ApiPostVisibleInCommunity(
    @SerialName("postedAt")
    val postedAtDate: Instant,
    val postedBy: ApiUserLegacy,
    val postedTo: ApiCommunityLegacy,
) {
  companion object {
    /**
     * Uses postedAt, the serialized name, rather than the property name postedAtDate.
     */
    val descriptor = FieldSelection.Builder()
        .add("postedAt")
        .addResolved("postedBy", ApiUserLegacy.fieldNames)
        .addResolved("postedTo", ApiCommunityLegacy.fullDescriptor)
        .build()
  }
}
