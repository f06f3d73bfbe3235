/*
 * Runs terms acceptance, terms fetch and logout through ApiClient2 and folds each outcome into a
 * result value: a successful response becomes Empty or Success, an unsuccessful one becomes Error
 * with the server's message or a fallback string resource, and an IOException becomes Error with a
 * call or network message. Only IOException is caught; other exceptions reach the caller.
 */
package app.account

import android.content.Context
import app.account2.AuthResult
import app.account2.TermsResult
import app.api.ApiClient2
import app.auth.OrganizationToken
import com.calvinor.android.R
import com.calvinor.android.http.model.response.ApiTermsAndConditionsResponse
import java.io.IOException

class TermsRepository(
        private val context: Context,
        private val apiClient: ApiClient2
) : app.account2.TermsRepository {

    override fun fetchTermsAccepted(
            token: OrganizationToken,
            accept: Boolean
    ): AuthResult {
        return try {
            val termsAndConditionsResponse = apiClient.fetchTermsAccepted(token, accept)
            if (termsAndConditionsResponse.isSuccessful) {
                AuthResult.Empty
            } else {
                // errorMessage may yield null, in which case the terms response string is used
                // instead.
                AuthResult.Error(
                        termsAndConditionsResponse.errorMessage(context)
                                ?: context.getString(R.string.terms_response_error)
                )
            }
        } catch (e: IOException) {
            AuthResult.Error(context.getString(R.string.terms_call_error))
        }
    }

    override fun fetchTermsAndConditions(
            organizationToken: OrganizationToken
    ): TermsResult {
        return try {
            val response = apiClient.fetchTermsAndConditions(organizationToken)
            if (response.isSuccessful) {
                with(TermsMapper) {
                    // A null body or null termsAndConditions makes !! throw NullPointerException,
                    // and a body of another type throws ClassCastException; neither is caught
                    // below.
                    TermsResult.Success((response.body() as ApiTermsAndConditionsResponse?)?.termsAndConditions!!.toTermsAndConditions())
                }
            } else {
                TermsResult.Error(
                        response.errorMessage(context)
                                ?: context.getString(R.string.terms_response_error)
                )
            }
        } catch (e: IOException) {
            TermsResult.Error(context.getString(R.string.terms_call_error))
        }
    }

    override fun logout(token: OrganizationToken, allSessions: Boolean): AuthResult {
        return try {
            val response = apiClient.logout(token, allSessions)
            if (response.isSuccessful) {
                AuthResult.Empty
            } else {
                // Logout falls back to the generic error and uses the network message on
                // IOException, not the terms strings.
                AuthResult.Error(response.errorMessage(context) ?: context.getString(R.string.generic_error))
            }
        } catch (e: IOException) {
            AuthResult.Error(context.getString(R.string.translatable_network_error_message))
        }
    }
}
