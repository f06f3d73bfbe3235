/*
 * Converts a Locale into a LanguageCode, with a blank country mapped through nullIfBlank, and into
 * a label like "French (Canada)" named in the given locale.
 */
package app.helpers

import app.locale.nullIfBlank
import app.core.LanguageCode
import java.util.Locale

fun Locale.toLocaleInfo(): LanguageCode {
    return LanguageCode(language, country.nullIfBlank())
}

fun Locale.toDisplayName(locale: Locale): String {
    val language = getDisplayLanguage(locale).let {
        if (it.isNotEmpty()) it[0].uppercaseChar() + it.substring(1) else it
    }
    val country = getDisplayCountry(locale).nullIfBlank()?.let { "($it)" } ?: ""
    return "$language $country"
}
