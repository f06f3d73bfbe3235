package app.spaces.widget

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pairs a widget type string with its properties, and each query builder creates one per request;
 * every instance encodes the same constant uuid because it is a body property with no constructor
 * parameter.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.calvinor.network.features.spaces.models.WidgetComponent")
class WidgetComponent(
    private val widgetType: String,
    private val properties: WidgetProperties,
    // Written only when set.
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    private val isMainWidget: Boolean? = null,
) {
    // Always written, even when the format skips default values.
    @EncodeDefault
    private val uuid: String = "cf5d0a5f-5ad2-4378-8cfc-3d96bf35cad8"
}
