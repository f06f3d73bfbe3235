/*
 * Pairs an optional language string with an optional nested preview value, and either decodes to
 * null when absent.
 */
package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.journeys.models.ApiLocalizedRichTextPreview")
public data class ApiLocalizedRichTextPreview(
    public val lang: String? = null,
    public val value: ApiLocalizedRichTextPreviewValue? = null
)
