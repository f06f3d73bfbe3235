package app.helpers

import java.util.Locale

/**
 * The app's languages, most preferred first, as LanguageRepository builds them.
 */
interface LanguageProvider {
    val languages: List<LanguageCode>
    val defaultLanguage: LanguageCode
    val locales: List<Locale>
    val expandedLocaleLanguages: List<LanguageCode>
    val availableLocales: List<Locale>

    /** Rebuilds the lists, for example after the device locales changed. */
    fun refresh()
}
