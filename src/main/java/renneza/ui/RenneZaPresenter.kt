package renneza.ui

import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.store3.BaseStoreImpl
import app.store3.UiState
import events.ScreenEvent
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationStore
import navigation3.MiddleWare

/**
 * The store of the invite flow's choice screen: its blocks are fixed, so it keeps no state of its
 * own, and each tap goes through the navigation middleware to the flow's store.
 */
class RenneZaPresenter(
    navigationStore: NavigationStore,
    scope: CoroutineScope,
    tracker: AnalyticsListener,
    reactiveExecutor: Executor,
) : BaseStoreImpl<RenneZaPresenter.Shown, ScreenEvent>(Shown) {

    object Shown : UiState

    override val executor: Executor = reactiveExecutor
    override val reducers: List<Reducer<Shown, ScreenEvent>> = emptyList()
    override val middlewares: List<Middleware<ScreenEvent>> = listOf(MiddleWare(navigationStore))
}
