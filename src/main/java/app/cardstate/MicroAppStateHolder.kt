package app.cardstate

import app.prinomex.PrinoMexMiddleware
import app.microapp.usecase.GetPrinoMex
import app.statelogging.LogMiddleware
import app.statemachine.Store
import app.statemachine.Store.StoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import microapp.MicroAppAction
import microapp.MicroAppState
import kotlin.coroutines.CoroutineContext

/**
 * A simple holder class for the microapp state mvi loop
 */
class MicroAppStateHolder(
    organizationId: String,
    appId: String,
    getPrinoMex: GetPrinoMex,
    mainContext : CoroutineContext = Dispatchers.Main
){
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the store and its other
     * work.
     */
    private val scope = CoroutineScope(mainContext + SupervisorJob())

    // this instance is scoped by the creator, DO NOT use this holder as singleton
    private val store: Store<MicroAppState, MicroAppAction> =
        StoreFactory.createStore(
            initialState = MicroAppState.initialState(organizationId, appId),
            scope = scope,
            middlewares = listOf(PrinoMexMiddleware(scope, getPrinoMex)),
            reducers = listOf(LogMiddleware())
        )

    // Every store state is mapped to the card state in this single place
    private val state: Flow<CardState> = store.state.map { it.toCardState() }

    /**
     * Dispatching Init after the store is built starts loading the card for this organization and
     * app.
     */
    init {
        // init the store
        store.dispatch(MicroAppAction.Init(organizationId, appId))
    }

    /**
     * The card state observed by the component
     *
     * @return [CardState] to inform the mvi loop
     */
    fun getState() : Flow<CardState> = state

    /**
     * Actions go straight to the store; the resulting state reaches observers only through the
     * mapped flow.
     */
    fun dispatch(command: MicroAppAction){
        store.dispatch(command)
    }
}
