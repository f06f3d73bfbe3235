/*
 * Receives each space emitted by an observed flow and removes document library services from it
 * while that feature toggle is off. It then dispatches the result to the store as a list action,
 * and a null space is dispatched as null.
 */
package app.middleware

import app.store3.Action
import app.store3.ApiFields
import app.content13.ContentSource
import app.content13.Space
import app.events.ListAction
import app.feature4.FeatureToggle
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

internal class ItemFilterCollector(private val store: ApiFields<Action, *>) : FlowCollector<Space?> {

    override suspend fun emit(value: Space?) {
        val space = value
        // Document library services are hidden while the feature is disabled.
        val services = if (FeatureToggle.DOCUMENT_LIBRARY.isEnabled().not()) {
            space?.copy(
                enabledServices = space.enabledServices.filter { service ->
                    service !is ContentSource.DocumentLibrary
                }
            )
        } else space
        store.dispatch(ListAction(space = services))
    }

}
