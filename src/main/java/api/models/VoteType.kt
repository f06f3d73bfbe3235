/*
 * Vote direction serialized as lowercase up, down or none, carrying values 1, -1 and 0.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostVote")
enum class VoteType(private val value: Int) {
  @SerialName("up")
  UP(1),

  @SerialName("down")
  DOWN(-1),

  @SerialName("none")
  NONE(0),
}
