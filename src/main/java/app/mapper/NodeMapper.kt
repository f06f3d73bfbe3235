/*
 * Turns the API navigation tree into ContentNode values, with toNodes and toNode calling each
 * other to descend through sections. Every node needs an id, a type and a title. A missing one is
 * reported to the log monitor and the node is dropped. Nodes that fail the type-specific checks
 * are dropped without a report. Because toNodes filters out nulls, a dropped node simply
 * disappears from its parent's children.
 */
package app.mapper

import belririx.ApiNavigationNode
import belririx.ApiNavigationNodeType2
import belririx.ApiNavigationPageType2
import app.content13.ContentNode
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.toSessionInfo

/**
 * Converts a list of navigation nodes from the API into domain models.
 */
fun toNodes(dtos: List<ApiNavigationNode>?): List<ContentNode> {
    // A null list is treated like an empty one, so callers always get a list back.
    return dtos?.mapNotNull {
        it.toNode()
    } ?: emptyList()
}

/**
 * SITE pages have no domain page type, and the null returned for them makes the PAGE branch below
 * discard the node.
 */
private fun toPageType(pageType: ApiNavigationPageType2): ContentNode.PageType? = when (pageType) {
    ApiNavigationPageType2.CONTENT -> ContentNode.PageType.CONTENT
    ApiNavigationPageType2.ARTICLE -> ContentNode.PageType.ARTICLE
    ApiNavigationPageType2.COMMUNITY -> ContentNode.PageType.COMMUNITY
    ApiNavigationPageType2.DIRECTORY -> ContentNode.PageType.DIRECTORY
    ApiNavigationPageType2.SITE -> null
}

/**
 * Converts a single navigation node from the API into a domain model.
 */
fun ApiNavigationNode.toNode(): ContentNode? {
    val nodeId = this.id ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiNavigationNode::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val type = this.type ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to nodeId,
                "className" to ApiNavigationNode::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "type"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Only the toSessionInfo result itself is checked for null, and that whole result becomes the
    // node title.
    val title = this.title?.toSessionInfo()
        ?: run {
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to nodeId,
                    "className" to ApiNavigationNode::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "title"
                )
            ).let { LogMonitorRegistry.monitor?.report(it) }
            return null
        }

    return when (type) {
        // Sections are pruned bottom-up. A section whose children all fail to map, or that has
        // none, is dropped itself, which can in turn leave its parent empty and drop that too.
        ApiNavigationNodeType2.SECTION -> {
            val children = toNodes(this.children)
            if (children.isEmpty()) null
            else ContentNode.Section(
                id = nodeId,
                title = title,
                children = children
            )
        }
        ApiNavigationNodeType2.PAGE -> {
            val pageType = this.pageType?.let { toPageType(it) }
            val pageId = this.pageId
            // Both a mappable page type and a pageId are required, so a SITE page with a valid
            // pageId still yields null.
            if (pageType == null || pageId == null) null
            else ContentNode.Page(
                id = nodeId,
                title = title,
                pageId = pageId,
                type = pageType
            )
        }
        ApiNavigationNodeType2.LINK -> {
            val url = this.url ?: return null
            ContentNode.Link(
                id = nodeId,
                title = title,
                url = url,
            )
        }
        // ROOT nodes are never emitted, and their children are not read here.
        ApiNavigationNodeType2.ROOT -> null
    }
}
