/*
 * Builds the profile details store from injected repositories and use cases. The secondary
 * constructor fixes the starting state: no owner, identifier or user, all loading and menu states
 * idle, and the Extended detail level. It wires profile-specific reducers and middlewares
 * alongside shared ones that handle Action2. The shared action wrapper turns a generic Action into
 * a ProfileStoreAction so it can enter the profile-specific pipeline. Several middlewares share
 * one coroutine scope and one user repository.
 */
package app.userprofile.details

import app.account2.OwnerUseCase
import app.clipboard.ClipboardUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.login.UserRepository
import app.middleware4.CopyProfileMiddleware
import app.middleware4.LoginMiddleware
import app.middleware4.ReportMiddleware
import app.middleware4.TrackingMiddleware
import app.middleware4.UserDataMiddleware
import app.middleware4.UserObserverMiddleware
import app.middleware4.UsernameMiddleware
import app.middleware4.OwnerCheckMiddleware
import app.middleware9.UseCaseMiddleware
import app.shared.SharedReducerFactory
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.userdirectory.UserDirectoryRepository
import app.userprofile.reducer.FollowReducer
import app.userprofile.reducer.LoadingReducer
import app.userprofile.reducer.NavigationReducer
import app.userprofile.reducer.OwnerReducer
import app.userprofile.reducer.OwnerStateReducer
import app.userprofile.reducer.ProfileDataCopyReducer
import app.userprofile.reducer.QuickActionsReducer
import app.userprofile.reducer.ReportReducer
import app.userprofile.reducer.UserExtensionReducer
import app.userprofile.reducer.UserProfileReducer
import analytics3.AnalyticsListener
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Primary constructor takes the state, executor, wrapper and every reducer and middleware list
 * ready-made. Only the initial state goes to the base class; the rest are exposed through the
 * overridden properties.
 */
internal class UserProfileDetailsStore(
    initialState: UserProfileDetailsState,
    override val executor: Executor,
    private val effectHandler: ((Action) -> ProfileAction)?,
    override val sharedReducers: List<Reducer<UserProfileDetailsState, Action2>>,
    override val reducers: List<Reducer<UserProfileDetailsState, ProfileAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<ProfileAction>>,
) : BaseStoreImpl<UserProfileDetailsState, ProfileAction>(initialState) {
    /**
     * Exposes the constructor's effect handler under the base class's property name; it can be
     * null, in which case no wrapper is given.
     */
    override val sharedActionWrapper: ((Action) -> ProfileAction)?
        get() = effectHandler

    /**
     * Convenience constructor. The owner use case feeds both the shared UseCaseMiddleware and
     * OwnerCheckMiddleware. The user repository is shared by the username, user data, user
     * observer and login middlewares, and the scope by those four and UseCaseMiddleware. The
     * ReducerFactory reducer is cast to this state and Action2 without a runtime check, so a
     * mismatch would only surface when it runs.
     */
    constructor(
        scope: CoroutineScope,
        userDirectoryUseCase: UserDirectoryRepository,
        clipboardUseCase: ClipboardUseCase,
        languageProvider: LanguageProvider,
        ownerUseCase: OwnerUseCase,
        trackingManager: AnalyticsListener,
        timeProvider: TimeProvider,
        executor: Executor,
        userUseCases: UserRepository,
    ) : this(
        initialState =
            UserProfileDetailsState(
                ownerState = null,
                isLaunchedFromApp = false,
                userProfileIdentifier = null,
                userProfileLoadingState = SimpleLoadingState.Idle,
                userExtensionLoadingState = SimpleLoadingState.Idle,
                userProfileDetailsLevel = UserProfileDetailsLevel.Extended,
                profileDataCopyState = ProfileDataCopyState.Idle,
                user = null,
                followLoadingState = SimpleLoadingState.Idle,
                navigationState = ProfileNavigationState.Idle,
                quickActionsMenuState = QuickActionsMenuState.Idle,
            ),
        executor = executor,
        effectHandler = { action -> toStoreAction(action) },
        sharedReducers =
            listOf(
                @Suppress("UNCHECKED_CAST")
                (ReducerFactory.reducer as Reducer<UserProfileDetailsState, Action2>),
                SharedReducerFactory.create(),
            ),
        reducers =
            listOf(
                UserProfileReducer.create(),
                UserExtensionReducer.create(),
                ProfileDataCopyReducer.create(),
                NavigationReducer.create(),
                FollowReducer.create(),
                QuickActionsReducer.create(),
                OwnerReducer.create(),
                OwnerStateReducer.create(),
                ReportReducer.create(),
                LoadingReducer.create(),
            ),
        sharedMiddlewares =
            listOf(
                UseCaseMiddleware(
                    scope = scope,
                    useCase = ownerUseCase,
                ),
            ),
        middlewares =
            listOf(
                TrackingMiddleware(trackingManager),
                ReportMiddleware(userDirectoryUseCase, timeProvider),
                OwnerCheckMiddleware(ownerUseCase),
                UsernameMiddleware(scope, userUseCases),
                UserDataMiddleware(scope, userUseCases),
                CopyProfileMiddleware(clipboardUseCase, languageProvider),
                UserObserverMiddleware(scope, userUseCases),
                LoginMiddleware(scope, userUseCases),
            ),
    )
}

/**
 * Wraps a shared action for this store; the cast needs an Action2, and any other Action throws
 * ClassCastException.
 */
private fun toStoreAction(action: Action): ProfileAction {
    return ProfileStoreAction(action as Action2)
}
