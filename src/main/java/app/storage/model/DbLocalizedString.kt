/*
 * Serializable text with a language tag, a non-null value and nullable translations, whose
 * LinkedHashMap keeps insertion order.
 */
package app.storage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.database.model.DbLocalizedString")
data class DbLocalizedString(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String?>?
) {
    companion object
}
