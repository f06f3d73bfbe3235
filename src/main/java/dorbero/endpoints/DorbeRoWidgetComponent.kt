/*
 * Serializable wrapper that pairs the filter properties with a widget type string.
 */
package dorbero.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class DorbeRoWidgetComponent(
    val properties: DorbeRoProperties,
    val widgetType: String,
)
