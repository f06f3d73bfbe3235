/*
 * Expands a locale into the language codes to try, most specific first, always ending with the
 * bare language. Only pt-BR and zh-CN/TW/HK get country-specific entries; any other locale yields
 * just its language.
 */
package app.helpers

import java.util.Locale

fun expandLocale(locale: Locale): MutableList<LanguageCode> {
    val lang = locale.language
    val country = locale.country
    val expandedLocales = when {
        lang.equals("pt", ignoreCase = true) && country.equals("BR", ignoreCase = true) -> mutableListOf(
            LanguageCode(lang = lang, country = country)
        )

        lang.equals("zh", ignoreCase = true) && country.equals("CN", ignoreCase = true) -> mutableListOf(
            LanguageCode(lang = lang, country = country)
        )

        // zh-TW gives zh-TW, then zh-cn, then zh.
        lang.equals("zh", ignoreCase = true) && country.equals("TW", ignoreCase = true) -> mutableListOf(
            LanguageCode(lang = lang, country = country),
            LanguageCode(lang = lang, country = "cn"),
        )

        // zh-HK gives zh-HK, then zh-TW, then zh-cn, then zh.
        lang.equals("zh", ignoreCase = true) && country.equals("HK", ignoreCase = true) -> mutableListOf(
            LanguageCode(lang = lang, country = country),
            LanguageCode(lang = lang, country = "TW"),
            LanguageCode(lang = lang, country = "cn"),
        )

        else -> mutableListOf()
    }
    // Added in every branch, so the result is never empty. en-US, for example, gives only en.
    expandedLocales.add(LanguageCode(lang = lang, country = null))
    return expandedLocales
}
