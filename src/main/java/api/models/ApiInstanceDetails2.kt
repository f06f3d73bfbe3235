/*
 * Serializable model of an instance with a required id and an optional translated name; the
 * companion selection requests exactly those two keys.
 */
package api.models

import unnamed.FieldSelection
import app.network.error.ApiTranslations
import kotlinx.serialization.Serializable

@Serializable
data class ApiInstanceDetails(

    val id: String,
    val name: ApiTranslations? = null,
) {

    companion object {
        val descriptor = FieldSelection.Builder()
            .add("id")
            .add("name")
            .build()
    }
}
