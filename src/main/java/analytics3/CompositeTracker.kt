/*
 * Forwards each analytics callback to every listener in list order, and also pushes owner changes
 * to them. At construction a coroutine on the default dispatcher collects the owner flow from the
 * local data source. Each emitted value is stored in lastOwner through an observable delegate. The
 * delegate's afterChange calls onEvent only when the new owner differs from the old one, so
 * repeated equal emissions reach the listeners once.
 */
package analytics3

import android.app.Activity
import app.account2.OwnerLocalDataSource
import app.auth.Owner
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CompositeTracker(
    val ownerLocalDataSource: OwnerLocalDataSource,
    private val trackers: List<AnalyticsListener>
): AnalyticsListener {

    // Every change of the owner is forwarded to all trackers
    private var lastOwner: Owner? by LastOwnerProperty(null, this)

    /**
     * The scope is not kept in a field, so collection lasts as long as the owner flow keeps
     * emitting, and nothing in this class cancels it.
     */
    init {
        val scope = CoroutineScope(Dispatchers.Default)

        scope.launch {
            ownerLocalDataSource
                .observeOwner()
                .collect(OwnerEmitter())
        }
    }

    /**
     * Turns each flow emission into an assignment of lastOwner, which fires the delegate below.
     */
    private inner class OwnerEmitter: FlowCollector<Owner?> {
        override suspend fun emit(value: Owner?) {
            lastOwner = value
        }
    }

    private class LastOwnerProperty constructor(
        defaultValue: Owner?, receiver: CompositeTracker)
        : ObservableProperty<Owner?>(defaultValue) {
        private val tracker = receiver

        override fun afterChange(property: KProperty<*>, oldValue: Owner?, newValue: Owner?) {
            // Comparison uses equals, and the start value is null, so an initial null emission or
            // an owner equal to the previous one is not forwarded.
            if (oldValue != newValue) {
                tracker.onEvent(newValue)
            }
        }
    }

    override fun onEvent(owner: Owner?) {
        for (tracker in trackers) {
            tracker.onEvent(owner)
        }
    }

    override fun onScreen(publicEvent: AnalyticsEvent2) {
        for (tracker in trackers) {
            tracker.onScreen(publicEvent)
        }
    }

    override fun onAction(trackable: Trackable, trackingSenderId: String) {
        for (tracker in trackers) {
            tracker.onAction(trackable, trackingSenderId)
        }
    }

    override fun onSocialShare(
        activity: Activity,
        screen: Screen,
        trackingSenderId: String
    ) {
        for (tracker in trackers) {
            tracker.onSocialShare(activity, screen, trackingSenderId)
        }
    }

    override fun onPageView(privateEvent: AnalyticsEvent) {
        for (tracker in trackers) {
            tracker.onPageView(privateEvent)
        }
    }
}
