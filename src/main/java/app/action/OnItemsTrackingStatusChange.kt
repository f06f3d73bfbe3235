/*
 * Feed action that pairs a list of content items with one SendStatus.
 */
package app.action

import app.content13.ContentItem

data class OnItemsTrackingStatusChange(val items: List<ContentItem>, val blockStatus: SendStatus) :
    FeedAction
