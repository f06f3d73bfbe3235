package app.util3

import app.helpers.LanguageProvider

abstract class OptionalLocalizedStringBase<T> {
    abstract val value: T
    abstract val translations: LinkedHashMap<String, T>?

    abstract fun T.isValid(): Boolean

    abstract fun T?.isEmpty(): Boolean

    /**
     * Key lookup ignores case; with duplicate case-variants the earliest inserted entry wins.
     */
    fun findTranslation(language: String): T? = translations?.entries?.firstOrNull { (k, _) ->
        k.equals(language, ignoreCase = true)
    }?.value

    fun getText(): T = value

    /**
     * Same order as the required variant, but null entries are skipped through isValid and
     * isEmpty, and a null main value yields null.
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
            // The null check matters here because T is nullable and a null element would otherwise
            // pass.
            if (firstMatch != null && firstMatch.isValid()) return firstMatch

            // Fallback to first non-empty translation value
            return translations?.values?.firstOrNull { !it.isEmpty() }
        }

        // No translations - return the main value if it is valid
        return if (value.isValid()) value else null
    }

}
