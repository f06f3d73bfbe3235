/*
 * Sends login and identity-provider lookups to the remote login API and turns each HTTP outcome
 * into a sealed result value. Every method follows the same path: get a client from
 * LoginClientProvider, send one request, turn an IOException into the network-error string, then
 * choose among success mapping, a not-found result where the method has one, the server's own
 * error text, and a generic error string. The Context serves only to read these localized strings.
 * The methods are not suspend functions and return the response directly, so they run on the
 * caller's thread, and any exception other than IOException reaches the caller.
 */
package app.account

import android.content.Context
import app.account2.LoginRemoteDataSource
import app.account2.OrganizationResult2
import app.account2.OrganizationTokensResult
import app.account2.CardResult
import app.account2.SsoLoginResult
import app.api.ApiError
import app.api.LoginClientProvider
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.OtpTokenRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import app.auth.LoginMethod
import app.di3.R
import app.content.mapping3.toOrganization
import java.io.IOException

internal class RemoteLoginRepository(
    private val context: Context,
    private val loginClientProvider: LoginClientProvider
) : LoginRemoteDataSource {

    /**
     * Exchanges an SSO token for a single organization token.
     */
    override fun loginWithSso(
        ssoToken: String
    ): SsoLoginResult {
        val response = try {
            // The client is looked up through the provider on each call instead of being kept in a
            // field.
            loginClientProvider.get().getToken(
                TokenGetRequest(
                    ssoToken = ssoToken
                )
            )
        } catch (e: IOException) {
            return SsoLoginResult.Failure(
                message = context.getString(R.string.translatable_network_error_message)
            )
        }
        // The error text is derived before the branch for every response; a null value sends an
        // unsuccessful response on to the generic message in the last branch.
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                // Precondition: a successful response carries a body; the !! makes a missing body
                // throw out of the method instead of becoming a Failure.
                val token = response.body()!!.organizationToken
                SsoLoginResult.Success(
                    organizationToken = OrganizationTokenMapper.toOrganizationToken(
                        source = token
                    )
                )
            }
            // Branch order prefers the server's message to the generic one, so a failed response
            // whose errorMessage is non-null returns exactly that text.
            errorMessage != null -> SsoLoginResult.Failure(
                message = errorMessage
            )
            else -> SsoLoginResult.Failure(
                message = context.getString(R.string.translatable_message_generic_error)
            )
        }
    }

    /**
     * Looks up the identity providers offered for an email address; the email is the only field of
     * the request.
     */
    override fun getProvidersByEmail(
        email: String
    ): CardResult {
        val response = try {
            loginClientProvider.get().sendOrganization(
                request = OrganizationSendRequest(
                    email = email
                )
            )
        } catch (e: IOException) {
            return CardResult.Error(
                errorMsg = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                // mapNotNull drops each provider the mapper returns null for, so Success can hold
                // fewer providers than the response listed, or an empty list if none map.
                val providers = response.body()!!.providers
                CardResult.Success(
                    identityProviderList = providers.mapNotNull { provider ->
                        IdentityProviderMapper.toIdentityProvider(
                            provider = provider
                        )
                    }
                )
            }
            errorMessage != null -> CardResult.Error(
                errorMsg = errorMessage
            )
            else -> CardResult.Error(
                errorMsg = context.getString(R.string.translatable_message_generic_error)
            )
        }
    }

    /**
     * Resolves an organization from a string that may be either its id or its slug; both forms go
     * into the same idOrSlug field.
     */
    override fun getOrganization(
        organizationIdOrSlug: String
    ): OrganizationResult2 {
        val response = try {
            loginClientProvider.get().getOrganization(
                organizationRequest = OrganizationRequest(
                    idOrSlug = organizationIdOrSlug
                )
            )
        } catch (e: IOException) {
            return OrganizationResult2.Error(
                errorMsg = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                val organization = response.body()!!.organization
                OrganizationResult2.Success(
                    organization = organization.toOrganization()
                )
            }
            // Checked after isSuccessful and before the error text, a not-found code yields Empty
            // rather than Error, so an unknown id or slug is reported as absence and not as a
            // failure.
            response.code == ApiError.NOT_FOUND.code -> {
                OrganizationResult2.Empty
            }
            errorMessage != null -> {
                OrganizationResult2.Error(
                    errorMsg = errorMessage
                )
            }
            else -> {
                OrganizationResult2.Error(
                    errorMsg = context.getString(R.string.translatable_message_generic_error)
                )
            }
        }
    }

    /**
     * Exchanges a temporary OTP code for organization tokens; the code travels in the request's
     * tempCode field.
     */
    override fun loginWithOtp(
        otpCode: String
    ): OrganizationTokensResult {
        val response = try {
            loginClientProvider.get().getOtpToken(
                request = OtpTokenRequest(
                    tempCode = otpCode
                )
            )
        } catch (e: IOException) {
            return OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                // Unlike the email and provider logins, the whole body is read as one token and
                // wrapped in a single-element list, so Success here holds exactly one token.
                val token = response.body()!!
                OrganizationTokensResult.Success(
                    tokens = listOf(
                        OrganizationTokenMapper.toOrganizationToken(
                            source = token
                        )
                    )
                )
            }
            errorMessage != null -> OrganizationTokensResult.Error(
                error = errorMessage
            )
            else -> OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_message_generic_error)
            )
        }
    }

    /**
     * Logs in with email and password; both values go into the request unchanged.
     */
    override fun loginWithEmail(
        email: String,
        password: String
    ): OrganizationTokensResult {
        val response = try {
            loginClientProvider.get().loginWithEmail(
                request = EmailLoginRequest(
                    email = email,
                    password = password
                )
            )
        } catch (e: IOException) {
            return OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                // Each entry of organizationTokens is mapped one to one, so an empty list still
                // yields Success, with no tokens in it.
                val tokens = response.body()!!.organizationTokens
                OrganizationTokensResult.Success(
                    tokens = tokens.map { token ->
                        OrganizationTokenMapper.toOrganizationToken(
                            source = token
                        )
                    }
                )
            }
            errorMessage != null -> OrganizationTokensResult.Error(
                error = errorMessage
            )
            else -> OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_message_generic_error)
            )
        }
    }

    /**
     * Looks up the identity providers configured for an organization id.
     */
    override fun getProvidersByOrganization(
        organizationId: String
    ): CardResult {
        val response = try {
            loginClientProvider.get().getProvidersByOrganization(
                organizationRequest = IdentityProviderListFromOrganizationRequest(
                    organizationId = organizationId
                )
            )
        } catch (e: IOException) {
            return CardResult.Error(
                errorMsg = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                val providers = response.body()!!.providers
                CardResult.Success(
                    identityProviderList = providers.mapNotNull { provider ->
                        IdentityProviderMapper.toIdentityProvider(
                            provider = provider
                        )
                    }
                )
            }
            // A not-found code gives Idle, the same result getProvidersBySlug uses, instead of an
            // Error, so the caller can treat an organization with no provider list as a neutral
            // state.
            response.code == ApiError.NOT_FOUND.code -> {
                CardResult.Idle
            }
            errorMessage != null -> {
                CardResult.Error(
                    errorMsg = errorMessage
                )
            }
            else -> {
                CardResult.Error(
                    errorMsg = context.getString(R.string.translatable_message_generic_error)
                )
            }
        }
    }

    /**
     * Looks up identity providers by organization slug through the getUrlsBySlug endpoint.
     */
    override fun getProvidersBySlug(
        slug: String
    ): CardResult {
        val response = try {
            loginClientProvider.get().getUrlsBySlug(
                request = IdentityProviderListFromSlugRequest(
                    slug = slug
                )
            )
        } catch (e: IOException) {
            return CardResult.Error(
                errorMsg = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            // Here the not-found test comes before isSuccessful, unlike
            // getProvidersByOrganization, so a not-found code returns Idle whatever isSuccessful
            // reports.
            response.code == ApiError.NOT_FOUND.code -> {
                CardResult.Idle
            }
            response.isSuccessful -> {
                val providers = response.body()!!.providers
                CardResult.Success(
                    identityProviderList = providers.mapNotNull { provider ->
                        IdentityProviderMapper.toIdentityProvider(
                            provider = provider
                        )
                    }
                )
            }
            errorMessage != null -> {
                CardResult.Error(
                    errorMsg = errorMessage
                )
            }
            else -> {
                CardResult.Error(
                    errorMsg = context.getString(R.string.translatable_message_generic_error)
                )
            }
        }
    }

    /**
     * Completes a login through an external identity provider using the code it returned, plus the
     * optional provider id and state.
     */
    override fun loginWithProvider(
        code: String,
        providerType: LoginMethod,
        providerId: String?,
        state: String?
    ): OrganizationTokensResult {
        val response = try {
            loginClientProvider.get().login(
                request = LoginRequest(
                    code = code,
                    providerType = IdentityProviderMapper.toIdentityProviderType(
                        loginMethod = providerType
                    ),
                    providerId = providerId,
                    state = state
                )
            )
        } catch (e: IOException) {
            return OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_network_error_message)
            )
        }
        val errorMessage = response.errorMessage(
            context = context
        )
        return when {
            response.isSuccessful -> {
                // Tokens are mapped the same way as in loginWithEmail, one result token per entry
                // in the response.
                val tokens = response.body()!!.organizationTokens
                OrganizationTokensResult.Success(
                    tokens = tokens.map { token ->
                        OrganizationTokenMapper.toOrganizationToken(
                            source = token
                        )
                    }
                )
            }
            errorMessage != null -> OrganizationTokensResult.Error(
                error = errorMessage
            )
            else -> OrganizationTokensResult.Error(
                error = context.getString(R.string.translatable_message_generic_error)
            )
        }
    }
}
