/*
 * Matches DbLocalizedString except that value may be null; the explicit SerialName fixes the
 * serialized type name regardless of package.
 */
package app.storage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.database.model.DbOptionalLocalizedString")
data class DbOptionalLocalizedString(
    val lang: String,
    val value: String?,
    val translations: LinkedHashMap<String, String?>?
) {
    companion object
}
