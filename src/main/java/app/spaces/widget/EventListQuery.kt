/*
 * Builds the JSON request body for an event-list widget of one space, using the same owner
 * wrapping as the article and post queries but event fields and an "all" date filter.
 */
package app.spaces.widget

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun buildEventListQuery(siteId: String, spaceId: String): String {
    // Here the main flag is set inside the properties as isMain, not on the component, so the
    // component JSON has no isMainWidget key.
    val query = WidgetList(
        WidgetComponent(
            widgetType = "event-list",
            properties = WidgetProperties(
                communityIds = listOf(spaceId),
                displayType = "list",
                fields = listOf(
                    "intro",
                    "location",
                    "attendees",
                    "guests",
                    "link",
                ),
                eventDateFilter = "all",
                maxNumber = 10,
                listOrderDir = "desc",
                isMain = true
            )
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
