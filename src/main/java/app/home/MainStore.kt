/*
 * Builds the home screen store on BaseStoreImpl over HomeState by wiring fixed lists of reducers
 * and middlewares around the injected use cases. Shared actions from app.store3 are cast to
 * Action2 and wrapped in ActionWrapper to become this store's Action; shared reducers and
 * middlewares work on Action2, the others on Action. The private constructor only stores the
 * lists, while the public one builds them and supplies a default initial state.
 */
package app.home

import app.account2.OwnerUseCase
import app.channel.ChannelReducerFactory
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.feature3.HighlightableFeatureController
import app.feature3.MobileConfigRepository
import app.hometab.HomeTabController
import app.logging.LoggingMiddleware
import app.middleware2.AccountPreferencesMiddleware
import app.middleware2.AccountPreferencesSaveMiddleware
import app.middleware2.HighlightableFeatureMiddleware
import app.middleware2.MobileConfigMiddleware
import app.middleware2.NativeSearchMiddleware
import app.middleware2.NotificationMiddleware
import app.middleware2.OwnerMiddleware
import app.middleware2.OwnerRefreshMiddleware
import app.middleware2.SessionResetMiddleware
import app.middleware9.UseCaseMiddleware
import permission.PermissionUseCase
import app.permission.middleware.PermissionDismissMiddleware
import app.permission.middleware.PermissionRequestMiddleware
import app.reducers3.AttachmentReducer
import app.reducers3.DirectoryModeReducer
import app.reducers3.FlagReducer
import app.reducers3.IdleReducer
import app.reducers3.ItemReducer
import app.reducers3.LabelReducer
import app.reducers3.StatusFilterReducer
import app.reducers3.StatusReducer
import app.reducers3.SubtitleReducer
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import navigation.FavoritesFeature
import notification.usecase.NotificationUseCaseFactory

/**
 * Private, so callers must go through the secondary constructor; each override hands one of the
 * executor, the wrapper, the reducer lists or the middleware lists to BaseStoreImpl.
 */
class MainStore private constructor(
    initialState: HomeState,
    override val executor: Executor,
    override val sharedActionWrapper: (app.store3.Action) -> Action,
    override val sharedReducers: List<Reducer<HomeState, Action2>>,
    override val reducers: List<Reducer<HomeState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<HomeState, Action>(initialState) {

    /**
     * The default state starts with the permission dismissed, three loading states Idle,
     * ScreenLevel.RootLevel, two flags false and five fields null. The wrapper's cast throws
     * ClassCastException for any shared action that is not an Action2, and ReducerFactory.reducer
     * is force-cast without a check. scope is shared by UseCaseMiddleware, both permission
     * middlewares and NativeSearchMiddleware; ownerUseCase feeds three middlewares and
     * accountPreferencesUseCase two. The base class receives each list in the order written.
     */
    constructor(
        scope: CoroutineScope,
        initialState: HomeState = HomeState(
            PermissionAction.Dismiss,
            null,
            SimpleLoadingState.Idle,
            SimpleLoadingState.Idle,
            null,
            SimpleLoadingState.Idle,
            null,
            null,
            ScreenLevel.RootLevel,
            false,
            null,
            false
        ),
        ownerUseCase: OwnerUseCase,
        mobileConfigurationUseCase: MobileConfigRepository,
        accountPreferencesUseCase: HomeTabController,
        highlightableFeatureUseCase: HighlightableFeatureController,
        notificationUseCase: NotificationUseCaseFactory,
        permissionUseCase: PermissionUseCase,
        featuresManager: FavoritesFeature,
        executor: Executor
    ) : this(
        initialState = initialState,
        executor = executor,
        sharedActionWrapper = { action: app.store3.Action -> ActionWrapper(action as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<HomeState, Action2>),
            ChannelReducerFactory.reducer,
        ),
        reducers = listOf(
            IdleReducer.reducer,
            StatusReducer.reducer,
            LabelReducer.reducer,
            DirectoryModeReducer.reducer,
            ItemReducer.reducer,
            StatusFilterReducer.reducer,
            SubtitleReducer.reducer,
            AttachmentReducer.reducer,
            FlagReducer.reducer
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            PermissionRequestMiddleware(scope, permissionUseCase),
            PermissionDismissMiddleware(scope, permissionUseCase),
        ),
        middlewares = listOf(
            SessionResetMiddleware(),
            LoggingMiddleware(),
            HighlightableFeatureMiddleware(highlightableFeatureUseCase),
            MobileConfigMiddleware(mobileConfigurationUseCase),
            AccountPreferencesMiddleware(accountPreferencesUseCase),
            OwnerMiddleware(ownerUseCase),
            OwnerRefreshMiddleware(ownerUseCase),
            AccountPreferencesSaveMiddleware(accountPreferencesUseCase),
            NotificationMiddleware(notificationUseCase),
            NativeSearchMiddleware(scope, featuresManager),
        )
    )
}
