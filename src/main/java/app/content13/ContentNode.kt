/*
 * Models a content tree: sections nest child nodes recursively, links and pages are leaves, and
 * every node has an id and localized title.
 */
package app.content13

import app.error.LocalizedString

sealed class ContentNode {
    abstract val id: String
    abstract val title: LocalizedString

    data class Section(
        override val id: String,
        override val title: LocalizedString,
        val children: List<ContentNode>
    ): ContentNode()


    data class Link(override val id: String, override val title: LocalizedString, val url: String): ContentNode()

    /**
     * A page's pageId is held apart from the node id.
     */
    data class Page(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        val type: PageType
    ): ContentNode()

    enum class PageType {
        CONTENT,
        ARTICLE,
        COMMUNITY,
        DIRECTORY
    }
}
