/*
 * Holds the optional text that fills the value field of ApiLocalizedRichTextPreview.
 */
package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.journeys.models.ApiLocalizedRichTextPreviewValue")
public data class ApiLocalizedRichTextPreviewValue(
    public val text: String? = null
)
