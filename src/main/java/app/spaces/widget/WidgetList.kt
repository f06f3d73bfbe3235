/*
 * Pairs a widget component with its owner resource info as one serializable value.
 */
package app.spaces.widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.spaces.models.WidgetList")
data class WidgetList (
    val widgetComponent: WidgetComponent,
    val ownerResourceInfo: FetchSpaceListOwnerResourceInfo
)
