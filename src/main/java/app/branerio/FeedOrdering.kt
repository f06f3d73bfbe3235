/*
 * Two fixed feed orderings, chronological or ranked, with no data of their own.
 */
package app.branerio

sealed class FeedOrdering {
		object Chronological : FeedOrdering()
		object Ranked : FeedOrdering()
}
