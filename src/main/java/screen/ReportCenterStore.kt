/*
 * Builds the report centre's store from a screen state, an executor and two sets of reducers and
 * middlewares: shared ones typed on Action2, which keep the signed-in owner in the state, and the
 * screen's own typed on Action. The secondary constructor supplies the app's usual set, and
 * sharedActionWrapper turns shared actions into the screen's own action type.
 */
package screen

import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.data.ContentField
import app.helpers.DispatcherProvider
import app.logging.LoggingMiddleware
import app.middleware9.UseCaseMiddleware
import app.report6.ReportUseCase
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import middleware2.CookieRefreshMiddleware
import middleware2.InstanceIdMiddleware
import middleware2.LoadTriggerMiddleware
import middleware2.ReportMiddleware
import java.util.concurrent.Executor

/**
 * The report centre's store: the shared owner middleware keeps the owner in the state; the owner's
 * default instance, the session cookie and the reports page's address follow it.
 */
class ReportCenterStore(
    initialState: ScreenState,
    override val executor: Executor,
    override val sharedReducers: List<Reducer<ScreenState, Action2>>,
    override val reducers: List<Reducer<ScreenState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<ScreenState, Action>(initialState) {

    /**
     * Starts from an empty ScreenState. The cast on the shared reducer is unchecked because
     * generic types are erased, so nothing confirms at this point that the reducer handles
     * ScreenState. The screen's middlewares are listed as logging, instance id, cookie refresh,
     * report page and load trigger.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        instances: ContentField,
        cookieUseCase: CookieSync,
        refreshAccessToken: OrganizationTokenProvider,
        reportUseCase: ReportUseCase,
        dispatcherProvider: DispatcherProvider,
        scope: CoroutineScope,
        executor: Executor,
    ) : this(
        ScreenState(),
        executor,
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<ScreenState, Action2>),
        ),
        listOf(ScreenReducer.reducer),
        listOf(UseCaseMiddleware(scope, ownerUseCase)),
        listOf(
            LoggingMiddleware(),
            InstanceIdMiddleware(scope, instances),
            CookieRefreshMiddleware(scope, cookieUseCase, refreshAccessToken),
            ReportMiddleware(reportUseCase),
            LoadTriggerMiddleware(dispatcherProvider, reportUseCase),
        ),
    )

    /**
     * Each shared action must be an Action2, since the cast throws ClassCastException for any
     * other type.
     */
    override val sharedActionWrapper: ((app.store3.Action) -> Action)? = { SharedAction(it as Action2) }
}
