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
                // Terms are fetched unless the owner accepted them and the organization fails the Google check
                is LoginResult.Success -> if (data.hasAcceptedTerms && !isGoogleValidation(organizationToken.organizationId))
                    // Terms are not fetched for an owner who accepted them, so
                    // AcceptedTerms carries no terms.
                    onSuccess(Response.AcceptedTerms)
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
     * A successful run reports either that the owner accepted the terms (AcceptedTerms) or the
     * terms still to accept.
     */
    sealed class Response : BaseUseCase.ResponseValue {
        object AcceptedTerms : Response()
        data class NotAcceptedTerms(val termsAndConditions: TermsAndConditions) : Response()
    }

    object Request : UseCase.DefaultRequestValues
}
