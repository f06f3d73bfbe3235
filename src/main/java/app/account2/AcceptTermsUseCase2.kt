package app.account2

import app.auth.TermsAndConditions
import usecase.BaseUseCase
import usecase.UseCase

class AcceptTermsUseCase2(
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val termsAndConditionsRemoteDataSource: TermsRepository,
    private val loginOwnerRemoteDataSource: LoginOwnerRemoteDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val isGoogleValidation: (String) -> Boolean
) : UseCase<AcceptTermsUseCase2.Request, AcceptTermsUseCase2.Response>(Request) {
    override fun execute(requestValues: Request) {
        // Both the organization token and the stored owner must already exist; a missing one
        // throws instead of reporting through onError.
        val organizationToken = requireNotNull(tokenLocalDataSource.organizationToken)
        val owner = requireNotNull(ownerLocalDataSource.getOwner())
        loginOwnerRemoteDataSource.loginOwner(
            userName = owner.currentAccount.id,
            token = organizationToken.token,
            baseUrl = organizationToken.cellUrl
        ).apply {
            when (this) {
                is LoginResult.Error -> onError(e)
                // Accounts that require validation must pass the Google check before the terms are fetched
                is LoginResult.Success -> if (data.requiresValidation && !isGoogleValidation(organizationToken.organizationId))
                    // Terms are never fetched for an account that fails validation, so
                    // NotValidated carries no terms.
                    onSuccess(Response.NotValidated)
                else {
                    termsAndConditionsRemoteDataSource
                        .fetchTermsAndConditions(organizationToken)
                        .apply {
                            // Terms are loaded with the same organization token used for the login
                            // call, whose cell URL is the login base URL.
                            when (this) {
                                is TermsResult.Success -> onSuccess(Response.NotAcceptedTerms(termsAndConditions))
                                is TermsResult.Error -> onError(this.e)
                            }
                        }
                }
            }
        }
    }

    /**
     * No accepted-terms case exists; a successful run always reports either NotValidated or the
     * terms still to accept.
     */
    sealed class Response : BaseUseCase.ResponseValue {
        object NotValidated : Response()
        data class NotAcceptedTerms(val termsAndConditions: TermsAndConditions) : Response()
    }

    object Request : UseCase.DefaultRequestValues
}
