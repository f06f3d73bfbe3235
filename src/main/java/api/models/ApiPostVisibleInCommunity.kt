package api.models

import belririx.ApiUserLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import n81.e_2
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostVisibleInCommunity")
data class ApiPostVisibleInCommunity(
    @SerialName("postedAt")
    val postedAtDate: e_2,
    val postedBy: ApiUserLegacy,
    val postedTo: ApiCommunityLegacy,
) {
  companion object {
    /**
     * Nested types contribute their own descriptors through addResolved.
     */
    val descriptor = FieldSelection.Builder()
        .add("postedAt")
        .addResolved("postedBy", ApiUserLegacy.descriptor)
        .addResolved("postedTo", ApiCommunityLegacy.descriptor)
        .build()
  }
}
