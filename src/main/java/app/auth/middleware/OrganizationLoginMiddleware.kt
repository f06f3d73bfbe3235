/*
 * Handles CheckLocation. When the location is flagged as available worldwide, a coroutine on the
 * given scope fetches the selector configuration and saves it as the localisation on success. It
 * then dispatches OnboardingStart, built from the action's fields, in every case except error code
 * -2. Progress is reported through AuthCallback.OnStarted, OnSucceed or OnFailed. CheckLocation
 * itself is never forwarded, while other actions pass through.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.account2.LocalisationRepository
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.util3.ErrorMessage
import auth.otp.OtpRepository
import auth.otp.TypeResult
import localisation.toLocalisation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrganizationLoginMiddleware(
        private val scope: CoroutineScope,
        private val loginUseCases: OtpRepository,
        private val organizationUseCase: LocalisationRepository
) : Middleware<LoginAction> {

    /**
     * Only one fetch job is tracked. Each worldwide CheckLocation cancels the previous job before
     * launching its own.
     */
    private var pendingJob: Job? = null
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.CheckLocation -> {
                // Comparing with `== true` treats a null flag like false, so onboarding is
                // dispatched at once without any fetch.
                if (action.isAvailableWorldwide == true) {
                    pendingJob?.cancel()
                    pendingJob = scope.launch {
                        // OnStarted and OnSucceed go only to next, while results are dispatched
                        // through the store.
                        next(LoginAction.AuthCallback.OnStarted)

                        val selectorConfiguration = loginUseCases.fetchSynSelector()
                        when (selectorConfiguration) {
                            is TypeResult.Error -> {
                                // Error code -2 ends the flow with OnFailed and no onboarding. Any
                                // other error code still starts onboarding, but without saving a
                                // localisation.
                                if (selectorConfiguration.error.errorCode == -2) {
                                    store.dispatch(
                                            LoginAction.AuthCallback.OnFailed(
                                                    ErrorMessage.fromResId(ResourceIds.selectorFetchError)
                                            )
                                    )
                                } else {
                                    dispatchLoginResult(action, store)
                                }
                            }
                            is TypeResult.Success -> {
                                // The localisation is saved before OnSucceed is passed on and
                                // before onboarding is dispatched.
                                organizationUseCase.saveLocalisation(selectorConfiguration.type.toLocalisation())
                                next(LoginAction.AuthCallback.OnSucceed)
                                dispatchLoginResult(action, store)
                            }
                        }
                    }
                } else {
                    dispatchLoginResult(action, store)
                }
            }
            else -> next(action)
        }
    }

    /**
     * Onboarding starts with the location's policies flag, whatever the outcome of the location
     * check, so SignInRedirectMiddleware shows the policies first when there are any.
     */
    fun dispatchLoginResult(action: LoginAction.CheckLocation, store: ApiFields<LoginAction, *>) {
        store.dispatch(
                LoginAction.OnboardingStart(
                        action.hasPolicies,
                        action.urlPolicies,
                        action.urlTermsAndConditions,
                        action.organizationId,
                        action.otpData
                )
        )
    }
}
