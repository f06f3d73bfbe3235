package app.action

/**
 * One block status applies to every item in the list together.
 */
data class OnItemsTrackingStatusChange(val items: List<FeedItem>, val blockStatus: BlockStatus) :
    FeedAction
