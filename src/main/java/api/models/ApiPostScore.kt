/*
 * Serializable vote tally for a post, paired with a field selection that names each of its three
 * properties.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostScore")
data class ApiPostScore(
    val total: Int,
    val votesDown: Int,
    val votesUp: Int,
) {
  companion object {
    /**
     * Lists the same names the serializer writes, since no property is renamed.
     */
    val descriptor = FieldSelection.Builder()
        .add("total")
        .add("votesDown")
        .add("votesUp")
        .build()
  }
}
