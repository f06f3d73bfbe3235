/*
 * Collects SaveImageAction events for a personal feed store: success dispatches
 * SectionIntent.RequestLoadMore, failure dispatches SectionIntent.RequestRefresh, and a size event
 * passes its imageSize to the repository's cacheImageSizes without dispatching anything.
 */
package app.feed

import app.feed.personal.Action
import app.store3.ApiFields
import app.action.SaveImageAction
import app.feed.personal.SectionIntent
import app.result7.ValdeNorRepository
import kotlinx.coroutines.flow.FlowCollector

class ValdeNorCollector(
    private val store: ApiFields<Action, *>,
    private val valdeNorUseCases: ValdeNorRepository
) : FlowCollector<app.action.SaveImageAction> {
    override suspend fun emit(value: app.action.SaveImageAction) {

        when (value) {

            // Success and failure are matched as single objects, while the size event is matched
            // by type because it carries a value.
            SaveImageAction.SaveImageSuccess -> {
                store.dispatch(SectionIntent.RequestLoadMore)
            }

            SaveImageAction.SaveImageFailure -> {
                store.dispatch(SectionIntent.RequestRefresh)
            }

            is SaveImageAction.SaveImageSize -> {
                valdeNorUseCases.cacheImageSizes(value.imageSize)
            }
        }
    }
}
