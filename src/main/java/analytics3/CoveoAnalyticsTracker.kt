/*
 * Queues Coveo requests in the local analytics event store, built from screen events and the owner
 * last reported. onEvent stores the owner in session, and onScreen maps each public event with
 * that owner; events that map to null are dropped. The store write runs in a coroutine on the IO
 * dispatcher, so onScreen returns before it finishes. The other callbacks do nothing.
 */
package analytics3

import app.account2.OwnerLocalDataSource
import android.app.Activity
import app.auth.Owner
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import analytics.AnalyticEventStore
import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.analytics.mapper.toCoveoEventRequest

class CoveoAnalyticsTracker(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val analyticsLocalDataSource: AnalyticEventStore,
    dispatcherProvider: DispatcherProvider
) : AnalyticsListener {

    private val scope: CoroutineScope =
        CoroutineScope(dispatcherProvider.io())
    /**
     * Null until onEvent is called, so screens reported before then are mapped with a null owner.
     */
    private var session: Owner? = null

    override fun onAction(trackable: Trackable, trackingSenderId: String) {

    }

    override fun onScreen(publicEvent: AnalyticsEvent2) {
        val request = publicEvent.toCoveoEventRequest(session)
        request?.let {
            scope.launch {
                analyticsLocalDataSource.insert(
                    AnalyticEvent.Coveo(
                        null,
                        request = it
                    )
                )
            }
        }
    }

    override fun onPageView(privateEvent: AnalyticsEvent) {
    }

    override fun onSocialShare(activity: Activity, screen: Screen, trackingSenderId: String) {

    }

    override fun onEvent(owner: Owner?) {
        session = owner
    }
}
