package app.util3

import app.helpers.LanguageProvider

abstract class LocalizedStringBase<T> {
    abstract val value: T
    abstract val translations: LinkedHashMap<String, T>?

    abstract fun T.isValid(): Boolean

    abstract fun T?.isEmpty(): Boolean

    /**
     * Returns the value of the first key matching ignoring case, in map insertion order; null when
     * translations is null or nothing matches.
     */
    fun findTranslation(language: String): T? = translations?.entries?.firstOrNull { (k, _) ->
        k.equals(language, ignoreCase = true)
    }?.value

    fun getText(): T = value

    /**
     * Order: each provider language by language tag then underscore tag, then the first non-empty
     * translation in insertion order. The main value is used only when translations is null or
     * empty.
     */
    fun resolve(languageProvider: LanguageProvider): T? {
        if (translations != null && translations!!.isNotEmpty()) {
            // Try candidate languages first
            val candidates = languageProvider.languages.map { locale ->
                // try the language tag, then the underscore tag
                findTranslation(locale.languageTag) ?: findTranslation(locale.underscoreTag)
            }

            // If any candidate exists and is valid, return it.
            val firstMatch = candidates.firstOrNull { it != null && it.isValid() }
            // A provider language with only an invalid translation is skipped rather than
            // returned.
            if (firstMatch != null && firstMatch.isValid()) return firstMatch

            // Fallback to first non-empty translation value
            return translations?.values?.firstOrNull { !it.isEmpty() }
        }

        // No translations - return the main value if it is valid
        return if (value.isValid()) value else null
    }

}
