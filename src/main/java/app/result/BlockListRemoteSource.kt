/*
 * Fetches a page of blocks for a feed with one HTTP request, maps them to items and reports the
 * outcome as a FetchResult. Transport, parsing and unknown failures are first turned into
 * ApiException2 variants and then into FetchResult.Error, so callers get these failures as a value
 * instead of an exception. Each call builds and closes its own HTTP client.
 */
package app.result

import dorbero.endpoints.DorbeRoRequests
import app.network.error.ApiException2
import app.error.RequestContext
import app.error.Session
import app.helpers.LanguageProvider
import helpers.MediaUrlBuilder
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import mapper.mapContents
import models.ApiBlockListResponse
import api.client.ApiClient
import api.client.ApiRequestBuilder

/**
 * Requests specific blocks of data from the backend.
 */
class BlockListRemoteSource(

    private val network: ApiClient,

    private val mediaUrlBuilder: MediaUrlBuilder,

    private val languageProvider: LanguageProvider
) : RequestSender {

    /**
     * The request carries the feed id, the cursor and the requested block ids; a null cursor is
     * passed through as it is.
     */
    override suspend fun fetchBlockList(
        session: Session,
        requestContext: RequestContext,
        blockIds: List<String>,
        cursor: String?
    ): FetchResult {
        val request =
            DorbeRoRequests.buildStreamRequest(requestContext.feedId(), cursor, blockIds)

        // The inner try turns failures into ApiException2 variants, and the outer catch turns any
        // ApiException2 into FetchResult.Error carrying its code, message and info.
        val blockList = try {
            val url =
                network.getEnvironment().baseUrl()
            val apiRequestBuilder =
                ApiRequestBuilder(
                    url,
                    network.getJwtStorage(),
                    request,
                    network.getUserAgent(),
                    network.getUserLanguage()
                )

            // A new client is made for each call, and the finally block closes it whether the
            // request succeeds or fails.
            val httpClient = network.createHttpClient(null)

            try {
                val httpRequest = apiRequestBuilder.buildRequest()

                val call =
                    HttpStatement(
                        httpRequest,
                        httpClient
                    )

                val response = call.execute()
                val json = response.call
                json.body<ApiBlockListResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException2(
                    "JsonConvertException: ${e.message}",
                    e.cause?.message
                )
            } catch (e: IOException) {
                throw ApiException2.ConnectionException(
                    "NoConnectionException: ${e.message}",
                    e.cause?.message
                )
            } catch (e: ApiException2) {
                // This catch comes before the generic Exception branch, so an ApiException2 is
                // rethrown unchanged instead of being wrapped as UnknownException.
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException(
                    "UnknownException: ${e.message}",
                    e.cause?.message
                )
            } finally {
                httpClient.close()
            }
        } catch (e: ApiException2) {
            return FetchResult.Error(e.errorCode(), e.message, e.errorInfo())
        }

        // If any step of this chain is null, blocks is null, contentMapped is null, and the method
        // returns Empty.
        val streamContent = blockList.data()?.streamContent()
        val blocks = streamContent?.section()?.blocks()

        // Map the received blocks to items.

        val contentMapped = blocks?.mapContents(
            session,
            mediaUrlBuilder,
            languageProvider
        )

        // Response contains at least one item
        return if (!contentMapped.isNullOrEmpty()) {
            // If the response omits hasMore, it is treated as false, so callers see no further
            // page.
            FetchResult.Success(contentMapped, blockList.cursor(), blockList.hasMore() ?: false)
        } else {
            // Empty covers a response without blocks and blocks that map to no items, for example
            // a section with zero blocks.
            FetchResult.Empty
        }
    }
}
