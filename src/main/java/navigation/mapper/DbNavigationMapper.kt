package navigation.mapper

import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.calvinor.android.features.navigation.data.model.DbNavigationNodeType
import com.calvinor.android.features.navigation.data.model.DbNavigationPageType
import navigation.ContentKind
import app.navigation7.ContentRequest

/**
 * Page and link nodes always map; section and root nodes return null when no child maps, and
 * fields a kind does not use are written as null.
 */
fun ContentRequest.toDbNode(): DbNavigationNode? = when (this) {
    is ContentRequest.ContentRequestOpen -> DbNavigationNode(
        id = id,
        title = title.toDbLocalizedString(),
        type = DbNavigationNodeType.PAGE,
        children = null,
        pageId = pageId,
        pageType = pageType.toDbPageType(),
        url = null
    )
    is ContentRequest.ContentRequestOther -> {
        val children = children.mapNotNull { it.toDbNode() }
        if (children.isEmpty()) {
            null
        } else {
            DbNavigationNode(
                id = id,
                title = title.toDbLocalizedString(),
                type = DbNavigationNodeType.SECTION,
                children = children,
                pageId = null,
                pageType = null,
                url = null
            )
        }
    }
    is ContentRequest.ContentRequestIgnored -> {
        // Root nodes are written with the request's id and a title that may be null.
        val children = children.mapNotNull { it.toDbNode() }
        if (children.isEmpty()) {
            null
        } else {
            DbNavigationNode(
                id = id,
                title = title?.toDbLocalizedString(),
                type = DbNavigationNodeType.ROOT,
                children = children,
                pageId = null,
                pageType = null,
                url = null
            )
        }
    }
    is ContentRequest.ContentRequestEmpty -> DbNavigationNode(
        id = id,
        title = title.toDbLocalizedString(),
        type = DbNavigationNodeType.LINK,
        children = null,
        pageId = null,
        pageType = null,
        url = url
    )
}

/**
 * The when has no else branch, so a new ContentKind must be mapped here before this compiles.
 */
private fun ContentKind.toDbPageType() = when (this) {
    ContentKind.CONTENT -> DbNavigationPageType.CONTENT
    ContentKind.ARTICLE -> DbNavigationPageType.ARTICLE
    ContentKind.COMMUNITY -> DbNavigationPageType.COMMUNITY
    ContentKind.DIRECTORY -> DbNavigationPageType.DIRECTORY
}

/**
 * A null list maps to an empty one, and children that map to null are skipped.
 */
fun List<ContentRequest>?.mapDbNodes() =
    this?.mapNotNull { it.toDbNode() } ?: emptyList()

/**
 * Every stored field a kind needs, id and title included, is null-checked; the elvis return exits
 * this whole function, so one missing field drops the node and nothing is partly built.
 */
fun DbNavigationNode.toDomainNode(): ContentRequest? {
    return when (type) {
    DbNavigationNodeType.PAGE -> ContentRequest.ContentRequestOpen(
        id = id ?: return null,
        title = title?.toLocalizedStringModel() ?: return null,
        pageId = pageId ?: return null,
        pageType = pageType?.toDomainPageType() ?: return null
    )
    DbNavigationNodeType.SECTION -> {
        val children = children.mapNodes()
        if (children.isEmpty()) {
            return null
        }

        ContentRequest.ContentRequestOther(
            id = id ?: return null,
            title = title?.toLocalizedStringModel() ?: return null,
            children = children
        )
    }
    DbNavigationNodeType.LINK -> ContentRequest.ContentRequestEmpty(
        id = id ?: return null,
        title = title?.toLocalizedStringModel() ?: return null,
        url = url ?: return null
    )
    // Only the children are restored for a root; its stored id and title are not read.
    DbNavigationNodeType.ROOT -> {
        val children = children.mapNodes()
        if (children.isEmpty()) {
            return null
        }

        ContentRequest.ContentRequestIgnored(
            children = children
        )
    }
    }
}

fun List<DbNavigationNode>?.mapNodes() =
    this?.mapNotNull { it.toDomainNode() } ?: emptyList()

private fun DbNavigationPageType.toDomainPageType() = when (this) {
    DbNavigationPageType.CONTENT -> ContentKind.CONTENT
    DbNavigationPageType.ARTICLE -> ContentKind.ARTICLE
    DbNavigationPageType.COMMUNITY -> ContentKind.COMMUNITY
    DbNavigationPageType.DIRECTORY -> ContentKind.DIRECTORY
}
