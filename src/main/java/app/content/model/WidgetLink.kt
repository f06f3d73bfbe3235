/*
 * Holds a widget link with localized text and resolves its link and title for the current
 * language.
 */
package app.content.model

import app.feed2.LocalizedString
import app.helpers.LanguageProvider

data class WidgetLink(
    val description: LocalizedString?,
    val link: LocalizedString,
    val thumbnail: String?,
    val title: LocalizedString?
) {
    fun getLinkText(languageProvider: LanguageProvider): String? = link.resolve(languageProvider)
    /**
     * A null title returns null without resolving.
     */
    fun getTitleText(languageProvider: LanguageProvider): String? = title?.resolve(languageProvider)
}
