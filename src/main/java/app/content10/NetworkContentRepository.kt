/*
 * Fetches one list of content pages for an organization and source through the API client and
 * turns the reply into a FetchResult. The request is built, then executed and its body decoded
 * inside an inner try that rewraps decode, I/O and other failures as ApiException2 subtypes. The
 * outer catch maps any ApiException2 to FetchResult.Error, while coroutine cancellation passes
 * through untouched.
 */
package app.content10

import app.error.RequestContext
import app.helpers.LanguageProvider
import app.network.error.ApiException2
import api.client.ApiClient
import api.client.ApiRequestBuilder
import content.models.ApiContentList
import contentmapper.toPostItems
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import mediaurl.ImageUrlBuilder
import zn0.createContentListRequest

internal class NetworkContentRepository(
  private val network: ApiClient,
  private val languageProvider: LanguageProvider,
  private val userImageUrlBuilder: ImageUrlBuilder
) : ContentRepository {

  override suspend fun fetchContents(
    requestContext: RequestContext,
    sourceId: String,
    filter: String?,
    refresh: Boolean
  ): FetchResult {
    // The filter argument travels as the list cursor and refresh as the isOffline flag; this call
    // sits outside the try, so anything it throws reaches the caller directly.
    val request = createContentListRequest(
      organizationId = requestContext.organizationId,
      customContentType = sourceId,
      cursor = filter,
      isOffline = refresh
    )
    return try {
      val requestBuilder = ApiRequestBuilder(
        network.environment.title,
        network.jwtStorage,
        request,
        network.userAgent,
        network.userLanguage
      )
      val httpClient = network.createHttpClient(null)
      // Every failure in the call except cancellation is turned into an ApiException2 so the outer catch can map it to
      // FetchResult.Error.
      val data = try {
        val response = HttpStatement(requestBuilder.buildRequest(), httpClient).execute()
        response.body<ApiContentList>()
      } catch (e: JsonConvertException) {
        throw ApiException2.JsonConvertException(
          message = "JsonConvertException: ${e.message}",
          info = e.cause?.message
        )
      } catch (e: IOException) {
        throw ApiException2.ConnectionException(
          message = "NoConnectionException: ${e.message}",
          info = e.cause?.message
        )
      } catch (e: ApiException2) {
        // Rethrown as is so the catch-all below does not rewrap it as UnknownException.
        throw e
      } catch (e: CancellationException) {
        // Must precede the Exception catch-all, since CancellationException is an Exception and
        // would otherwise become an error result instead of cancelling.
        throw e
      } catch (e: Exception) {
        throw ApiException2.UnknownException(
          message = "UnknownException: ${e.message}",
          info = e.cause?.message
        )
      }
      // A missing items field is reported as inconsistent data, whereas an empty mapped list
      // becomes FetchResult.Empty below.
      val contentList = data.items?.toPostItems(
        userImageUrlBuilder = userImageUrlBuilder,
        preferredUserLanguages = languageProvider.languages.map { it.lang }
      ) ?: throw ApiException2.UnconsistantDataError(message = "invalid contents")
      if (contentList.isNotEmpty()) FetchResult.Success(contentList) else FetchResult.Empty
    } catch (e: ApiException2) {
      val errorCode = e.code
      FetchResult.Error(errorCode, e.message, e.info)
    }
  }
}
