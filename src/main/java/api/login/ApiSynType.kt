/*
 * Two-valued enum that kotlinx serialization reads and writes as the lowercase strings world and
 * china.
 */
package api.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.login.models.ApiSynType")
enum class ApiSynType {
    @SerialName("world")
    WORLD,
    @SerialName("china")
    CHINA
}
