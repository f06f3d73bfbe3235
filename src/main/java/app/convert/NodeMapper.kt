package app.convert

import app.content13.ContentNode
import app.title.toDbTitle
import app.title.toDomainTitle
import storage.common.DbNode
import storage.common.DbNodeType
import storage.common.DbPageKind

/**
 * A section whose children all map to nothing yields null, so empty sections are pruned
 * recursively.
 */
fun ContentNode.toNode(): DbNode? = when (this) {
    is ContentNode.SectionNode -> {
        val subs = children.toNodes()
        if (subs.isEmpty()) null
        else DbNode(
            id = id,
            type = DbNodeType.SECTION,
            title = title.toDbTitle(),
            children = subs,
            pageId = null,
            pageKind = null,
            url = null
        )
    }

    is ContentNode.PageNode -> DbNode(
        id = id,
        type = DbNodeType.PAGE,
        title = title.toDbTitle(),
        children = null,
        pageId = pageId,
        pageKind = type.toPageKind(),
        url = null
    )

    is ContentNode.LinkNode -> DbNode(
        id = id,
        type = DbNodeType.LINK,
        title = title.toDbTitle(),
        children = null,
        pageId = null,
        pageKind = null,
        url = url
    )
}

/**
 * Nodes that map to null are dropped, which also removes sections left empty by this.
 */
fun List<ContentNode>.toNodes(): List<DbNode> =
    mapNotNull { it.toNode() }


private fun ContentNode.PageType.toPageKind(): DbPageKind = when (this) {
    ContentNode.PageType.CONTENT -> DbPageKind.CONTENT
    ContentNode.PageType.ARTICLE -> DbPageKind.ARTICLE
    ContentNode.PageType.COMMUNITY -> DbPageKind.COMMUNITY
    ContentNode.PageType.DIRECTORY -> DbPageKind.DIRECTORY
}

/**
 * Stored nodes missing the field their type requires yield null and are skipped by the list
 * mapping.
 */
fun DbNode.toNodeDto(): ContentNode? = when (type) {

    DbNodeType.SECTION -> {
        // Missing children count as empty, so such a section is dropped.
        val subs = children.orEmpty().toNodeDtos()
        if (subs.isEmpty()) null
        else ContentNode.SectionNode(
            id = id,
            title = title.toDomainTitle(),
            children = subs
        )
    }

    DbNodeType.PAGE -> {
        // A page needs both a known kind and a page id.
        val kind: ContentNode.PageType = pageKind?.toPageKindDto() ?: return null
        val pid: String = pageId ?: return null

        ContentNode.PageNode(
            id = id,
            title = title.toDomainTitle(),
            pageId = pid,
            type = kind
        )
    }

    DbNodeType.LINK -> {
        val link: String = url ?: return null

        ContentNode.LinkNode(
            id = id,
            title = title.toDomainTitle(),
            url = link
        )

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
