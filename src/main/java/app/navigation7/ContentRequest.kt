package app.navigation7

import app.util3.LocalizedString

/**
 * Root and Section hold child nodes; Page and Link are leaves.
 */
sealed class ContentRequest {

    /**
     * Only Root may have a null id; every other kind requires one.
     */
    abstract val id: String?

    /** The top-level node of the content tree. */
    data class Root(
        override val id: String? = null,
        val title: LocalizedString? = null,
        val children: List<ContentRequest>
    ) : ContentRequest()

    /** A section of content that contains further nested content. */
    data class Section(
        override val id: String,
        val title: LocalizedString,
        val children: List<ContentRequest>
    ) : ContentRequest()

    /** A page of content referenced by its page id. */
    data class Page(
        override val id: String,
        val title: LocalizedString,
        val pageId: String,
        val type: ContentKind
    ) : ContentRequest()

    /** A link to a URL. */
    data class Link(
        override val id: String,
        val title: LocalizedString,
        val url: String,
    ) : ContentRequest()
}
