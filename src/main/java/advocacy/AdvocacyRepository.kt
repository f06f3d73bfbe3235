package advocacy

import app.api.ApiClient2
import app.result3.UserNameFormatter
import app.share.ItemsResult
import app.share.ShareableContent
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.ShareableContentRequest
import com.calvinor.android.http.model.response.ApiShareableContentResponse
import com.calvinor.android.http.model.response.ApiSocialDashboardResponse
import java.io.IOException

/**
 * The social advocacy use case over the back end (the component's advocacyRepository()): the
 * dashboard's pages and a content's shareable form. Each call blocks; its callers run it off the
 * main thread (the dashboard's paging fetch, the network picker's IO dispatcher).
 */
class AdvocacyRepository(
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
) : SocialAdvocacyUseCase {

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
}
