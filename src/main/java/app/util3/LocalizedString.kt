/*
 * Serializable localized text whose main value and translations count as valid or non-empty only
 * when not blank.
 */
package app.util3

import kotlinx.serialization.Serializable

@Serializable
data class LocalizedString(
    val lang: String,
    override val value: String,
    override val translations: LinkedHashMap<String, String>?
): LocalizedStringBase<String>() {

    override fun String.isValid(): Boolean = isNotBlank()

    override fun String?.isEmpty(): Boolean = isNullOrBlank()

}
