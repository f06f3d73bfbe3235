/*
 * Holds text per language key and picks one to show. resolve tries the provider's languages in
 * order, then falls back to the first non-empty text in map order. Instances come from
 * LocalizedStringBuilder, which keeps insertion order and copies its map on build.
 */
package app.feed2

import app.helpers.LanguageProvider

data class LocalizedString(val translations: Map<String, String?>) {

    companion object {

        @JvmStatic
        fun builder(): LocalizedStringBuilder = LocalizedStringBuilder()

    }

    private fun findTranslation(language: String): String? {
        // Matches keys ignoring case, unlike getTranslation, which needs an exact key.
        return translations.entries.find { it.key.equals(language, true) }?.value
    }

    fun resolve(languageProvider: LanguageProvider?): String? {
        if (translations.isEmpty()) {
            return null
        }

        // Example: with languages [de_DE, en_US], an empty de_DE text and an en_US text "Hi", the
        // result is "Hi". A null provider goes straight to the fallback.
        val translationInCurrentAppLanguage = languageProvider?.languages
            ?.map { findTranslation(it.underscoreTag) }
            ?.firstOrNull { it != null && it.isNotEmpty() }

        if (!translationInCurrentAppLanguage.isNullOrEmpty()) {
            return translationInCurrentAppLanguage
        }

        val firstTranslation = translations.values.find { !it.isNullOrEmpty() }

        return firstTranslation
    }

    fun getTranslation(language: String): String? = translations[language]

    fun getLanguages(): List<String> = translations.keys.toList()

    fun hasTranslation(language: String): Boolean {
        val translation = getTranslation(language)
        return translation != null && translation.length > 0
    }

    class LocalizedStringBuilder {
        private val translations = LinkedHashMap<String, String?>()

        fun put(language: String, text: String?): LocalizedStringBuilder {
            translations[language] = text
            return this
        }

        fun put(languageProvider: LanguageProvider, text: String): LocalizedStringBuilder {
            // Uses only the provider's first language, and first() throws when there is none.
            return put(languageProvider.languages.first().underscoreTag, text)
        }

        fun build(): LocalizedString {
            return LocalizedString(translations.toMap())
        }
    }

}
