package app.locale2

import java.util.Locale

/**
 * Turns language tags into locales and gives the device's locales, as AppLocaleResolver does over
 * the platform's LocaleList.
 */
interface LocaleResolver {
    fun parseLanguageTag(languageTag: String): Locale

    fun getLocales(): AppLocaleList
}
