package advocacy

import android.os.Handler
import android.os.Looper
import app.api.ApiClient2
import app.result3.UserNameFormatter
import app.share.ItemsResult
import app.share.ShareResult
import app.share.ShareableContent
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.ShareableContentRequest
import com.calvinor.android.http.model.response.ApiShareableContentResponse
import com.calvinor.android.http.model.response.ApiSocialDashboardResponse
import garrilio.GarriLioUseCase
import garrilio.GetShareableContent
import garrilio.ShareContent
import java.io.IOException
import java.util.concurrent.Executor
import usecase.CommandUseCase
import usecase.UseCase

/**
 * The social advocacy use case over the back end (the component's advocacyRepository()): the
 * dashboard's pages and a content's shareable form, each blocking, as their callers run them off the
 * main thread (the dashboard's paging fetch, the network picker's IO dispatcher); and the sharer's
 * calls, run on the network executor and answered on the main thread.
 */
class AdvocacyRepository(
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val networkExecutor: Executor,
) : SocialAdvocacyUseCase, GarriLioUseCase {

    private val mainThread = Handler(Looper.getMainLooper())

    override fun fetchPage(organizationId: String, first: Int): ItemsResult =
        fetchDashboard(organizationId, GetSocialDashboardRequest(first))

    override fun fetchNextPage(organizationId: String, first: Int, cursor: String): ItemsResult =
        fetchDashboard(organizationId, GetSocialDashboardRequest(first, cursor))

    override fun getShareableContent(organizationId: String, contentId: String): Result<ShareableContent> = try {
        val response = apiClient.shareContent(ShareableContentRequest(organizationId = organizationId, contentInternalId = contentId))
        val content = (response.body() as? ApiShareableContentResponse)?.items?.firstOrNull()
        when {
            !response.isSuccessful -> Result.failure(IOException(response.errorMessage))
            content == null -> Result.failure(NoSuchElementException("No shareable content for $contentId"))
            else -> Result.success(content.toShareableContent())
        }
    } catch (error: IOException) {
        Result.failure(error)
    }

    /** A page and the cursor of the next one, which there is only while the back end has more. */
    private fun fetchDashboard(organizationId: String, request: GetSocialDashboardRequest): ItemsResult = try {
        val response = apiClient.fetchSocialDashboard(organizationId, request)
        val page = response.body() as? ApiSocialDashboardResponse
        if (response.isSuccessful && page != null) {
            ItemsResult.Success(
                page.items.orEmpty().map { it.toSocialDashboardItem(organizationId, userImageUrlBuilder) },
                page.cursor.takeIf { page.hasMore == true },
            )
        } else {
            ItemsResult.Error(response.errorMessage.orEmpty())
        }
    } catch (error: IOException) {
        ItemsResult.Error(error.message.orEmpty())
    }

    override fun getShareableContent(
        request: GetShareableContent.Request,
        callback: UseCase.Callback<GetShareableContent.Response>,
    ) {
        networkExecutor.execute {
            val result = getShareableContent(request.organizationId, request.contentId)
            mainThread.post {
                result.fold({ callback.onSuccess(GetShareableContent.Response(it)) }, { callback.onError(it.message.orEmpty()) })
            }
        }
    }

    /** The back end's error has a message alone, so a failed share carries no typed errors. */
    override fun shareContent(
        request: ShareContent.Request,
        callback: CommandUseCase.Callback<ShareResult.ShareEmpty, ShareResult.Error>,
    ) {
        networkExecutor.execute {
            val error = try {
                val body = ShareContentRequest(request.shareableContentId, request.socialNetworkId, request.message)
                val response = apiClient.shareContentToOrganization(request.organizationId, body)
                if (response.isSuccessful) null else response.errorMessage.orEmpty()
            } catch (exception: IOException) {
                exception.message.orEmpty()
            }
            mainThread.post {
                if (error == null) callback.onSuccess(ShareResult.ShareEmpty) else callback.onError(ShareResult.Error(error, emptyList()))
            }
        }
    }
}
