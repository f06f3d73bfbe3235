package app.calltoaction.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

/**
 * Tracks a tap on the card as the CTA-open event of the screen that shows the section, once the
 * screen is known from Init.
 */
class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<CallToActionCommand> {

    override fun invoke(action: CallToActionCommand, store: ApiFields<CallToActionCommand, *>, next: Next<Action>) {
        next(action)
        if (action == CallToActionAction.OnActionClicked) {
            val screenName = (store.currentState as CallToActionSectionState).analyticsData?.analyticsScreenName ?: return
            trackingManager.onScreen(AnalyticsEvent2.CallToActionEvent.Open(screenName))
        }
    }
}
