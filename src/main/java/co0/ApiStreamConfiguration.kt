/*
 * Serializable stream configuration whose JSON keys differ from some property names: limit maps to
 * contentLimit and createdAt to creationDate. The three identifier keys are kept private and reach
 * callers only through resolvedId, which picks the first one that is present.
 */
package co0

import unnamed.FieldSelection
import app.network.error.ApiTranslations
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiStreamConfiguration(
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    @SerialName("uuid")
    private val _uuid: String? = null,
    @SerialName("limit")
    val contentLimit: Int? = null,
    @SerialName("createdAt")
    val creationDate: Instant? = null,
    val label: ApiTranslations? = null,
    val priority: Int? = null,
    val viewMode: ViewMode? = null,
) {

    // First identifier present among id, uid and uuid.
    val resolvedId: String?
        get() = _id ?: _uid ?: _uuid

    internal companion object {

        val descriptor =
            FieldSelection.Builder()
                .add("id")
                .add("uid")
                .add("uuid")
                .add("createdAt")
                .add("label")
                .add("limit")
                .add("priority")
                .add("viewMode")
                .build()
    }
}
