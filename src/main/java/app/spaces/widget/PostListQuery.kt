/*
 * Builds the JSON request body for a post-list widget of one space, optionally limited to pinned
 * posts.
 */
package app.spaces.widget

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * pinnedOnly goes straight into the properties, and isMainWidget is set to true, so this is the
 * only query shown whose component JSON includes that key.
 */
fun buildPostListQuery(siteId: String, spaceId: String, pinnedOnly: Boolean): String {
    val query = WidgetList(
        WidgetComponent(
            widgetType = "post-list",
            properties = WidgetProperties(
                communityIds = listOf(spaceId),
                displayType = "current",
                maxNumber = 10,
                pinnedOnly = pinnedOnly
            ),
            isMainWidget = true
        ),
        ownerResourceInfo = FetchSpaceListOwnerResourceInfo(
            ownerResourceId = spaceId,
            properties = OwnerResourceInfoProperties(
                instance = siteId
            )
        )
    )
    return Json.encodeToString(query)
}
