package app.community4

import app.feed2.LocalizedList
import app.feed2.LocalizedString
import app.feed2.ScreenState

/**
 * Renders localized markdown for every language it holds (implemented by
 * app.markdown.MarkdownRenderer).
 */
interface LoginResult {
    fun renderRichLocalized(source: LocalizedString?): ScreenState?

    fun renderPlainLocalized(source: LocalizedString?): ScreenState?

    fun extractLocalizedImageUrls(source: LocalizedString?): LocalizedList<String>?
}
