/*
 * Models the entries of a nested list as a sealed hierarchy in which every entry has an id, a
 * localized title and an integer level, and each subtype adds one field: an opened flag, a url, or
 * the id of a directory, content, community or article. Because the class is sealed, a when over
 * ListItem can cover every subtype without an else branch.
 */
package app.toc

import app.util3.LocalizedString

sealed class ListItem {
    abstract val id: String
    abstract val title: LocalizedString
    /**
     * No range is enforced on level here, so any Int, including a negative one, is accepted.
     */
    abstract val level: Int

    data class Section(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val isOpened: Boolean
    ) : ListItem()

    data class Link(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val url: String
    ) : ListItem()

    data class Directory(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val directoryId: String
    ) : ListItem()

    data class Content(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val contentId: String
    ) : ListItem()

    data class Community(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val communityId: String
    ) : ListItem()

    data class Article(
        override val id: String,
        override val title: LocalizedString,
        override val level: Int,
        val articleId: String
    ) : ListItem()
}
