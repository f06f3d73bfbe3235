/*
 * Serialized middle layer that pairs the widget properties with the widget type name.
 */
package app.feed.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class FetchGarriVioWidgetComponent(
    private val properties: FetchGarriVioProperties,
    private val widgetType: String
)
