package app.share

/**
 * How many people shared a dashboard item; the sharers' stack shows it beside the first sharers.
 */
data class ShareStats(val totalCount: Int)
