package app.branerio

/**
 * Root navigation maps to Chronological and Detail to Ranked.
 */
internal sealed class FeedOrdering {
		internal object Chronological : FeedOrdering()
		internal object Ranked : FeedOrdering()
}
