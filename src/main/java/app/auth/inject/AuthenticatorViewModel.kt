/*
 * Wraps an AuthenticatorStore in an Android ViewModel so the login flow is tied to viewModelScope,
 * which is cancelled when the ViewModel is cleared. Every constructor dependency is forwarded
 * unchanged to the store, and only monitor is also kept as a property. The UI observes state, a
 * projection of the store's state down to its viewState. It sends input through handleCommand,
 * which passes only LoginAction commands on to the store.
 */
package app.auth.inject

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.AuthInteractor
import app.account2.ChatConnectionPort
import app.account2.LocalisationRepository
import app.auth2.AuthenticatorStore
import app.auth2.LoginAction
import app.auth2.LoginEffect
import app.auth2.ViewState
import app.config.BookmarkFeature
import app.cookies.CookieSync
import app.error2.LogManager
import analytics3.AnalyticsListener
import auth.otp.OtpRepository
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import gs.GoogleValidationUseCase
import java.util.concurrent.Executor
import permission.PermissionUseCase
import app.clipboard.ClipboardUseCase

class AuthenticatorViewModel(
        context: Context,
        loginUseCase: AuthInteractor,
        coreLoginUseCase: OtpRepository,
        coreMobileConfigurationUseCase: BookmarkFeature,
        organizationUseCase: LocalisationRepository,
        permissionUseCase: PermissionUseCase,
        productSignInManager: ChatConnectionPort,
        trackingManager: AnalyticsListener,
        googleValidationUseCase: GoogleValidationUseCase,
        appPreferences: AppPreferences,
        microsoftClientUseCase: MicrosoftClientUseCase,
        cookieUseCase: CookieSync,
        clipboardUseCase: ClipboardUseCase,
        executor: Executor,
        private val monitor: LogManager
) : ViewModel() {
    /**
     * Built once per ViewModel instance and given viewModelScope, so any coroutines the store
     * launches in that scope end with this ViewModel.
     */
    private val authenticator: AuthenticatorStore = AuthenticatorStore(
        context = context,
        scope = viewModelScope,
        loginUseCase = loginUseCase,
        googleValidationUseCase = googleValidationUseCase,
        trackingManager = trackingManager,
        appPreferences = appPreferences,
        permissionUseCase = permissionUseCase,
        microsoftClientUseCase = microsoftClientUseCase,
        clipboardUseCase = clipboardUseCase,
        executor = executor,
        coreLoginUseCase = coreLoginUseCase,
        coreMobileConfigurationUseCase = coreMobileConfigurationUseCase,
        organizationUseCase = organizationUseCase,
        productSignInManager = productSignInManager,
        cookieUseCase = cookieUseCase,
        monitor = monitor
    )

    /**
     * Recomputed for each value the store's state emits. The androidx map only observes the source
     * while this LiveData has active observers, so nothing is mapped while the UI is stopped.
     */
    val state: LiveData<ViewState> = authenticator.state.map { it.viewState }

    /**
     * The store handles only LoginAction. Any other LoginEffect reaches error(), which throws
     * IllegalStateException at the caller instead of silently dropping the command.
     */
    fun handleCommand(command: LoginEffect) {
        when (command) {
            is LoginAction -> authenticator.dispatch(command)
            else -> error("Unhandled command:$command in ViewModel. Should the command inherit from AuthenticatorAction?")
        }
    }
}
