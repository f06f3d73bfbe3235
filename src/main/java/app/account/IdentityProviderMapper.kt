/*
 * Converts between the app's LoginMethod values and the HTTP model's account and identity-provider
 * types, and builds an IdentityProvider from an ApiIdentityProvider. toIdentityProvider checks id,
 * then type, then state. The first missing one is sent to the error monitor and to the log, and
 * the result is null, so callers get either a complete provider or nothing.
 */
package app.account

import app.auth.IdentityProvider
import app.auth.IdentityProvider.OktaConfiguration
import app.auth.LoginMethod
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import logging.Logger
import com.calvinor.android.http.model.ApiAccountType
import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.ApiIdentityProviderType

object IdentityProviderMapper {
    /**
     * Only GOOGLE and MICROSOFT keep a distinct account type; every other login method, including
     * both Okta variants, is sent as EXTERNAL.
     */
    fun toRawAccountType(loginMethod: LoginMethod) = when (loginMethod) {
        LoginMethod.EMAIL -> ApiAccountType.EXTERNAL.toRaw()
        LoginMethod.GOOGLE -> ApiAccountType.GOOGLE.toRaw()
        LoginMethod.MICROSOFT -> ApiAccountType.MICROSOFT.toRaw()
        LoginMethod.OKTA_SDK -> ApiAccountType.EXTERNAL.toRaw()
        LoginMethod.OKTA -> ApiAccountType.EXTERNAL.toRaw()
        LoginMethod.SAML -> ApiAccountType.EXTERNAL.toRaw()
        LoginMethod.OTP -> ApiAccountType.EXTERNAL.toRaw()
    }

    /**
     * OKTA_SDK and OKTA both become OKTA here, so toProviderKind needs the client id to tell them
     * apart again.
     */
    fun toIdentityProviderType(loginMethod: LoginMethod) = when (loginMethod) {
        LoginMethod.EMAIL -> ApiIdentityProviderType.EMAIL
        LoginMethod.GOOGLE -> ApiIdentityProviderType.GOOGLE
        LoginMethod.MICROSOFT -> ApiIdentityProviderType.MICROSOFT
        LoginMethod.OKTA_SDK -> ApiIdentityProviderType.OKTA
        LoginMethod.OKTA -> ApiIdentityProviderType.OKTA
        LoginMethod.SAML -> ApiIdentityProviderType.SAML
        LoginMethod.OTP -> ApiIdentityProviderType.OTP
    }

    fun toIdentityProvider(provider: ApiIdentityProvider): IdentityProvider? {
        // Computed before any checks so the Okta test below can use it; it is null when the
        // configuration, client id or discovery URL is missing, or when the client id is empty.
        val configuration = provider.configuration.toProviderConfig()

        val id = provider.id ?: run {
            val error = mandatoryFieldError(
                "",
                null,
                ApiIdentityProvider::class.simpleName,
                "id"
            )
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.forest.logError(error.toString())
            return null
        }

        // Okta SDK sign-in is only usable with a valid configuration
        val kind = provider.type.toProviderKind(provider.configuration?.clientId)
            ?.takeUnless { it == LoginMethod.OKTA_SDK && configuration == null } ?: run {
            // Reached for an unknown or missing type and also for OKTA_SDK without a usable
            // configuration. For example, an OKTA type with client id "abc" and no discovery URL
            // becomes OKTA_SDK, fails the check and is reported as a missing type.
            val error = mandatoryFieldError(
                id,
                null,
                ApiIdentityProvider::class.simpleName,
                "type"
            )
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.forest.logError(error.toString())
            return null
        }

        val state = provider.state ?: run {
            val error = mandatoryFieldError(
                id,
                null,
                ApiIdentityProvider::class.simpleName,
                "state"
            )
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.forest.logError(error.toString())
            return null
        }

        return IdentityProvider(
            id = id,
            name = provider.name,
            type = kind,
            url = provider.url,
            state = state,
            oktaConfiguration = configuration
        )
    }

    /**
     * A null receiver or any type not listed falls to else and yields null, which
     * toIdentityProvider reports as a missing type.
     */
    fun ApiIdentityProviderType?.toProviderKind(clientId: String?) =
        when (this) {
            ApiIdentityProviderType.EMAIL -> LoginMethod.EMAIL
            ApiIdentityProviderType.GOOGLE -> LoginMethod.GOOGLE
            ApiIdentityProviderType.MICROSOFT -> LoginMethod.MICROSOFT
            ApiIdentityProviderType.OKTA -> if (clientId == null) LoginMethod.OKTA else LoginMethod.OKTA_SDK
            ApiIdentityProviderType.SAML -> LoginMethod.SAML
            ApiIdentityProviderType.OTP -> LoginMethod.OTP
            else -> null
        }

    private fun ApiIdentityProvider.Configuration?.toProviderConfig(): OktaConfiguration? {
        val clientId = this?.clientId
        val discoveryUrl = this?.discoveryUrl

        return if (clientId.isNullOrEmpty() || discoveryUrl == null)
            null
        else OktaConfiguration(clientId, discoveryUrl)
    }
}
