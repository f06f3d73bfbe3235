/*
 * Fetches learning data for an organization from a remote API and turns each reply into a success
 * or error result type. Each of the four methods follows the same path. On ioContext it builds an
 * endpoint request and wraps it in an ApiRequestBuilder together with the client's environment
 * title, JWT storage, user agent and user language. It then sends the request through an HTTP
 * client taken from the ApiClient and deserializes the body into a typed response. Transport and
 * parsing failures become ApiException2 subtypes, and missing required fields in the reply are
 * raised as UnconsistantDataError. Any ApiException2 is caught once at method level and returned
 * as that method's error result, carrying the exception's code, message and info.
 */
package app.learning3

import app.error.RequestContext
import app.network.error.ApiException2
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.helpers.LanguageProvider
import app.mapping5.mapLearningItem
import app.mapping5.mapLearningPath
import app.mapping5.mapStatistics
import com.calvinor.network.features.learning.models.ApiFetchCurrentLearningsResponse as FetchCurrentLearningsResponse
import com.calvinor.network.features.learning.models.ApiFetchLearnerSummaryResponse as FetchLearnerSummaryResponse
import com.calvinor.network.features.learning.models.ApiFetchLearningCategoriesResponse as FetchLearningCategoriesResponse
import com.calvinor.network.features.learning.models.ApiFetchMandatoryLearningsResponse as FetchMandatoryLearningsResponse
import api.client.ApiClient
import api.client.ApiRequestBuilder
import api.learning.allCategories
import api.learning.inProgressTrainings
import api.learning.profileSummary
import api.learning.todoTrainings
import learning.result.CategoriesResult
import learning.result.LearningsPageResult
import learning.result.MandatoryResult
import learning.result.SummaryResult
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Holds no mutable state between calls; ioContext defaults to Dispatchers.IO and can be passed in
 * to change where the network work runs.
 */
internal class LearningRemoteDataSource(
    private val network: ApiClient,
    private val languageProvider: LanguageProvider,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : LearningDataSource {
    /**
     * Returns one page of in-progress learnings. Offset and limit are sent to the server, but the
     * offset and limit placed in PageSuccess are the values the server sends back, not these
     * arguments.
     */
    override suspend fun fetchCurrentLearnings(
        requestContext: RequestContext,
        offset: Int,
        limit: Int,
    ): LearningsPageResult {
        // This try covers both the network call and the response checks, so an ApiException2 from
        // either place ends as PageError. Exceptions of other types, such as cancellation or a
        // failure while building the request, propagate out of the method.
        try {
            val fetchCurrentLearningsResponse =
                withContext(ioContext) {
                    // The request carries only the provider's default language code, while the
                    // item mapping below receives every configured language code.
                    val request =
                        inProgressTrainings(
                            requestContext.organizationId,
                            languageProvider.defaultLanguage.lang,
                            offset,
                            limit,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.environment.title,
                            network.jwtStorage,
                            request,
                            network.userAgent,
                            network.userLanguage,
                        )
                    val httpClient = network.createHttpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        // body<T>() deserializes the reply into the typed response; a body that
                        // cannot be converted surfaces as Ktor's JsonConvertException.
                        httpClient.request(requestBuilder.buildRequest()).body<FetchCurrentLearningsResponse>()
                    } catch (ex: JsonConvertException) {
                        // Each wrapper prefixes the original message with a label and passes the
                        // cause's message, if any, as the second argument.
                        throw ApiException2.JsonConvertException("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.ConnectionException("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        // ApiException2 is rethrown unchanged so that the catch-all clause below
                        // cannot rewrap it as UnknownException.
                        throw ex
                    } catch (ex: CancellationException) {
                        // Cancellation has to propagate for coroutine cancellation to work.
                        // Without this clause, the catch-all would turn a cancelled call into
                        // UnknownException, and the outer catch would then report it as an
                        // ordinary error result.
                        throw ex
                    } catch (ex: Exception) {
                        // Any remaining exception type is reported as UnknownException, keeping
                        // the label-prefixed message.
                        throw ApiException2.UnknownException("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }

            // The requireNotNull lambda runs only when the value is null. Because it throws
            // UnconsistantDataError itself, requireNotNull never gets to raise its
            // IllegalArgumentException, and the outer catch turns the failure into PageError.
            return LearningsPageResult.PageSuccess(
                currentLearnings =
                    requireNotNull(fetchCurrentLearningsResponse.items) {
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { it.mapLearningItem(languageProvider.languages.map { language -> language.lang }) },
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
            // The code, message and info are copied from the caught exception without any change.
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
                        todoTrainings(
                            requestContext.organizationId,
                            languageProvider.defaultLanguage.lang,
                            offset,
                            limit,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.environment.title,
                            network.jwtStorage,
                            request,
                            network.userAgent,
                            network.userLanguage,
                        )
                    val httpClient = network.createHttpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.buildRequest()).body<FetchMandatoryLearningsResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConvertException("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.ConnectionException("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnknownException("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }


            // If items, offset or limit is null, the whole call becomes MandatoryError rather than
            // a partial list. Items that map to null are silently dropped instead.
            return MandatoryResult.MandatorySuccess(
                mandatoryLearnings =
                    requireNotNull(fetchMandatoryLearningsResponse.items) {
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { it.mapLearningItem(languageProvider.languages.map { language -> language.lang }) },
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

    /**
     * Fetches all categories for the organization. There is no offset or limit, so only the
     * categories list is checked for null.
     */
    override suspend fun fetchLearningCategories(requestContext: RequestContext): CategoriesResult {
        try {
            val fetchLearningCategoriesResponse =
                withContext(ioContext) {
                    val request =
                        allCategories(
                            requestContext.organizationId,
                            languageProvider.defaultLanguage.lang,
                        )
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.environment.title,
                            network.jwtStorage,
                            request,
                            network.userAgent,
                            network.userLanguage,
                        )
                    val httpClient = network.createHttpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        httpClient.request(requestBuilder.buildRequest()).body<FetchLearningCategoriesResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConvertException("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.ConnectionException("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnknownException("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }
            return CategoriesResult.CategoriesSuccess(
                learningCategories =
                    requireNotNull(fetchLearningCategoriesResponse.categories) {
                        // A null categories list raises UnconsistantDataError with a message that
                        // refers to items. Each category is mapped by mapLearningPath with all
                        // configured language codes, and categories that map to null are left out.
                        throw ApiException2.UnconsistantDataError(message = "items should not be null")
                    }.mapNotNull { it.mapLearningPath(languageProvider.languages.map { language -> language.lang }) },
            )
        } catch (ex: ApiException2) {
            return CategoriesResult.CategoriesError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }

    /**
     * Fetches the learner's summary statistics. profileSummary takes only the organization id, so
     * no language is passed into this request.
     */
    override suspend fun fetchLearnerSummary(requestContext: RequestContext): SummaryResult {
        try {
            val fetchProfileSummaryResponse =
                withContext(ioContext) {
                    val request = profileSummary(requestContext.organizationId)
                    val requestBuilder =
                        ApiRequestBuilder(
                            network.environment.title,
                            network.jwtStorage,
                            request,
                            network.userAgent,
                            network.userLanguage,
                        )
                    val httpClient = network.createHttpClient(null)
                    // Transport and parsing failures are turned into ApiException2 subtypes
                    try {
                        // The same wrapping of parse, connection and unknown failures applies
                        // here, with cancellation and existing ApiException2 passed through
                        // unchanged.
                        httpClient.request(requestBuilder.buildRequest()).body<FetchLearnerSummaryResponse>()
                    } catch (ex: JsonConvertException) {
                        throw ApiException2.JsonConvertException("JsonConvertException: ${ex.message}", ex.cause?.message)
                    } catch (ex: IOException) {
                        throw ApiException2.ConnectionException("NoConnectionException: ${ex.message}", ex.cause?.message)
                    } catch (ex: ApiException2) {
                        throw ex
                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: Exception) {
                        throw ApiException2.UnknownException("UnknownException: ${ex.message}", ex.cause?.message)
                    }
                }
            // Here the null check applies to the mapped value rather than to a raw response field.
            // If mapStatistics returns null for the response, the result is SummaryError built
            // from the UnconsistantDataError's code, message and info.
            return SummaryResult.SummarySuccess(
                learnerSummary = requireNotNull(fetchProfileSummaryResponse.mapStatistics()) {
                    throw ApiException2.UnconsistantDataError(message = "learner summary should not be null")
                },
            )
        } catch (ex: ApiException2) {
            // This is the only error path for the summary. Exceptions that are not ApiException2
            // are not converted here and reach the caller.
            return SummaryResult.SummaryError(
                ex.code,
                ex.message,
                ex.info,
            )
        }
    }
}
