/*
 * Response body holding one ApiSynType, which kotlinx serialization handles under a fixed serial
 * name.
 */
package api.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.login.models.ApiSynSelectorResponse")
data class ApiSynSelectorResponse(val result: ApiSynType)
