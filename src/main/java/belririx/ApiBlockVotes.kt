/*
 * Carries up and down vote counts and the current user's vote, each nullable and defaulting to
 * null when absent.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockVotes")
data class ApiBlockVotes(
    val downVotes : Int? = null,
    val upVotes: Int? = null,
    val userVote: ApiBlockUserVote? = null
){
    companion object
}
