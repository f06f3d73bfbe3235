package app.listmodel

import app.navigation7.ContentRequest
import app.util3.LocalizedString

/**
 * A row of the navigation node list (app.list2.ItemAdapter): one kind for each kind of node, with
 * what the node needs to be rebuilt when the row is tapped. Style 1 draws the primary row layout,
 * any other style the alternate one.
 */
sealed class ListItem {

    abstract val id: String
    abstract val title: LocalizedString
    abstract val style: Int

    /** A content page; [text] is its optional subtitle. */
    data class TextItem(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        val text: String? = null,
        override val style: Int = 1,
    ) : ListItem()

    /** A community page. */
    data class BadgeItem(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        override val style: Int = 1,
    ) : ListItem()

    /** An article page. */
    data class AlertItem(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        override val style: Int = 1,
    ) : ListItem()

    /** An app directory page. */
    data class StatusItem(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        override val style: Int = 1,
    ) : ListItem()

    /** A link, which leaves the list for its URL. */
    data class TaggedItem(
        override val id: String,
        override val title: LocalizedString,
        val url: String,
        override val style: Int = 1,
    ) : ListItem()

    /** A section with nested nodes; [checked] while it is open. */
    data class ToggleItem(
        override val id: String,
        override val title: LocalizedString,
        val children: List<ContentRequest>,
        val checked: Boolean = false,
        override val style: Int = 1,
    ) : ListItem()
}
