/*
 * Wraps a string-to-nullable-string map that ApiTranslationsSerializer writes as a bare map, not
 * an object.
 */
package app.network.error

import kotlinx.serialization.Serializable

@Serializable(with = ApiTranslationsSerializer::class)
data class ApiTranslations(
    val data: LinkedHashMap<String, String?>
)
