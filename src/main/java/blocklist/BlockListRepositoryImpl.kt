/*
 * Fetches one page of the block list for the request context's organization and turns it into a
 * BlockListResult. The optional cursor goes into the request. The request is sent through an
 * ApiRequestBuilder with the injected ApiClient's settings, and the response is decoded as
 * ApiBlockListResponse. Failures other than cancellation become ApiException2 and then an Error
 * result. Decoded items are mapped with the session, media URL builder and language provider.
 */
package blocklist

import app.helpers.LanguageProvider
import mediaurl.MediaUrlBuilder
import app.error.RequestContext
import app.error.Session
import app.mapper.mapContents
import api.client.ApiRequestBuilder
import app.network.error.ApiException2
import app.selretec.createWidgetStreamRequest
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import belririx.ApiBlockListResponse

internal class BlockListRepositoryImpl(
    private val network: api.client.ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val languageProvider: LanguageProvider
) : BlockListRepository {
    override suspend fun fetchBlockList(
        session: Session,
        requestContext: RequestContext,
        cursor: String?
    ): BlockListResult {
        val request = createWidgetStreamRequest(requestContext.organizationId, cursor)
        val response = try {
            try {
                val requestBuilder = ApiRequestBuilder(
                    environmentUrl = network.environment.title,
                    jwtStorage = network.jwtStorage,
                    endPoint = request,
                    userAgent = network.userAgent,
                    userLanguage = network.userLanguage
                )
                HttpStatement(requestBuilder.buildRequest(), network.createHttpClient(null)).execute()
                    .body<ApiBlockListResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException(
                    "JsonConvertException: ${e.message}",
                    e.cause?.message
                )
            } catch (e: IOException) {
                throw ApiException2.ConnectionException(
                    "NoConnectionException: ${e.message}",
                    e.cause?.message
                )
            } catch (e: ApiException2) {
                // Rethrown unchanged so the generic Exception branch below cannot rewrap it as
                // UnknownException.
                throw e
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates rather than being wrapped and
                // returned as an Error.
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException(
                    "UnknownException: ${e.message}",
                    e.cause?.message
                )
            }
        } catch (e: ApiException2) {
            // Each wrapped failure returns its code, message and info instead of throwing.
            return BlockListResult.Error(e.code, e.message, e.info)
        }
        // A null anywhere in the widget, body, container or items chain, or an empty mapped list,
        // gives Empty rather than a Success with no items.
        return response.widget?.body?.container?.items?.mapContents(
            session = session,
            mediaUrlBuilder = mediaUrlBuilder,
            languageProvider = languageProvider
        )?.takeIf { it.isNotEmpty() }?.let {
            // A missing more flag counts as false, so no further page is reported.
            BlockListResult.Success(
                items = it,
                cursor = response.cursor,
                hasMore = response.more ?: false
            )
        } ?: BlockListResult.Empty
    }
}
