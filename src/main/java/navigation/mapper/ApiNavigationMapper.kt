package navigation.mapper

import com.calvinor.android.http.model.ApiNavigationNode
import com.calvinor.android.http.model.ApiNavigationNodeType
import com.calvinor.android.http.model.ApiNavigationPageType
import com.calvinor.android.http.model.response.ApiNavigationResponse
import mapping.toDomain as toDomainLocalizedString
import navigation.ContentKind
import app.navigation7.ContentRequest

fun ApiNavigationResponse.toRootNode(): ContentRequest.ContentRequestIgnored? {
    if (type != "root") {
        return null
    }

    val children = children.mapNodes()

    // A root whose children all fail to map yields null, the same as a non-root response.
    if (children.isEmpty()) {
        return null
    }

    return ContentRequest.ContentRequestIgnored(children = children)
}

private fun List<ApiNavigationNode>?.mapNodes() =
    this?.mapNotNull { it.toDomainNode() } ?: emptyList()

fun ApiNavigationNode.toDomainNode(): ContentRequest? {
    return when (type) {
    ApiNavigationNodeType.PAGE -> ContentRequest.ContentRequestOpen(
        id = id,
        title = title.toDomainLocalizedString(),
        pageId = pageId ?: return null,
        pageType = pageType?.toDomainPageType() ?: return null
    )
    ApiNavigationNodeType.SECTION -> {
        val children = children.mapNodes()
        if (children.isEmpty()) {
            return null
        }

        ContentRequest.ContentRequestOther(
            id = id,
            title = title.toDomainLocalizedString(),
            children = children
        )
    }
    ApiNavigationNodeType.LINK -> ContentRequest.ContentRequestEmpty(
        id = id,
        title = title.toDomainLocalizedString(),
        url = url ?: return null
    )
    // A nested root node keeps its children list even when none of them map.
    ApiNavigationNodeType.ROOT -> ContentRequest.ContentRequestIgnored(
        children = children.mapNodes()
    )
    null -> return null
    }
}

private fun ApiNavigationPageType.toDomainPageType(): ContentKind? = when (this) {
    ApiNavigationPageType.CONTENT -> ContentKind.CONTENT
    ApiNavigationPageType.ARTICLE -> ContentKind.ARTICLE
    ApiNavigationPageType.COMMUNITY -> ContentKind.COMMUNITY
    ApiNavigationPageType.DIRECTORY -> ContentKind.DIRECTORY
    // SITE has no ContentKind, which makes the page node carrying it drop out.
    ApiNavigationPageType.SITE -> null
}
