/*
 * Serializable localized text whose main value and translations may be null; null or blank strings
 * count neither as valid nor as non-empty.
 */
package app.util3

import kotlinx.serialization.Serializable

@Serializable
data class OptionalLocalizedString(
    val lang: String,
    override val value: String?,
    override val translations: LinkedHashMap<String, String?>?
): OptionalLocalizedStringBase<String?>() {

    override fun String?.isValid(): Boolean = !isNullOrBlank()

    override fun String?.isEmpty(): Boolean = isNullOrBlank()

}
