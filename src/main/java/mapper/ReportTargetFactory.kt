package mapper

import app.report3.ReportTarget
import feed.state.ResourceItem

/**
 * The target of a report from the item that the report screen is opened on.
 */
object ReportTargetFactory {
    fun create(entityIdentifier: ResourceItem): ReportTarget = when (entityIdentifier) {
        is ResourceItem.Post -> ReportTarget.Post(entityIdentifier.resourceId)
        is ResourceItem.Comment -> ReportTarget.Comment(entityIdentifier.resourceId)
        is ResourceItem.Content -> ReportTarget.Content(entityIdentifier.resourceId)
    }
}
