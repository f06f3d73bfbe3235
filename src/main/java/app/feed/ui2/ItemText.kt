/*
 * Maps feed tabs and content sources to string keys, title resources and icons, and builds
 * navigation items from content sources and content nodes. The tab-key functions are inverses:
 * each string feedTypeName produces is one that feedTypeFromName maps back to the same tab. Source
 * items use analyticsName as both their item id and the value compared with the selected id, while
 * node items use the node's own id. ItemText exposes all of these through one object.
 */
package app.feed.ui2

import app.community.FeedTab
import app.content13.ContentNode
import app.content13.ContentSource
import app.content13.FileLink
import app.core.fn.Next
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ResourceOrString
import ui.navigation.UiNavigationItem

/**
 * Each source maps to a title string resource, not an icon; createFeedItem shows it as the item
 * title.
 */
fun ContentSource.iconResource(): Int = when (this) {
    is ContentSource.Post -> ResourceIds.titlePosts
    is ContentSource.Article -> ResourceIds.titleArticles
    is ContentSource.Feed -> ResourceIds.titleFeed
    is ContentSource.DocumentLibrary -> ResourceIds.titleDocumentLibrary
    is ContentSource.Event -> ResourceIds.titleEvents
    is ContentSource.Drive -> ResourceIds.titleDrive
    is ContentSource.HomePage -> ResourceIds.titleHomepage
    is ContentSource.Learning -> ResourceIds.titleLearning
    is ContentSource.Calendar -> ResourceIds.titleCalendar
}
/**
 * Produces the key that feedTypeFromName reads back, so a change here must be mirrored there or
 * stored keys stop resolving to tabs.
 */
fun FeedTab.feedTypeName(): String = when (this) {
    FeedTab.PostList -> "FEED_POST"
    FeedTab.Feed -> "FEED"
    FeedTab.ArticleList -> "FEED_ARTICLE"
    FeedTab.EventList -> "FEED_EVENT"
    FeedTab.Homepage -> "HOMEPAGE"
    FeedTab.Learning -> "LEARNING"
    FeedTab.DocumentLibrary -> "DMS"
    FeedTab.Calendar -> "CALENDAR"
}

/**
 * Uses the same keys as feedTypeName for the eight tab kinds; Drive gets "DRIVE", which
 * feedTypeFromName maps to null because no tab exists for it.
 */
fun ContentSource.analyticsName(): String? = when (this) {
    is ContentSource.Learning -> "LEARNING"
    is ContentSource.HomePage -> "HOMEPAGE"
    is ContentSource.Feed -> "FEED"
    is ContentSource.DocumentLibrary -> "DMS"
    is ContentSource.Drive -> "DRIVE"
    is ContentSource.Article -> "FEED_ARTICLE"
    is ContentSource.Event -> "FEED_EVENT"
    is ContentSource.Post -> "FEED_POST"
    is ContentSource.Calendar -> "CALENDAR"
}

/**
 * The match is exact and case-sensitive; any other string, including "DRIVE" or "feed", yields
 * null.
 */
fun String.feedTypeFromName(): FeedTab? = when(this) {
    "FEED_POST" -> FeedTab.PostList
    "FEED_ARTICLE" -> FeedTab.ArticleList
    "FEED_EVENT" -> FeedTab.EventList
    "HOMEPAGE" -> FeedTab.Homepage
    "LEARNING" -> FeedTab.Learning
    "FEED" -> FeedTab.Feed
    "DMS"-> FeedTab.DocumentLibrary
    "CALENDAR"-> FeedTab.Calendar
    else -> null
}

fun ContentNode.createCardItem(
    selectedPageId: String?,
    actionCallback: Next<String>
): UiNavigationItem {
    val contentNodeId = id
    val title =
        ResourceOrString.ofText(this.title.value)
    // Page types not listed below fall to else and get no left icon.
    val leftIcon = when (this) {
        is ContentNode.Link -> DrawableIds.icLink
        is ContentNode.Page -> when (type) {
            ContentNode.PageType.CONTENT -> DrawableIds.icContent

            ContentNode.PageType.ARTICLE -> DrawableIds.icArticle
            ContentNode.PageType.COMMUNITY -> DrawableIds.icCommunity
            ContentNode.PageType.DIRECTORY -> DrawableIds.icDirectory
            else -> null
        }
        is ContentNode.Section -> DrawableIds.icDirectory
    }

    // Only sections carry the right-side indicator, so links and pages get none.
    val rightIcon = when (this) {
        is ContentNode.Section -> DrawableIds.icSectionIndicator
        else -> null
    }

    // Selection compares the node's id, so the caller must pass a page id here rather than a
    // source key such as "FEED".
    val isSelected = id == selectedPageId
    return UiNavigationItem(
        navigationItemId = contentNodeId,
        title = title,
        leftIcon = leftIcon,
        rightIcon = rightIcon,
        isSelected = isSelected,
        actionCallback = actionCallback
    )
}

fun ContentSource.createFeedItem(
    selectedPageId: String?,
    actionCallback: Next<String>
): UiNavigationItem? {
    val navItemId = analyticsName()

    // Returns no item when the source has no name.
    val navItemId2 = navItemId ?: return null
    val title = ResourceOrString.ofResource(iconResource())

        val leftIcon =  when (this) {

            is ContentSource.Post -> DrawableIds.icPost
            is ContentSource.Article -> DrawableIds.icArticle
            is ContentSource.Feed -> DrawableIds.icFeed

            is ContentSource.DocumentLibrary -> DrawableIds.icDocumentLibrary
            is ContentSource.Event -> DrawableIds.icEvent
            is ContentSource.Drive -> when (driveFolder)  {
                is FileLink.GoogleDriveLink -> DrawableIds.icGoogleDrive
                is FileLink.OneDriveLink -> DrawableIds.icOneDrive
            }
            is ContentSource.HomePage -> DrawableIds.icHomepage
            is ContentSource.Learning -> DrawableIds.icLearning
            is ContentSource.Calendar -> DrawableIds.icCalendar
        }

    // For example, a Calendar source counts as selected only when selectedPageId is "CALENDAR".
    val isSelected = analyticsName() == selectedPageId

    return UiNavigationItem(
        navigationItemId = navItemId2,
            title = title,
            leftIcon = leftIcon,
            isSelected = isSelected,
            actionCallback = actionCallback
        )
}

/**
 * The tab keys and navigation items under the one name that the space details' reducers, tracking
 * and screen mapper call.
 */
object ItemText {
    fun key(tab: FeedTab): String = tab.feedTypeName()
    fun fromText(text: String): FeedTab? = text.feedTypeFromName()
    fun getText(source: ContentSource): String? = source.analyticsName()

    /**
     * Returns null whenever createFeedItem does, so callers must handle a missing item.
     */
    fun fromContentSource(source: ContentSource, selectedId: String?, actionCallback: Next<String>) =
        source.createFeedItem(selectedId, actionCallback)

    fun fromNavigationNode(node: ContentNode, selectedId: String?, actionCallback: Next<String>) =
        node.createCardItem(selectedId, actionCallback)
}
