/*
 * Serializable space model whose only field lists the space's enabled services, null when absent.
 */
package app.spaces.widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.spaces.models.ApiSpace")
data class ApiSpace(val enabledServices: List<WidgetSpaceItemType>? = null)
