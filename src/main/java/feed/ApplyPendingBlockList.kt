package feed

import app.action.FeedAction

/**
 * Shows the block list that was held pending.
 */
object ApplyPendingBlockList : FeedAction
