package app.mapping3

import app.core.LanguageCode
import app.error.OptionalLocalizedString

/**
 * The text as the translation for the first of [languages] (codes such as "fr"), as
 * [LocaleMapper.matchLanguage] wraps it; null when there is none.
 */
fun String.matchLanguage(languages: List<String>): OptionalLocalizedString? =
    LocaleMapper.matchLanguage(this, languages.map { LanguageCode(it, null) })
