/*
 * Builds translatable content tagged with the current language; an unresolved value becomes an
 * empty string, and the translations are copied into a new mutable map.
 */
package app.translation.mapper

import app.helpers.LanguageProvider
import app.translation.model.TranslatableContent
import app.util3.LocalizedString

fun LocalizedString.create(languageProvider: LanguageProvider): TranslatableContent {
    return TranslatableContent(
        languageCode = languageProvider.currentLanguage().hyphenTag,
        value = resolve(languageProvider) ?: "",
        translations = translations.toMutableMap()
    )
}
