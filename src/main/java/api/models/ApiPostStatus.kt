/*
 * Serializable post status with an optional id and localized title, each defaulting to null when
 * missing from the input.
 */
package api.models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostStatus")
data class ApiPostStatus(
    val id: String? = null,
    val title: ApiLocalizedString? = null,
) {
  companion object {
    /**
     * Selects both properties by their serialized names.
     */
    val descriptor = FieldSelection.Builder()
        .add("id")
        .add("title")
        .build()
  }
}
