package app.invite.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the `true` values of the wrapped flow.
class MappedFlow(
    private val flow: Flow<Boolean>,
) : Flow<Boolean> {
    /**
     * Each collect starts a new collection of the wrapped flow.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(BooleanFilterCollector(collector))
    }
}
