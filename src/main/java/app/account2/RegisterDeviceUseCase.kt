/*
 * Registers a device with a remote source at the base URL given in the request, using the caller's
 * token. The optional login method is mapped to a raw account type first. On success the user and
 * owner account come back in ResponseValue; on failure only the error message is passed on.
 */
package app.account2

import app.account.IdentityProviderMapper
import app.auth.LoginMethod
import app.auth.OwnerAccount
import usecase.Cancellable
import usecase.UseCase
import app.customer.User2

class RegisterDeviceUseCase(
    request: RegisterDeviceUseCase.RequestValues,
    private val deviceRemoteDataSource: OwnerState
) : UseCase<RegisterDeviceUseCase.RequestValues, RegisterDeviceUseCase.ResponseValue>(request) {
    override fun executeUseCase(requestValues: RequestValues) {

        val baseUrl = requestValues.baseUrl
        val token = requestValues.token

        // A null identityProviderType gives a null login type, which is passed on unchanged;
        // otherwise IdentityProviderMapper converts it.
        val webserviceLoginType = requestValues.identityProviderType?.let(IdentityProviderMapper::toRawAccountType)

        // deviceId defaults to null in RequestValues but is required here: a null value throws
        // IllegalArgumentException before any remote call is made.
        val registerDevice = deviceRemoteDataSource.registerDevice(
            baseUrl,
            token,
            webserviceLoginType,
            requireNotNull(requestValues.deviceId)
        )

        when (registerDevice) {
            is UserAccountResult.Error -> {
                notifyError(
                    registerDevice.errorMsg
                )
            }
            is UserAccountResult.Success -> {
                notifySuccess(
                    ResponseValue(
                        registerDevice.user,
                        registerDevice.ownerAccount
                    )
                )
            }
        }
    }

    data class RequestValues(
        val baseUrl: String,
        val token: String,
        val identityProviderType: LoginMethod?,
        val deviceId: String? = null
    ) : UseCase.RequestValues

    data class ResponseValue(
        val user: User2,
        val ownerAccount: OwnerAccount
    ) : Cancellable.ResponseValue
}
