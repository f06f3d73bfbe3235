/*
 * Wires the one-time-password login screen into a store. It starts from an empty
 * MagicLinkEmailState and passes each OtpAction through the given reducers and middlewares on the
 * supplied executor.
 */
package app.auth.otp

import auth.otp.OtpRepository
import kotlinx.coroutines.CoroutineScope
import app.auth.otp.middleware.NavigationMiddleware
import app.auth.otp.middleware.OtpRequestMiddleware
import app.auth.otp.reducer.InputActionReducer
import app.auth.otp.reducer.RequestEventReducer
import app.core.fn.Middleware
import app.core.fn.Reducer
import navigation.NavigationStore
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor

class LoginStore(
    initialState: MagicLinkEmailState,
    override val executor: Executor,
    override val reducers: List<Reducer<MagicLinkEmailState, OtpAction>>,
    override val middlewares: List<Middleware<OtpAction>>,
) : BaseStoreImpl<MagicLinkEmailState, OtpAction>(initialState) {
    /**
     * Convenience constructor that builds the default pipeline: reducers for input actions and for
     * request events, and middlewares for navigation and for sending the OTP request through the
     * repository in the given scope.
     */
    constructor(
        navigationStore: NavigationStore,
        scope: CoroutineScope,
        loginUseCase: OtpRepository,
        executor: Executor,
    ) : this(
        MagicLinkEmailState(),
        executor,
        reducers = listOf(
            InputActionReducer.create(),
            RequestEventReducer.create(),
        ),
        middlewares = listOf(
            NavigationMiddleware(navigationStore),
            OtpRequestMiddleware(scope, loginUseCase),
        ),
    )
}
