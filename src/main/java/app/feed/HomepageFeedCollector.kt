/*
 * Collects homepage refresh events and turns each RefreshRequested into a
 * SectionIntent.RequestRefresh dispatched to the given store, so a homepage refresh request
 * reaches the personal feed section.
 */
package app.feed

import app.store3.ApiFields
import app.feed.personal.SectionIntent
import app.homepage.HomepageRefreshEvent
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

class HomepageFeedCollector(
    private val store: ApiFields<app.feed.personal.Action, *>
) : FlowCollector<HomepageRefreshEvent> {

    override suspend fun emit(value: HomepageRefreshEvent) {

        when (value) {

            HomepageRefreshEvent.RefreshRequested -> {

                // Trigger Homepage Feed Refresh
                store.dispatch(SectionIntent.RequestRefresh)
            }
        }
    }
}
