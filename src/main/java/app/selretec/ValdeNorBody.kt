/*
 * Top-level JSON body of the widget stream request, wrapping exactly one widget component.
 */
package app.selretec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.valdenor.endpoints.ValdeNorBody")
class ValdeNorBody(
    private val widgetComponent: ValdeNorWidgetComponent,
)
