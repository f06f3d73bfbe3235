package app.destination

import app.feed2.ArticleIdentifier
import app.feed2.EventIdentifier
import app.feed2.LearningIdentifier
import app.url.withHeadlessMode
import app.weblink.ArticleWebLinkUrlBuilder
import app.weblink.EventWebLinkUrlBuilder
import app.weblink.LearningWebLinkUrlBuilder

/**
 * Returns a browser URL for Web, Article, Event and Learning only; every other case yields null,
 * so callers must handle null.
 */
fun Destination.toWebUrl(
    articleWebLinkUrlBuilder: ArticleWebLinkUrlBuilder,
    eventWebLinkUrlBuilder: EventWebLinkUrlBuilder,
    learningWebLinkUrlBuilder: LearningWebLinkUrlBuilder,
): String? {
    // A URL given directly is used as is, while an id is turned into a URL by the matching
    // builder; either way withHeadlessMode is applied, but never to null.
    return when (this) {
        is Destination.Web -> url
        is Destination.Article -> when (val articleIdentifier = identifier) {
            is ArticleIdentifier.Url -> articleIdentifier.url
            is ArticleIdentifier.Id -> articleWebLinkUrlBuilder.buildUrl(articleIdentifier.id.value)
        }

        is Destination.Event -> when (val eventIdentifier = identifier) {
            is EventIdentifier.Url -> eventIdentifier.url
            is EventIdentifier.Id -> eventWebLinkUrlBuilder.buildUrl(eventIdentifier.id.value)
        }

        is Destination.Learning -> when (val learningIdentifier = identifier) {
            is LearningIdentifier.Id -> learningWebLinkUrlBuilder.buildUrl(learningIdentifier.id)
        }

        else -> null
    }?.withHeadlessMode
}
