/*
 * Two singleton feed actions, Retry and Dismiss, dispatched as FeedAction values.
 */
package app.action

internal sealed class FeedIntent : FeedAction {

    object Retry : FeedIntent()

    object Dismiss : FeedIntent()
}
