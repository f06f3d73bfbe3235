/*
 * A title and body translated into one locale; either may be absent.
 */
package app.content.model

import app.locale.TranslatedLocale

data class ContentUserTranslation(
    val locale: TranslatedLocale,
    val title: String?,
    val content: String?
)
