/*
 * Models either a Site or a Community, each with an id, a title and a slug.
 */
package search

import app.util3.LocalizedString as LocalizedText

sealed class SiteOrCommunity {

    /**
     * LocalizedText aliases app.util3.LocalizedString, not the app.feed2 type that the other
     * search models use.
     */
    abstract val title: LocalizedText

    data class Site(
        val id: String,
        override val title: LocalizedText,
        val slug: LocalizedText
    ) : SiteOrCommunity()

    data class Community(
        val id: String,
        override val title: LocalizedText,
        val slug: LocalizedText
    ) : SiteOrCommunity()
}
