/*
 * Fills in the web link for an item when an ItemLinkResolved action passes through; every other
 * action is forwarded untouched. The item is found by id in the current state's list. The action
 * is then replaced by a copy that carries the built URL.
 */
package app.chat.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsActions
import app.enrollment.details.EnrollmentDetailsState
import app.media3.PathBuilder
import app.store3.Store
import app.video.state.VideoId

class WebLinkMiddleware(
    private val journeyWebLinkUrlBuilder: PathBuilder,
) : Middleware {
    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        when (action) {
            is EnrollmentDetailsActions.ItemLinkResolved -> {}
            else -> return next(action)
        }

        // With no item list or no matching item, the action is dropped and never reaches next.
        val enrollmentResources = (store.state as EnrollmentDetailsState).enrollmentItemList ?: return

        val resource = enrollmentResources.firstOrNull { it.id == action.itemId } ?: return
        var resolved: EnrollmentDetailsActions.ItemLinkResolved? = null

        // Only items without an attached resource get a web link.
        if (resource.resource == null) {
            val url = journeyWebLinkUrlBuilder.buildPath(resource.journeyPreview.id.value, resource.id.value, VideoId.BySlug(resource.instanceSlug))
            url?.let {
                resolved = EnrollmentDetailsActions.ItemLinkResolved(
                    enrollmentId = resource.enrollmentId,
                    itemId = resource.id,
                    url = it,
                )
            }
        }

        // If the item already has a resource, or the builder returns null, the original action
        // continues.
        next(resolved ?: action)
    }
}
