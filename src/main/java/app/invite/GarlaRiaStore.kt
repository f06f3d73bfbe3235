/*
 * Assembles the invite store from a GarlaRiaState, reducers and middlewares for GarlaRiaMessage,
 * and a shared reducer and use-case middleware for Action2. The secondary constructor wires the
 * concrete reducers, middlewares and a default starting state, so callers pass only use cases, a
 * scope, a tracker and an executor. Navigation reaches the store through execute.
 */
package app.invite

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import invite.colleague.GarlaRiaUseCase
import chat.middleware.DismissMiddleware
import chat.middleware.GarlaRiaMiddleware
import chat.middleware.TrackingMiddleware
import invitereducer.AccessReducers
import invitereducer.ColleagueReducers
import invitereducer.ErrorReducers
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import app.middleware9.UseCaseMiddleware
import navigation.NavigationStore
import navigation.SearchChannelCommand
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl

class GarlaRiaStore(
	initialState: GarlaRiaState,
	override val executor: Executor,
	private val enhancer: ((Action) -> GarlaRiaMessage)?,
	override val sharedReducers: List<Reducer<GarlaRiaState, Action2>>,
	override val reducers: List<Reducer<GarlaRiaState, GarlaRiaMessage>>,
	override val sharedMiddlewares: List<Middleware<Action2>>,
	override val middlewares: List<Middleware<GarlaRiaMessage>>,
) : BaseStoreImpl<GarlaRiaState, GarlaRiaMessage>(initialState), NavigationStore {

	/**
	 * Exposes the constructor's enhancer. The secondary constructor supplies one that casts each
	 * Action to Action2 and wraps it in SharedActionWrapper.
	 */
	override val sharedActionWrapper: ((Action) -> GarlaRiaMessage)?
		get() = enhancer

	override fun execute(command: SearchChannelCommand) {
		// Only ColleagueAccessAction commands are dispatched, and any other SearchChannelCommand
		// is ignored without error.
		if (command is ColleagueAccessAction) dispatch(command)
	}

	/**
	 * Default wiring: five message reducers in order from levelReducer to userRoleReducer, three
	 * message middlewares, and ReducerFactory.reducer cast unchecked to the shared reducer type.
	 */
	constructor(
		ownerUseCase: OwnerUseCase,
		garlaRiaUseCase: GarlaRiaUseCase,
		scope: CoroutineScope,
		trackingManager: AnalyticsListener,
		executor: Executor,
	) : this(
		initialState = GarlaRiaState(),
		executor = executor,
		enhancer = { action -> SharedActionWrapper(action as Action2) },
		sharedReducers = listOf(
			@Suppress("UNCHECKED_CAST")
			(ReducerFactory.reducer as Reducer<GarlaRiaState, Action2>)
		),
		reducers = listOf(
			ColleagueReducers.levelReducer(),
			ColleagueReducers.loadingReducer(),
			AccessReducers.accessReducer(),
			ErrorReducers.errorReducer(),
			ColleagueReducers.userRoleReducer()
		),
		sharedMiddlewares = listOf(
			UseCaseMiddleware(scope, ownerUseCase),
		),
		middlewares = listOf(
			DismissMiddleware(),
			TrackingMiddleware(trackingManager),
			GarlaRiaMiddleware(
				scope,
				garlaRiaUseCase
			)
		)
	)
}
