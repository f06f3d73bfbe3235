package app.navigation7

import app.community.CommunityNavigationTab
import app.util3.LocalizedString
import navigation.ContentKind

/**
 * The root (ContentRequestIgnored) and a section (ContentRequestOther) hold child nodes; a page
 * (ContentRequestOpen) and a link (ContentRequestEmpty) are leaves.
 */
sealed class ContentRequest : CommunityNavigationTab {

    /**
     * Only the root may have a null id; every other kind requires one.
     */
    abstract val id: String?

    /** The top-level node of the content tree. */
    data class ContentRequestIgnored(
        override val id: String? = null,
        val title: LocalizedString? = null,
        val children: List<ContentRequest>
    ) : ContentRequest()

    /** A section of content that contains further nested content. */
    data class ContentRequestOther(
        override val id: String,
        val title: LocalizedString,
        val children: List<ContentRequest>
    ) : ContentRequest()

    /** A page of content referenced by its page id. */
    data class ContentRequestOpen(
        override val id: String,
        val title: LocalizedString,
        val pageId: String,
        val pageType: ContentKind
    ) : ContentRequest()

    /** A link to a URL. */
    data class ContentRequestEmpty(
        override val id: String,
        val title: LocalizedString,
        val url: String,
    ) : ContentRequest()
}
