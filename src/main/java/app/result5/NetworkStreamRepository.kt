/*
 * Fetches content streams and their items over HTTP and turns each response into a sealed result.
 * getStream starts resolveStream on the first page, and resolveStream calls fetchStreams once per
 * page, following cursors until the wanted Stream turns up or paging stops. listContent and
 * fetchStreams work the same way: build an endpoint request, wrap it in ApiRequestBuilder with the
 * client's environment, token storage, user agent and language, open a new HTTP client, decode the
 * body and close the client afterwards. Every failure becomes an Error carrying a code, a message
 * and info, and missing or empty item lists become Empty.
 */
package app.result5

import api.client.ApiClient
import api.client.ApiRequestBuilder
import contentmapper.toPostItems
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import co0.ApiContentStreamContentListResponse
import co0.ApiContentStreamListResponse
import app.network.error.ApiException2
import mediaurl.ImageUrlBuilder
import app.helpers.LanguageProvider
import app.spotlight.Stream
import app.mapper5.toDomainItems
import streamrequest.ContentRequestBuilder
import stream.request.StreamRequestBuilder

class NetworkStreamRepository(
    private val network: ApiClient,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: ImageUrlBuilder
) : ContentStreamRemoteDataSource {

    override suspend fun getStream(
        slotId: String,
        refresh: Boolean
    ): StreamResult2 {
        // A null cursor asks for the first page of streams.
        return resolveStream(slotId, null, refresh)
    }

    // Walks the stream pages until the stream with the given id is found or no further page exists.
    private suspend fun resolveStream(
        slotId: String,
        cursor: String?,
        refresh: Boolean
    ): StreamResult2 {
        return when (val result = fetchStreams(cursor, refresh)) {
            // fetchStreams returns Empty whenever a page maps to no items, even if the server
            // reports more pages, so an empty page ends the search here.
            StreamResult.Empty -> StreamResult2.Empty
            is StreamResult.Error -> StreamResult2.Error(
                result.errorCode,
                result.errorMsg,
                result.errorInfo
            )
            is StreamResult.Success -> {
                // Only items that are Stream instances count, matched on id.value, and the first
                // match on the page wins.
                val stream = result.streamList.filterIsInstance<Stream>().firstOrNull { it.id.value == slotId }
                when {
                    stream != null -> StreamResult2.Success(stream)
                    // Comparing cursors stops the recursion when the server returns the cursor it
                    // was just given. For example, a request with "c2" that gets back hasMore true
                    // and cursor "c2" ends with Empty instead of asking for "c2" forever.
                    result.hasMore && result.cursor != cursor -> resolveStream(
                        slotId, result.cursor, refresh
                    )
                    else -> StreamResult2.Empty
                }
            }
        }
    }

    override suspend fun listContent(
        streamId: String,
        cursor: String?,
        size: Int,
        refresh: Boolean
    ): ContentResult {
        // The page size from the caller is sent as the request limit.
        val getContentsRequest = ContentRequestBuilder.buildContentRequest(
            streamId = streamId,
            cursor = cursor,
            limit = size,
            refresh = refresh
        )

        // This outer catch handles ApiException2 thrown while the request builder or the client is
        // being set up, which happens before the inner try starts.
        val content: ApiContentStreamContentListResponse = try {
            val builder = ApiRequestBuilder(
                environmentUrl = network.environment.title,
                jwtStorage = network.jwtStorage,
                endPoint = getContentsRequest,
                userAgent = network.userAgent,
                userLanguage = network.userLanguage
            )
            // A fresh client is made on every call, and the finally block below closes it.
            val client = network.createHttpClient(null)

            try {
                // Decoding failures, connection failures and API errors are caught in that order,
                // and the last catch turns anything else into UnknownException. Each one returns
                // an Error right away.
                val execute = HttpStatement(builder.buildRequest(), client).execute()

                execute.body<ApiContentStreamContentListResponse>()
            } catch (jsonConvertException: JsonConvertException) {
                val ee = ApiException2.JsonConvertException(
                    "JsonConvertException: ${jsonConvertException.message}",
                    jsonConvertException.cause?.message
                )
                return ContentResult.Error(ee.code, ee.message, ee.info)
            } catch (noConnectionException: IOException) {
                val ee = ApiException2.ConnectionException(
                    "NoConnectionException: ${noConnectionException.message}",
                    noConnectionException.cause?.message
                )
                return ContentResult.Error(ee.code, ee.message, ee.info)
            } catch (apiException: ApiException2) {
                return ContentResult.Error(apiException.code, apiException.message, apiException.info)
            } catch (exception: Exception) {
                val ee = ApiException2.UnknownException(
                    "UnknownException: ${exception.message}",
                    exception.cause?.message
                )
                return ContentResult.Error(ee.code, ee.message, ee.info)
            } finally {
                // This runs on success and before each early return from the catches, so no path
                // leaves the client open.
                client.close()
            }
        } catch (apiException: ApiException2) {
            return ContentResult.Error(apiException.code, apiException.message, apiException.info)
        }

        // A null items list and a list that maps to nothing both give Empty. A missing hasMore
        // counts as false, which tells callers that no more pages follow.
        return content.items?.let {
            // Each configured language is reduced to its lang code before being passed to the post
            // mapper.
            val stream = it.toPostItems(userImageUrlBuilder, languageProvider.languages.map { it.lang })
            if (stream.isNotEmpty()) {
                ContentResult.Success(
                    stream,
                    content.cursor,
                    content.hasMore ?: false
                )
            } else {
                ContentResult.Empty
            }
        } ?: ContentResult.Empty
    }

    /**
     * The error mapping here matches listContent step for step, but results are wrapped in
     * StreamResult, which carries the list, cursor and hasMore that resolveStream needs for
     * paging.
     */
    suspend fun fetchStreams(
        cursor: String?,
        refresh: Boolean
    ): StreamResult {
        // A null cursor builds the request for the first page.
        val getStreamsRequest = StreamRequestBuilder.buildStreamRequest(cursor, refresh)

        val content: ApiContentStreamListResponse = try {
            val builder = ApiRequestBuilder(
                environmentUrl = network.environment.title,
                jwtStorage = network.jwtStorage,
                endPoint = getStreamsRequest,
                userAgent = network.userAgent,
                userLanguage = network.userLanguage
            )
            val client = network.createHttpClient(null)

            try {
                val execute = HttpStatement(builder.buildRequest(), client).execute()

                execute.body<ApiContentStreamListResponse>()
            } catch (jsonConvertException: JsonConvertException) {
                val ee = ApiException2.JsonConvertException(
                    "JsonConvertException: ${jsonConvertException.message}",
                    jsonConvertException.cause?.message
                )
                return StreamResult.Error(ee.code, ee.message, ee.info)
            } catch (noConnectionException: IOException) {
                val ee = ApiException2.ConnectionException(
                    "NoConnectionException: ${noConnectionException.message}",
                    noConnectionException.cause?.message
                )
                return StreamResult.Error(ee.code, ee.message, ee.info)
            } catch (apiException: ApiException2) {
                return StreamResult.Error(apiException.code, apiException.message, apiException.info)
            } catch (exception: Exception) {
                val ee = ApiException2.UnknownException(
                    "UnknownException: ${exception.message}",
                    exception.cause?.message
                )
                return StreamResult.Error(ee.code, ee.message, ee.info)
            } finally {
                client.close()
            }
        } catch (apiException: ApiException2) {
            return StreamResult.Error(apiException.code, apiException.message, apiException.info)
        }

        // A successful result holds every mapped item. resolveStream then keeps only the Stream
        // entries among them.
        return content.items?.let {
            val streams = it.toDomainItems(
                languageProvider.languages.map { it.lang },
                userImageUrlBuilder
            )
            if (streams.isNotEmpty()) {
                StreamResult.Success(
                    streams,
                    content.cursor,
                    content.hasMore ?: false
                )
            } else {
                StreamResult.Empty
            }
        } ?: StreamResult.Empty
    }
}
