package app.locale2

import java.util.Locale

/**
 * The BCP 47 language tag of a locale.
 */
object LocaleTags {
    fun toLanguageTag(locale: Locale): String = locale.toLanguageTag()
}
