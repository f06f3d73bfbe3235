/*
 * Fetches the mobile configurations of one organisation, owner and package in a single blocking
 * call. It answers Success with the converted items, or Failure with a message for the user.
 */
package app.account

import android.content.Context
import app.api.ApiClient2
import app.configuration.toConfiguration
import app.feature3.AccountLocalDataSource
import app.feature3.ProviderFactory
import app.media3.TextFormatter
import com.calvinor.android.R
import com.calvinor.android.http.model.request.MobileConfigurationRequest
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse
import java.io.IOException

/**
 * The mobile configurations of one organisation, owner and app package, read from the back end
 * (AuthInteractor's and MobileConfigRepository's mobileConfigurationRemoteDataSource).
 */
internal class MobileConfigurationRemoteRepository(
    private val context: Context,
    private val apiClient: ApiClient2,
    private val documentUrlBuilder: TextFormatter,
) : ProviderFactory {

    override fun create(organizationId: String, ownerId: String, packageName: String): AccountLocalDataSource {
        return try {
            val response = apiClient.fetchMobileNavigationItems(
                MobileConfigurationRequest(organizationId = organizationId, userId = ownerId, packageName = packageName)
            )
            if (response.isSuccessful) {
                // A successful answer without a body or without items gives Success with an empty
                // list.
                val items = (response.body() as ApiMobileConfigurationListResponse?)?.items.orEmpty()
                AccountLocalDataSource.Success(items.map { it.toConfiguration(documentUrlBuilder) })
            } else {
                // The answer's own error message is preferred; the generic error string stands in
                // when errorMessage finds none.
                AccountLocalDataSource.Failure(
                    response.errorMessage(context) ?: context.getString(R.string.generic_error)
                )
            }
        } catch (e: IOException) {
            // Only an IOException becomes the network error message; any other exception from the
            // call or the mapping reaches the caller.
            AccountLocalDataSource.Failure(context.getString(R.string.translatable_network_error_message))
        }
    }
}
