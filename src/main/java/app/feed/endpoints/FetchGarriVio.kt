/*
 * Top-level JSON body of the stream blocks request, wrapping one widget component.
 */
package app.feed.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class FetchGarriVio(
    private val widgetComponent: FetchGarriVioWidgetComponent
)
