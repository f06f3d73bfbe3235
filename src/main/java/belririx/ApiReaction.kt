/*
 * Pairs a reaction type with its count; both fields are nullable and default to null when missing.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiReaction")
data class ApiReaction(
    val count: Int? = null,
    val type: ApiReactionType? = null
) {
    companion object
}
