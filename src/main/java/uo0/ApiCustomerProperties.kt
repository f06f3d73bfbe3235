/*
 * Holds customer properties for kotlinx.serialization; availableLangs defaults to null when its
 * key is absent.
 */
package uo0

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiCustomerProperties")
data class ApiCustomerProperties(
    val availableLangs: List<String>? = null,
)
