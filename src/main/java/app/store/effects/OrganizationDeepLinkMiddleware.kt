/*
 * For organization invites, fetches an organization OTP after the copy tap, or again when the
 * deep-link copy is tapped after an error. The outcome is dispatched as OtpResult. Each decision
 * reads the state produced by the forwarded action, so it depends on the reducers having run
 * first. A newer request cancels the one still running.
 */
package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.OtpResult
import app.invite.state.OtpUrlState
import app.invite.state.ShareEvent
import app.store3.Action
import app.store3.ApiFields
import app.user2.OtpResult as OrganizationOtpResult
import app.util3.ErrorMessage
import invite.colleague.GarlaRiaUseCase
import app.invite.mode.InviteMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrganizationDeepLinkMiddleware(
    private val scope: CoroutineScope,
    val useCase: GarlaRiaUseCase,
) : Middleware<InviteAction> {

    private var activeJob : Job? = null

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as ValreZaState

        val mode = state.mode
        val isDismissed = state.otpUrlState is OtpUrlState.Dismissed
        val isData = state.otpUrlState is OtpUrlState.Data
        val isError = state.otpUrlState is OtpUrlState.Error

        // CopyTapped starts a load only while no error is shown; after an error,
        // CopyDeepLinkTapped is the retry path.
        val isEligibleComingFromCopyLink = action is ShareEvent.CopyTapped && !isError

        val isEligibleComingFromRetryAction = isError && action is ShareEvent.CopyDeepLinkTapped

        val isEligibleFlow = isEligibleComingFromCopyLink || isEligibleComingFromRetryAction

        // Loading is skipped while otpUrlState is Dismissed or Data, so an OTP already held is not
        // fetched twice.
        val shouldLoadOtp = mode is InviteMode.Organization
                && isEligibleFlow
                && !isDismissed
                && !isData

        if (shouldLoadOtp) {
            activeJob?.cancel()

            next(OtpResult.Dismissed)

            activeJob = scope.launch {
                val result = useCase.fetchOrganizationOtp(mode.organizationId)

                val actionResult = when (result) {
                    // Empty maps to a failure with a fixed message, so a finished request always
                    // ends in Failed or Succeeded.
                    OrganizationOtpResult.Empty -> {
                        OtpResult.Failed(
                            errorMessage = ErrorMessage.FACTORY.create("No organizationId found, can't create deep link"),
                        )
                    }
                    is OrganizationOtpResult.Error -> OtpResult.Failed(result.error)
                    is OrganizationOtpResult.Success -> OtpResult.Succeeded(result.userOtp)
                }

                store.dispatch(actionResult)
            }
        }
    }
}
