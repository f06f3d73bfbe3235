package app.invite

import account.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import invitation.InviteColleagueUseCase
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
import app.store3.BaseStoreImpl
import store.SharedAction

class GarlaRiaStore(
	initialState: GarlaRiaState,
	override val executor: Executor,
	private val enhancer: Next?,
	override val sharedReducers: List<ReducerFactory>,
	override val reducers: List<Reducer>,
	override val sharedMiddlewares: List<Middleware>,
	override val middlewares: List<Middleware>,
) : BaseStoreImpl<GarlaRiaState, ColleagueAccessAction>(initialState), NavigationStore<ColleagueAccessAction> {

	override val sharedActionWrapper: Next?
		get() = enhancer

	/**
	 * Commands that are not ColleagueAccessAction are ignored here rather than dispatched, so
	 * foreign commands from the shared channel are dropped.
	 */
	override fun execute(command: SearchChannelCommand) {
		if (command is ColleagueAccessAction) dispatch(command)
	}

	/**
	 * Default wiring. Reducers run in list order against each action, so reordering can change
	 * which reducer's result the next one sees. Middlewares likewise run in list order:
	 * DismissMiddleware comes first, then tracking, then the use case that may launch work on
	 * scope. The enhancer wraps every SharedAction in SharedActionWrapper before it is passed on.
	 */
	constructor(
		ownerUseCase: OwnerUseCase,
		garlaRiaUseCase: InviteColleagueUseCase,
		scope: CoroutineScope,
		trackingManager: AnalyticsListener,
		executor: Executor,
	) : this(
		initialState = GarlaRiaState(),
		executor = executor,
		enhancer = { action: SharedAction -> SharedActionWrapper(action) },
		sharedReducers = listOf(ReducerFactory.ownerStateReducer()),
		reducers = listOf(
			ColleagueReducers.levelReducer(),
			ColleagueReducers.loadingReducer(),
			AccessReducers.accessReducer(),
			ErrorReducers.errorReducer(),
			ColleagueReducers.userRoleReducer()
		),
		sharedMiddlewares = listOf<Middleware>(
			UseCaseMiddleware(scope, ownerUseCase),
		),
		middlewares = listOf<Middleware>(
			DismissMiddleware(),
			TrackingMiddleware(trackingManager),
			GarlaRiaMiddleware(
				scope,
				garlaRiaUseCase
			)
		)
	)
}
