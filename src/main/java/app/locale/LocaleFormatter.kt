package app.locale

import java.util.Locale

/**
 * The locale that a translation's language code ("fr", "fr_BE") names, as the translation row shows it.
 */
object LocaleFormatter {
    fun format(translatedLocale: TranslatedLocale): Locale =
        Locale.forLanguageTag(translatedLocale.language.replace("_", "-"))
}
