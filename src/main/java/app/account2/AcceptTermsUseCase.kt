/*
 * Marks the terms as accepted for the stored organization token through a remote call. It reports
 * either the AcceptTermsCompleted object or the error message to the use case's listeners.
 */
package app.account2

import app.auth.OrganizationToken
import usecase.Cancellable
import usecase.UseCase

class AcceptTermsUseCase(
    private val tokenLocalDataSource:  OrganizationTokenLocalDataSource,
    private val termsAndConditionsRemoteDataSource: TermsRepository
) : UseCase<AcceptTermsUseCase.RequestValues, AcceptTermsUseCase.AcceptTermsCompleted>(AcceptTermsUseCase.RequestValues) {
    override fun executeUseCase(requestValues: RequestValues) {

        // requireNotNull throws IllegalArgumentException when no token is stored, so this must run
        // only after a token has been saved.
        val organizationToken: OrganizationToken = requireNotNull(tokenLocalDataSource.organizationToken)

        val accepted = termsAndConditionsRemoteDataSource.fetchTermsAccepted(organizationToken, true)

        when (accepted) {
            is AuthResult.Empty ->
                notifySuccess(AcceptTermsCompleted)
            is AuthResult.Error ->
                notifyError(accepted.errorMsg)
        }
    }

    object RequestValues : UseCase.RequestValues

    object AcceptTermsCompleted : Cancellable.ResponseValue
}
