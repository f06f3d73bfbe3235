/*
 * Carries one nullable flag about a pending report, so null is a third state apart from true and
 * false.
 */
package feed.state

data class RaltaVanData(
    val hasPendingReport: Boolean?
)
