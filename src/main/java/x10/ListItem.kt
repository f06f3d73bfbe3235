package x10

import app.util3.LocalizedString

/**
 * A row of the explore tab's item list, made from the mobile navigation by toListItems. Only
 * level 2 navigation nodes open a screen of their own; their root is the node the list opens at.
 */
sealed class ListItem {
    abstract val id: String
    abstract val level: Int

    /** A section of the navigation. */
    data class NavigationNode(
        override val id: String,
        override val level: Int,
        val title: LocalizedString,
        val rootNodeId: String,
        val rootNodeName: LocalizedString,
    ) : ListItem()

    /** A content page. */
    data class Content(override val id: String, override val level: Int, val title: LocalizedString) : ListItem()

    /** A community page. */
    data class Space(override val id: String, override val level: Int, val title: LocalizedString) : ListItem()

    /** An app directory page; the label is the directory's name. */
    data class AppDirectory(override val id: String, override val level: Int, val label: LocalizedString) : ListItem()

    /** A link to a URL. */
    data class Link(override val id: String, override val level: Int, val title: LocalizedString, val url: String) : ListItem()

    /** Stands in an opened section that has nothing in it. */
    data class Placeholder(override val id: String, override val level: Int) : ListItem()
}
