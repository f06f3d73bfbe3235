/*
 * Ends a session by wiping the stored token, localisation, owner and account data, then calling
 * the remote logout with the token read beforehand. execute turns the result of executeLogout into
 * the callbacks: null means success, and any string is the error message.
 */
package app.account2

import usecase.BaseUseCase
import usecase.UseCase

class LogoutUseCase(
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val localisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    private val termsAndConditionsRemoteDataSource: TermsRepository,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource
    ) : UseCase<LogoutUseCase.LogoutRequest, LogoutUseCase.LogoutResponse>(LogoutUseCase.LogoutRequest) {

    override fun execute(requestValues: LogoutRequest) {
        executeLogout(requestValues)?.let { error ->
            onError(error)
        } ?: onSuccess(LogoutResponse)
    }

    object LogoutRequest : UseCase.RequestValues
    object LogoutResponse : BaseUseCase.ResponseValue

    protected fun executeLogout(request: LogoutRequest): String? {
        // Read before clear() so the remote call still has the token. If no token is stored, this
        // throws before anything is cleared.
        val currentToken = tokenLocalDataSource.organizationToken ?:
        throw IllegalArgumentException("Required value was null.")
        // Local clearing comes before the remote call, so local data is gone even when the remote
        // logout reports an error.
        tokenLocalDataSource.clear()
        localisationLocalDataSource.clearLocalisation()
        ownerLocalDataSource.clear()
        accountLocalDataSource.clear()

        when (val logoutResult = termsAndConditionsRemoteDataSource.logout(currentToken, false)) {
            is AuthResult.Error -> return logoutResult.errorMsg
            is AuthResult.Empty -> {}
        }

        return null
    }
}
