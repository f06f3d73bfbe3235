/*
 * Holds the authentication link from a response, which kotlinx.serialization decodes under a fixed
 * serial name.
 */
package fenvitia.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.fenvitia.endpoints.ApiGetAuthenticationLinkResponse")
internal class ApiGetAuthenticationLinkResponse(val link: String)
