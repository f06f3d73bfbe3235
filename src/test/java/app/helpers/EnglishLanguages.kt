package app.helpers

import java.util.Locale

/** The user's languages in the tests that read them: English alone, no device locales. */
object EnglishLanguages : LanguageProvider {
    override val languages = listOf(LanguageCode("en", null))
    override val defaultLanguage = LanguageCode("en", null)
    override val locales = emptyList<Locale>()
    override val expandedLocaleLanguages = languages
    override val availableLocales = emptyList<Locale>()
    override fun refresh() = Unit
}
