/*
 * Converts a navigation tree between ContentNode and the stored DbNode, recursing through section
 * children in both directions. Sections, pages and links each fill only their own columns and
 * leave the rest null. Going back to the domain, the root, any node missing a field its kind
 * needs, and any section left without children are dropped. The list forms use mapNotNull, so a
 * branch that empties out disappears from its parent.
 */
package app.convert

import app.content13.ContentNode
import app.title.toDbTitle
import app.title.toDomainTitle
import com.calvinor.android.features.navigation.data.model.DbNavigationNode as DbNode
import com.calvinor.android.features.navigation.data.model.DbNavigationNodeType as DbNodeType
import com.calvinor.android.features.navigation.data.model.DbNavigationPageType as DbPageKind

fun ContentNode.toNode(): DbNode? = when (this) {
    is ContentNode.Section -> {
        // Children convert first. A section whose children all drop out, or that had none, yields
        // null, so a section holding only an empty section vanishes entirely.
        val subs = children.toNodes()
        if (subs.isEmpty()) null
        else DbNode(
            id = id,
            type = DbNodeType.SECTION,
            title = title.toDbTitle(),
            children = subs,
            pageId = null,
            pageType = null,
            url = null
        )
    }

    is ContentNode.Page -> DbNode(
        id = id,
        type = DbNodeType.PAGE,
        title = title.toDbTitle(),
        children = null,
        pageId = pageId,
        pageType = type.toPageKind(),
        url = null
    )

    is ContentNode.Link -> DbNode(
        id = id,
        type = DbNodeType.LINK,
        title = title.toDbTitle(),
        children = null,
        pageId = null,
        pageType = null,
        url = url
    )
}

fun List<ContentNode>.toNodes(): List<DbNode> =
    mapNotNull { it.toNode() }


/**
 * Private and used only by toNode for page nodes.
 */
private fun ContentNode.PageType.toPageKind(): DbPageKind = when (this) {
    ContentNode.PageType.CONTENT -> DbPageKind.CONTENT
    ContentNode.PageType.ARTICLE -> DbPageKind.ARTICLE
    ContentNode.PageType.COMMUNITY -> DbPageKind.COMMUNITY
    ContentNode.PageType.DIRECTORY -> DbPageKind.DIRECTORY
}

fun DbNode.toNodeDto(): ContentNode? {
    return when (type) {
        // The root holds a whole navigation tree and is no node of its own.
        DbNodeType.ROOT -> null

        DbNodeType.SECTION -> {
            // Null stored children count as empty, so such a section is dropped just like one
            // whose children all fail to convert.
            val subs = children.orEmpty().toNodeDtos()
            if (subs.isEmpty()) null
            else ContentNode.Section(
                id = id ?: return null,
                title = title?.toDomainTitle() ?: return null,
                children = subs
            )
        }

        DbNodeType.PAGE -> {
            // Each required field returns null from the whole function when it is missing, so a
            // page lacking page type, page id, id or title is skipped.
            val kind: ContentNode.PageType = pageType?.toPageKindDto() ?: return null
            val pid: String = pageId ?: return null

            ContentNode.Page(
                id = id ?: return null,
                title = title?.toDomainTitle() ?: return null,
                pageId = pid,
                type = kind
            )
        }

        DbNodeType.LINK -> {
            // A link without a url is skipped the same way.
            val link: String = url ?: return null

            ContentNode.Link(
                id = id ?: return null,
                title = title?.toDomainTitle() ?: return null,
                url = link
            )

        }

    }
}

fun List<DbNode>.toNodeDtos(): List<ContentNode> =
    mapNotNull { it.toNodeDto() }

// An unmapped stored kind yields null so the node is skipped
private fun DbPageKind.toPageKindDto(): ContentNode.PageType? = when (this) {
    DbPageKind.CONTENT -> ContentNode.PageType.CONTENT
    DbPageKind.ARTICLE -> ContentNode.PageType.ARTICLE
    DbPageKind.COMMUNITY -> ContentNode.PageType.COMMUNITY
    DbPageKind.DIRECTORY -> ContentNode.PageType.DIRECTORY
    else -> null
}
