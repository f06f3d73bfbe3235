/*
 * Serializable widget descriptor pairing a type name such as "stream" with its properties. Private
 * constructor fields are still encoded.
 */
package app.selretec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.valdenor.endpoints.ValdeNorWidgetComponent")
class ValdeNorWidgetComponent(
    private val properties: ValdeNorProperties,
    private val widgetType: String,
)
