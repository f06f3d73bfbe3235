/*
 * Turns a Destination into a web link. Web passes its url through. Article and Event use a Url
 * identifier as is, or build a link from an Id with their builder. Learning resolves its Id, and
 * every other variant yields null.
 */
package app.destination

import app.feed2.ArticleIdentifier
import app.feed2.EventIdentifier
import app.feed2.LearningIdentifier
import app.media3.NameResolver
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.url.withHeadlessMode

fun Destination.toWebUrl(
    articleWebLinkUrlBuilder: StringConverter,
    eventWebLinkUrlBuilder: SuffixConverter,
    learningWebLinkUrlBuilder: NameResolver,
): String? {
    // The safe call after the `when` adds headless mode to every non-null link, Web urls included,
    // and skips null.
    return when (this) {
        is Destination.Web -> url
        is Destination.Article -> when (val articleIdentifier = identifier) {
            is ArticleIdentifier.Url -> articleIdentifier.url
            is ArticleIdentifier.Id -> articleWebLinkUrlBuilder.convert(articleIdentifier.id.id, null)
        }

        is Destination.Event -> when (val eventIdentifier = identifier) {
            is EventIdentifier.Url -> eventIdentifier.url
            is EventIdentifier.Id -> eventWebLinkUrlBuilder.convert(eventIdentifier.id.id, null)
        }

        is Destination.Learning -> when (val learningIdentifier = identifier) {
            is LearningIdentifier.Id -> learningWebLinkUrlBuilder.resolveName(learningIdentifier.id)
        }

        else -> null
    }?.withHeadlessMode()
}
