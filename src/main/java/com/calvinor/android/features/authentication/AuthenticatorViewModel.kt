package com.calvinor.android.features.authentication

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.domain.LoginUseCase
import com.calvinor.android.features.authentication.domain.ProductSignInManager
import com.calvinor.android.features.authentication.store.AuthenticatorAction
import com.calvinor.android.features.authentication.store.AuthenticatorCommand
import com.calvinor.android.features.authentication.store.AuthenticatorState
import com.calvinor.android.features.authentication.store.AuthenticatorStore
import com.calvinor.android.features.authentication.store.AuthenticatorViewState
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * Exposes the [AuthenticatorViewState] presented to the user and forwards the
 * [AuthenticatorAction]s that the view performs to the underlying [AuthenticatorStore].
 *
 * @param loginUseCase The [LoginUseCase] that performs the sign in logic.
 * @param productSignInManager Manager handed to the store for product sign in.
 * @param executor The executor handed to the store for its computations.
 *
 * @see LoginUseCase
 */
class AuthenticatorViewModel(
    loginUseCase: LoginUseCase,
    productSignInManager: ProductSignInManager,
    trackingManager: TrackingManager,
    executor: Executor
) : ViewModel() {

    /**
     * The store is private and built once per view model, so its state lives as long as the view
     * model.
     */
    private val store = AuthenticatorStore(
        productSignInManager = productSignInManager,
        trackingManager = trackingManager,
        subCommandExecutor = executor,
        authenticatorService = loginUseCase
    )

    val viewState: LiveData<AuthenticatorViewState>

    init {
        // Transformations.map observes the store state lazily, so view states are emitted only
        // while viewState has an active observer.
        viewState = Transformations.map(store.state, ViewStateMapper)
    }

    /**
     * Dispatch a command, assumed to be a [AuthenticatorAction], to the view model.
     */
    fun dispatch(command: AuthenticatorCommand) {
        // Only AuthenticatorAction commands reach the store; any other AuthenticatorCommand throws
        // IllegalStateException through error(), so a new command type must extend
        // AuthenticatorAction to be dispatched.
        if (command is AuthenticatorAction) {
            store.dispatch(command)
        } else {
            error("Unhandled command:$command in ViewModel. Should the command inherit from AuthenticatorAction?")
        }
    }

    /**
     * A stateless singleton mapper, so the same instance serves every mapping and no lambda is
     * allocated per view model.
     */
    private object ViewStateMapper : Function<AuthenticatorState, AuthenticatorViewState> {
        override fun apply(input: AuthenticatorState): AuthenticatorViewState = input.viewState
    }
}
