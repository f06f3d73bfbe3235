/*
 * Serializable stream model holding an optional configuration and an optional content list, each
 * null when absent from the payload.
 */
package co0

import content.models.ApiContent
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
internal data class ApiStream(
    val configuration: ApiStreamConfiguration? = null,
    val contents: List<ApiContent>? = null,
) {

    /**
     * Nested fields come from the child models' own selections, so changes made in those models
     * carry over here.
     */
    internal companion object {

        // Selection of this model's fields, nested models included.
        val descriptor = FieldSelection.Builder()
            .addResolved("configuration", ApiStreamConfiguration.descriptor)
            .addResolved("contents", ApiContent.exposedFieldsCopy)
            .build()
    }
}
