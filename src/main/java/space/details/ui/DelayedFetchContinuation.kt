/*
 * Suspending call that animates the given header's scroller to 200.
 */
package space.details.ui

internal suspend fun DelayedFetchContinuation(header: app.collapsingheader.CollapsingHeader) {
    header.scroller().animateTo(200)
}
