/*
 * Fetches an organization's navigation over the API and turns the outcome into a NavigationResult:
 * Success with the root node, Empty, or Error carrying a message. An IOException from the call
 * becomes a network error; other exceptions propagate to the caller.
 */
package app.navigation2

import android.content.Context
import app.api.ApiClient2
import app.di3.ResourceIds
import app.util3.ErrorMessage
import com.calvinor.android.http.model.response.ApiNavigationResponse
import java.io.IOException
import mobilenavigation.MobileNavigationRemoteDataSource
import mobilenavigation.NavigationResult
import navigation.mapper.toRootNode

class RemoteNavigationSource(
    private val apiClient: ApiClient2,
    private val context: Context
) : MobileNavigationRemoteDataSource {

    override fun fetch(organizationId: String): NavigationResult {
        return try {
            val response = apiClient.fetchOrganization(organizationId)
            val errorMessage = response.errorMessage(context)

            when {
                // A body that is not an ApiNavigationResponse is passed as null and ends up as
                // Empty.
                response.isSuccessful -> createSuccess(response.body() as? ApiNavigationResponse)
                else -> createError(errorMessage)
            }
        } catch (error: IOException) {
            NavigationResult.Error(ErrorMessage.FACTORY.fromResId(ResourceIds.errorNetwork))
        }
    }

    private fun createSuccess(response: ApiNavigationResponse?): NavigationResult {
        val rootNode = response?.toRootNode()
        return when {
            // Empty covers both a missing root and a root whose children list is empty, so a
            // successful response with no pages is not treated as Success.
            rootNode?.children.isNullOrEmpty() -> NavigationResult.Empty
            else -> NavigationResult.Success(rootNode)
        }
    }

    private fun createError(errorMessage: String?): NavigationResult {
        return when (errorMessage) {
            null -> NavigationResult.Error(ErrorMessage.FACTORY.fromResId(ResourceIds.errorGeneric))
            else -> NavigationResult.Error(ErrorMessage.FACTORY.fromText(errorMessage))
        }
    }
}
