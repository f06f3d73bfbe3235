/*
 * Three-state vote value, serialized under the fixed serial name given below.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockUserVote")
enum class ApiBlockUserVote {
    UP, DOWN, NONE
}
