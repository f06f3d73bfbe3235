/*
 * Serializable top-level body that wraps one widget component for the stream request.
 */
package dorbero.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class DorbeRo(
    val widgetComponent: DorbeRoWidgetComponent,
)
