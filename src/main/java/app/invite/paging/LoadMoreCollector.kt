/*
 * Calls loadMore on every emission regardless of value, so any filtering must happen upstream.
 */
package app.invite.paging

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val loadMore: () -> Unit,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        loadMore.invoke()
    }
}
