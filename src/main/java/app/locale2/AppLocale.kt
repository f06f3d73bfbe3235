/*
 * Wraps a java.util.Locale so that equality, hashing and the string form all use the language tag
 * from LocaleTags.toLanguageTag.
 */
package app.locale2

import java.util.Locale

class AppLocale

constructor(val locale: Locale) {
    // Parsing goes to whatever resolver LocaleResolverProvider.get() returns at construction time.
    constructor(languageTag: String) : this(
        LocaleResolverProvider.get().parseLanguageTag(languageTag)
    )

    val languageTag: String
        get() = LocaleTags.toLanguageTag(locale)

    // Two instances with different Locale objects are equal whenever their language tags match.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        return when {
            this === other -> true
            else -> languageTag == other.languageTag
        }
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }

    companion object
}
