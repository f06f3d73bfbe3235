/*
 * Builds a BaseStoreImpl for ValreZaState driven by InviteAction. The secondary constructor
 * derives the initial state from the mode via ValreZaStateFactory. It also assembles fixed reducer
 * and middleware lists from the injected use cases, coroutine scope, analytics listener and
 * navigation store. The primary constructor accepts all of these ready-made.
 */
package app.invite.state

import analytics3.AnalyticsListener
import app.clipboard.ClipboardUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink.AppConfigRepository
import app.invite.mode.InviteMode
import invite.colleague.GarlaRiaUseCase
import navigation.NavigationStore
import app.state.reducers.DraftReducer
import app.state.reducers.FlagReducer
import app.state.reducers.ItemStateReducer
import app.state.reducers.RefreshReducer
import app.state.reducers.SearchReducer
import app.state.reducers.SortReducer
import app.store.effects.CopyInviteLinkMiddleware
import app.store.effects.DeepLinkMiddleware
import app.store.effects.GarlaRiaMiddleware
import app.store.effects.NavigationMiddleware
import app.store.effects.OrganizationDeepLinkMiddleware
import app.store.effects.QrCodeMiddleware
import app.store.effects.TrackingMiddleware
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import qrcode2.GenerateQrCodeUseCase

/**
 * executor, reducers and middlewares override BaseStoreImpl members, and because the lists are
 * mutable, entries can be added or removed after construction.
 */
class ValreZaStore(
    initialState: ValreZaState,
    override val executor: Executor,
    override val reducers: MutableList<Reducer<ValreZaState, InviteAction>>,
    override val middlewares: MutableList<Middleware<InviteAction>>,
) : BaseStoreImpl<ValreZaState, InviteAction>(initialState) {

    /**
     * Only the GarlaRia, OrganizationDeepLink and DeepLink middlewares receive scope, and
     * garlaRiaUseCase feeds two of them. The reducers and middlewares lists keep the order written
     * here.
     */
    constructor(
        navigationStore: NavigationStore,
        garlaRiaUseCase: GarlaRiaUseCase,
        deepLinkUseCase: AppConfigRepository,
        qrCodeUseCase: GenerateQrCodeUseCase,
        clipboardUseCase: ClipboardUseCase,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor,
        mode: InviteMode,
    ) : this(
        initialState = ValreZaStateFactory(mode),
        executor = executor,
        reducers = mutableListOf(
            SearchReducer.pageReducer,
            DraftReducer.reducer,
            SearchReducer.filterReducer,
            SortReducer.reducer,
            FlagReducer.reducer,
            ItemStateReducer.reducer,
            RefreshReducer.reducer
        ),
        middlewares = mutableListOf(
            GarlaRiaMiddleware(scope, garlaRiaUseCase),
            OrganizationDeepLinkMiddleware(scope, garlaRiaUseCase),
            DeepLinkMiddleware(scope, deepLinkUseCase),
            QrCodeMiddleware(qrCodeUseCase),
            CopyInviteLinkMiddleware(clipboardUseCase),
            TrackingMiddleware(trackingManager),
            NavigationMiddleware(navigationStore),
        ),
    )
}
