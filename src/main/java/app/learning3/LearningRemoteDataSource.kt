package app.learning3

import app.error.RequestContext
import app.network.error.ApiException2
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.helpers.LanguageProvider
import app.mapping5.LearningItemMapper
import app.mapping5.LearningPathMapper
import app.mapping5.StatisticsMapper
import app.learning.models.FetchCurrentLearningsResponse
import app.learning.models.FetchLearnerSummaryResponse
import app.learning.models.FetchLearningCategoriesResponse
import app.learning.models.FetchMandatoryLearningsResponse
import api.client.ApiClient
import api.client.ApiRequestBuilder
import requests.fetchAllCategories
import requests.fetchCurrentTrainings
import requests.fetchProfileSummary
import requests.fetchTodoTrainings
import learning.result.CategoriesResult
import learning.result.LearningsPageResult
import learning.result.MandatoryResult
import learning.result.SummaryResult
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Each fetch runs the request on ioContext and returns a result object. Failures that surface as
 * ApiException2 come back as the method's error variant instead of being thrown. ioContext
 * defaults to Dispatchers.IO and can be replaced, for example by a test dispatcher.
 */
internal class LearningRemoteDataSource(
    private val network: ApiClient,
    private val languageProvider: LanguageProvider,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : LearningDataSource {
    override suspend fun fetchCurrentLearnings(
        requestContext: RequestContext,
        offset: Int,
        limit: Int,
    ): LearningsPageResult {
        try {
            val fetchCurrentLearningsResponse =
                withContext(ioContext) {
                    val request =
                        fetchCurrentTrainings(
                            requestContext.session,
                            languageProvider.currentLanguage.code,
                            offset,
                            limit,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.server.baseUrl,
                            network.authenticator,
                            request,
                            network.userAgent,
                            network.requestOptions,
                        )
                    // The same client is used by every fetch in this class, each with a null
                    // argument.
                    val httpClient = network.httpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.build()).body<FetchCurrentLearningsResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConversionError("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.NoConnectionError("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        // This clause must stay above the Exception clause. Otherwise an
                        // ApiException2 raised inside the request would be re-wrapped as
                        // UnexpectedError and lose its own code and info.
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnexpectedError("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }

            // Each required field is checked in turn, and the first missing one aborts the whole
            // page. A response with items but no offset yields PageError, not a partial page.
            return LearningsPageResult.PageSuccess(
                learnings =
                    requireNotNull(fetchCurrentLearningsResponse.items) {
                        // The lambda throws instead of returning a message, so requireNotNull
                        // never raises its own IllegalArgumentException. This ApiException2
                        // escapes the withContext result handling and reaches the outer catch,
                        // which turns it into PageError.
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { LearningItemMapper.mapLearningItem(it, languageProvider.userLanguage) },
                offset =
                    requireNotNull(fetchCurrentLearningsResponse.offset) {
                        throw ApiException2.UnconsistantDataError(message = "offset should not be null")
                    },
                limit =
                    requireNotNull(fetchCurrentLearningsResponse.limit) {
                        throw ApiException2.UnconsistantDataError(message = "limit should not be null")
                    },
            )
        } catch (ex: ApiException2) {
            return LearningsPageResult.PageError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }

    override suspend fun fetchMandatoryLearnings(
        requestContext: RequestContext,
        offset: Int,
        limit: Int,
    ): MandatoryResult {
        try {
            val fetchMandatoryLearningsResponse =
                withContext(ioContext) {
                    val request =
                        fetchTodoTrainings(
                            requestContext.session,
                            languageProvider.currentLanguage.code,
                            offset,
                            limit,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.server.baseUrl,
                            network.authenticator,
                            request,
                            network.userAgent,
                            network.requestOptions,
                        )
                    val httpClient = network.httpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.build()).body<FetchMandatoryLearningsResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConversionError("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.NoConnectionError("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnexpectedError("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }


            return MandatoryResult.MandatorySuccess(
                learnings =
                    requireNotNull(fetchMandatoryLearningsResponse.items) {
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { LearningItemMapper.mapLearningItem(it, languageProvider.userLanguage) },
                offset =
                    requireNotNull(fetchMandatoryLearningsResponse.offset) {
                        throw ApiException2.UnconsistantDataError(message = "offset should not be null")
                    },
                limit =
                    requireNotNull(fetchMandatoryLearningsResponse.limit) {
                        throw ApiException2.UnconsistantDataError(message = "limit should not be null")
                    },
            )
        } catch (ex: ApiException2) {
            return MandatoryResult.MandatoryError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }

    override suspend fun fetchLearningCategories(requestContext: RequestContext): CategoriesResult {
        try {
            val fetchLearningCategoriesResponse =
                withContext(ioContext) {
                    val request =
                        fetchAllCategories(
                            requestContext.session,
                            languageProvider.currentLanguage.code,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.server.baseUrl,
                            network.authenticator,
                            request,
                            network.userAgent,
                            network.requestOptions,
                        )
                    val httpClient = network.httpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.build()).body<FetchLearningCategoriesResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConversionError("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.NoConnectionError("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnexpectedError("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }
            return CategoriesResult.CategoriesSuccess(
                categories =
                    requireNotNull(fetchLearningCategoriesResponse.categories) {
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { LearningPathMapper.mapLearningCategory(it, languageProvider.userLanguage) },
            )
        } catch (ex: ApiException2) {
            return CategoriesResult.CategoriesError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }

    override suspend fun fetchLearnerSummary(requestContext: RequestContext): SummaryResult {
        try {
            val fetchProfileSummaryResponse =
                withContext(ioContext) {
                    // Unlike the other fetches, this request is built from the session alone, with
                    // no language code or paging.
                    val request = fetchProfileSummary(requestContext.session)
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.server.baseUrl,
                            network.authenticator,
                            request,
                            network.userAgent,
                            network.requestOptions,
                        )
                    val httpClient = network.httpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.build()).body<FetchLearnerSummaryResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConversionError("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.NoConnectionError("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnexpectedError("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }
            return SummaryResult.SummarySuccess(
                summary = requireNotNull(StatisticsMapper.mapStatistics(fetchProfileSummaryResponse)) {
                    throw ApiException2.UnconsistantDataError(message = "learner summary should not be null")
                },
            )
        } catch (ex: ApiException2) {
            return SummaryResult.SummaryError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }
}
