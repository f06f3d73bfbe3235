/*
 * Wires the sign-in screen's store: the services it receives are handed to a list of middlewares,
 * and those go to BaseStoreImpl together with a list of reducers over AuthenticatorState. The
 * initialState parameter is only a ViewState. The base class gets an AuthenticatorState built from
 * it, with manager, organizationId, providers, organization, otpData and slug all null. Reducers
 * written for ViewState alone are wrapped with toReducer, so they replace only viewState and copy
 * every other field. Unwrapped entries already take the whole AuthenticatorState. Both lists are
 * default arguments, so a caller may pass its own lists instead.
 */
package app.auth2

import android.content.Context
import analytics3.AnalyticsListener
import app.account2.AuthInteractor
import app.account2.ChatConnectionPort
import app.account2.LocalisationRepository
import app.auth.middleware.ClipboardMiddleware
import app.auth.middleware.EmailLoginMiddleware
import app.auth.middleware.LoginMiddleware
import app.auth.middleware.LoginMiddleware2
import app.auth.middleware.LogoutMiddleware
import app.auth.middleware.OrganizationLoginMiddleware
import app.auth.middleware.ProviderLoginMiddleware
import app.auth.middleware.ProvidersLookupMiddleware
import app.auth.middleware.SignInCompletedMiddleware
import app.auth.middleware.SignInProviderMiddleware
import app.auth.middleware.SignInRedirectMiddleware
import app.auth.middleware.SignOutMiddleware
import app.auth.middleware.SsoLoginMiddleware
import app.auth.middleware.TrackingMiddleware
import app.config.BookmarkFeature
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.cookies.CookieSync
import app.error2.LogManager
import app.reducers5.ActionReducer
import app.reducers5.AppReducer
import app.reducers5.DetailReducers
import app.reducers5.EditorReducers
import app.reducers5.FormReducers
import app.reducers5.MfaReducers
import app.reducers5.PlaybackReducer
import app.reducers5.ReaderReducer
import app.reducers5.ResetReducer
import app.reducers5.RootReducer
import app.reducers5.SearchReducers
import app.reducers5.SearchReducers2
import app.reducers5.SelectionReducer
import app.reducers5.SessionReducer
import app.reducers5.SignInReducers
import app.reducers5.StatusReducers
import app.store3.BaseStoreImpl
import auth.otp.OtpRepository
import kotlinx.coroutines.CoroutineScope
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import gs.GoogleValidationUseCase
import app.logging.LoggingMiddleware
import java.util.concurrent.Executor
import permission.PermissionUseCase
import app.clipboard.ClipboardUseCase

/**
 * The main store for the signin initial page.
 *
 */
class AuthenticatorStore(
    initialState: ViewState = ViewState.Start,
    context: Context,
    scope: CoroutineScope,
    loginUseCase: AuthInteractor,
    coreLoginUseCase: OtpRepository,
    coreMobileConfigurationUseCase: BookmarkFeature,
    organizationUseCase: LocalisationRepository,
    productSignInManager: ChatConnectionPort,
    googleValidationUseCase: GoogleValidationUseCase,
    trackingManager: AnalyticsListener,
    appPreferences: AppPreferences,
    permissionUseCase: PermissionUseCase,
    microsoftClientUseCase: MicrosoftClientUseCase,
    cookieUseCase: CookieSync,
    clipboardUseCase: ClipboardUseCase,
    monitor: LogManager,
    executor: Executor,
    override val reducers: List<Reducer<AuthenticatorState, LoginAction>> = listOf(
        ActionReducer.reducer,
        AppReducer.reducer,
        SessionReducer.stateReducer,
        PlaybackReducer.reducer,
        RootReducer.reducer,
        DetailReducers.formReducer(),
        toReducer(DetailReducers.dispatchReducer()),
        toReducer(DetailReducers.panelReducer()),
        DetailReducers.detailReducer(),
        toReducer(DetailReducers.selectionReducer()),
        toReducer(FormReducers.textReducer()),
        FormReducers.pendingReducer(),
        toReducer(FormReducers.inputReducer()),
        StatusReducers.statusReducer(),
        toReducer(SearchReducers.queryReducer()),
        SearchReducers.loadingReducer(),
        toReducer(SignInReducers.submitReducer),
        toReducer(SignInReducers.lockReducer),
        toReducer(SignInReducers.clearReducer),
        SignInReducers.formReducer,
        toReducer(SearchReducers2.textReducer),
        toReducer(SearchReducers2.selectionReducer),
        EditorReducers.createReducer,
        toReducer(EditorReducers.detailReducer),
        toReducer(EditorReducers.editReducer),
        EditorReducers.toggleReducer,
        SearchReducers2.actionReducer,
        toReducer(MfaReducers.stepReducer),
        MfaReducers.loginReducer,
        ReaderReducer.loadReducer(),
        ReaderReducer.mainReducer(),
        ReaderReducer.closeReducer(),
        ReaderReducer.pageReducer(),
        SelectionReducer.reducer,
        toReducer(ResetReducer.reducer)
    ),
    override val middlewares: List<Middleware<LoginAction>> = listOf(
        TrackingMiddleware(trackingManager),
        OrganizationLoginMiddleware(scope, coreLoginUseCase, organizationUseCase),
        SignInRedirectMiddleware(appPreferences),
        SignInCompletedMiddleware(appPreferences),
        LoggingMiddleware(),
        LoginMiddleware(loginUseCase, microsoftClientUseCase = microsoftClientUseCase),
        SignInProviderMiddleware(monitor),
        SignOutMiddleware(monitor),
        ProviderLoginMiddleware(loginUseCase, googleValidationUseCase),
        LoginMiddleware2(scope, context, loginUseCase, coreMobileConfigurationUseCase, productSignInManager, googleValidationUseCase, permissionUseCase, cookieUseCase),
        SsoLoginMiddleware(loginUseCase),
        ProvidersLookupMiddleware(loginUseCase),
        EmailLoginMiddleware(loginUseCase),
        LogoutMiddleware(loginUseCase),
        ClipboardMiddleware(clipboardUseCase)
    )
) : BaseStoreImpl<AuthenticatorState, LoginAction>(
    initialState = AuthenticatorState(null, initialState, null, null, null, null, null)
) {

    // Keeps the LogManager from the constructor as a private field. In the default middleware list
    // the same instance also goes to SignInProviderMiddleware and SignOutMiddleware, so the store
    // and those two middlewares share one LogManager. The default lists read monitor and the other
    // service parameters. Kotlin permits this only because those parameters are declared before
    // reducers and middlewares, and moving them after would stop the class compiling.
    private val monitor: LogManager = monitor
    // Supplies the Executor that BaseStoreImpl declares, taken unchanged from the constructor
    // argument. Other dependencies are shared across middlewares in the same way. The one
    // CoroutineScope goes to OrganizationLoginMiddleware and LoginMiddleware2.
    // googleValidationUseCase goes to ProviderLoginMiddleware and LoginMiddleware2, and
    // loginUseCase goes to seven middlewares. A change to any of these services therefore affects
    // every middleware that holds it.
    override val executor: Executor = executor
}
