/*
 * Intercepts taps on enrollment items. For an item with no resource, it replaces the tap with a
 * copy that carries a built web path. Every other action passes through unchanged.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.SearchEvent2
import app.store3.ApiFields
import app.video.state.VideoId
import app.media3.PathBuilder

internal class JourneyWebLinkMiddleware(
	private val journeyWebLinkUrlBuilder: PathBuilder,
) : Middleware<Action> {

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		if (action !is SearchEvent2.OnEnrollmentItemTapped) {
			next(action)
			return
		}
		// If the item list is null or the tapped id is not found, the tap is dropped and next is
		// never called.
		val enrollmentItems = (store.currentState as EnrollmentListState).items ?: return
		val enrollmentItem = enrollmentItems.find { it.id == action.enrollmentItemId } ?: return
		// Only items without a resource get a web path
		val newAction = if (enrollmentItem.resource != null) {
			null
		} else {
			val webPath = journeyWebLinkUrlBuilder.buildPath(
				enrollmentItem.enrollmentId.value,
				enrollmentItem.id.value,
				VideoId.BySlug(enrollmentItem.instanceSlug),
			)
			// When the builder returns a null path, the original tap is forwarded instead.
			webPath?.let { SearchEvent2.OnEnrollmentItemTapped(enrollmentItem.enrollmentId, enrollmentItem.id, it) }
		}
		next(newAction ?: action)
	}
}
