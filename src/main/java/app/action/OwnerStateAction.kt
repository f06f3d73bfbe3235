package app.action

/**
 * The block feed's input (the host's [FeedState]: empty, loading, or a page of blocks) as the
 * store's own action.
 */
internal data class OwnerStateAction(val ownerState: FeedState) : FeedAction
