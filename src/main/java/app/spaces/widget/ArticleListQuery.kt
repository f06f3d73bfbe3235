/*
 * Builds the JSON request body for an article-list widget of one space, wrapping a single widget
 * component together with owner info that names the space and its site.
 */
package app.spaces.widget

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * spaceId fills both the community filter and the owner resource id, while siteId goes only into
 * the owner properties as the instance.
 */
fun buildArticleListQuery(siteId: String, spaceId: String): String {
    val query = WidgetList(
        WidgetComponent(
            widgetType = "article-list",
            properties = WidgetProperties(
                communityIds = listOf(spaceId),
                displayType = "current_community",
                fields = listOf(
                    "author",
                    "published_at",
                    "shares",
                    "title",
                    "intro",
                    "reactions"
                ),
                maxNumber = 10,
                listOrderDir = "-createdAt"
            )
        ),
        ownerResourceInfo = FetchSpaceListOwnerResourceInfo(
            ownerResourceId = spaceId,
            properties = OwnerResourceInfoProperties(instance = siteId),
        )
    )
    return Json.encodeToString(query)
}
