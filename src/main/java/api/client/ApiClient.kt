/*
 * Builds Ktor HTTP clients with timeouts, lenient JSON, response validation and bearer
 * authentication, and keeps the organization token in jwtStorage current. When the Auth plugin
 * needs new tokens it calls fetchToken, which calls refreshOrganizationToken. That method sends
 * the refresh request through a separate short-lived client, then either saves the returned token
 * or resets storage. Failed responses pass through the validator, which rethrows most of them as
 * ApiException2.ApiResponseException, using the API's own status and title when the error body
 * parses. jwtStorage is the shared state: refresh writes or resets it, and cachedToken reads it.
 */
package api.client

import app.auth4.createRefreshTokenRequest
import app.logging2.ErrorCategory
import app.logging2.ErrorReporter
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.network.error.ApiError
import app.network.error.ApiErrorResponse
import app.network.error.ApiException2
import app.network.error.OrganizationToken
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlin.reflect.KClass
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.DateTimeUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

class ApiClient(
    val environment: Titled,
    val jwtStorage: StatefulHolder,
    val userAgent: String,
    val userLanguage: HttpHeaders,
    private val loggingEnabled: Boolean,
    private val engineFactory: HttpClientEngineFactory<*>?,
    private val monitor: ErrorReporter,
) {
    private val lock = Mutex()

    /**
     * Returns null when nothing is stored. A connection failure returns the current token without
     * saving anything. Any other ApiException2 resets storage, reports an INFO log and returns
     * null. The ConnectionException catch must stay above the general ApiException2 catch, or
     * offline users would be logged out.
     */
    suspend fun refreshOrganizationToken(): OrganizationToken? {
        val currentToken = jwtStorage.state ?: return null
        val request = createRefreshTokenRequest(
            refreshToken = currentToken.refreshToken,
            environmentUrl = environment.title
        )

        try {
            val requestBuilder = ApiRequestBuilder(
                environmentUrl = environment.title,
                jwtStorage = jwtStorage,
                endPoint = request,
                userAgent = userAgent,
                userLanguage = userLanguage
            )
            // A fresh client with no contextual serializers is built for each refresh, and the
            // finally block closes it on success and on failure.
            val client = createHttpClient(null)
            val token = try {
                // An HTTP failure first passes through the validator, so it can arrive here as an
                // ApiException2. Decode errors become JsonConvertException, and IOException, which
                // covers connection failures, becomes ConnectionException.
                HttpStatement(requestBuilder.buildRequest(), client).execute().body<OrganizationToken>()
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
                // Rethrown unchanged so the validator's ApiResponseException keeps its status code
                // instead of being wrapped as unknown.
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException(
                    "UnknownException: ${e.message}",
                    e.cause?.message
                )
            } finally {
                client.close()
            }
            // Reached only when the token decoded successfully, so storage is never overwritten
            // with a partial result.
            saveToken(token)
            return token
        } catch (e: ApiException2.ConnectionException) {
            // Sans connexion, on garde le jeton courant
            return currentToken
        } catch (e: ApiException2) {
            clearToken()
            monitor.report(
                Log2(
                    "User disconnected",
                    ErrorSeverity.INFO,
                    ErrorCategory.API,
                    e
                )
            )
            return null
        }
    }

    /** Jeton stocké, sans rafraîchissement. */
    fun cachedToken(): OrganizationToken? {
        return jwtStorage.state
    }

    fun createHttpClient(
        serializers: Map<KClass<*>, KSerializer<*>>?
    ): HttpClient {
        // With no engine factory, Ktor picks the default engine available on the classpath.
        return if (engineFactory == null) {
            HttpClient {
                configureBiContextPlugins(serializers).invoke(this)
            }
        } else {
            HttpClient(engineFactory) {
                configureBiContextPlugins(serializers).invoke(this)
            }
        }
    }

    private fun configureBiContextPlugins(
        serializers: Map<KClass<*>, KSerializer<*>>?
    ): HttpClientConfig<*>.() -> Unit = {
        install(HttpTimeout) {
            // 30 seconds becomes 30000 ms, and that value is used for the connect, request and
            // socket timeouts alike.
            with((DateTimeUnit.SECOND * 30).duration) {
                val delay = this.inWholeMilliseconds
                connectTimeoutMillis = delay
                requestTimeoutMillis = delay
                socketTimeoutMillis = delay
            }
        }
        install(Logging) {
            // Logging is installed silent here. The second install further down configures the
            // same plugin, so when loggingEnabled is set it raises the level to ALL with the
            // simple logger.
            level = LogLevel.NONE
        }
        install(ContentNegotiation) {
            // Unknown keys are ignored and lenient parsing is allowed, so extra or loosely
            // formatted fields in responses don't fail decoding. Properties equal to their
            // defaults are left out of request bodies.
            json(Json {
                ignoreUnknownKeys = true
                encodeDefaults = false
                isLenient = true
                if (serializers != null) {
                    // Each map entry becomes a contextual serializer for its class. The cast is
                    // needed because contextual expects a typed KClass.
                    serializersModule = SerializersModule {
                        for ((key, value) in serializers) {
                            @Suppress("UNCHECKED_CAST")
                            contextual(key as KClass<Any>) { value }
                        }
                    }
                }
            })
        }
        expectSuccess = true
        HttpResponseValidator {
            configureResponseValidator()
        }

        if (loggingEnabled) {
            install(Logging) {
                logger = Logger.SIMPLE
                level = LogLevel.ALL
            }
        }

        install(Auth) {
            configureBearerProvider()
        }
    }

    private fun AuthConfig.configureBearerProvider() {
        bearer {
            // The bearer provider calls this after a 401. A null result means no retry with new
            // tokens.
            refreshTokens { fetchToken() }
        }
    }

    private suspend fun fetchToken(): BearerTokens? {
        val token = refreshOrganizationToken() ?: return null
        return BearerTokens(token.token, token.refreshToken)
    }

    private fun HttpCallValidatorConfig.configureResponseValidator() {
        // Returning early does not swallow the failure: the original exception still propagates.
        // The handler only replaces it when it throws. Example: a 404 whose body holds errors with
        // status 404 and a title gives code 404 with that title. A 500 gives apiError null, so
        // code 500 and the exception's own message.
        handleResponseExceptionWithRequest { exception, request ->
            val responseException = exception as? ResponseException
                ?: return@handleResponseExceptionWithRequest
            val response = responseException.response

            // Parsing contrôlé de l'erreur API si c'est une erreur client
            val apiError = when (exception) {
                is ClientRequestException -> {
                    // A 401 is left as is, so the Auth plugin can refresh the token and retry.
                    if (response.status.value == HttpStatusCode.Unauthorized.value) {
                        return@handleResponseExceptionWithRequest
                    }
                    parseApiError(request, response)
                }

                is RedirectResponseException -> return@handleResponseExceptionWithRequest
                else -> null
            }

            val code = apiError?.status ?: response.status.value
            val message = apiError?.title ?: exception.message
            val content = exception.cause?.message

            throw ApiException2.ApiResponseException(code, message, content)
        }
    }

    private fun saveToken(token: OrganizationToken) {
        jwtStorage.state = token
    }

    private fun clearToken() {
        jwtStorage.reset()
    }

    private suspend fun parseApiError(
        request: HttpRequest,
        response: HttpResponse
    ): ApiError? {
        try {
            val responseObject = response.body<ApiErrorResponse>()

            // Takes the first entry of the errors list and falls back to the single error field.
            // The result is null when both are absent.
            return responseObject.errors?.firstOrNull() ?: responseObject.error
        } catch (e: NoTransformationFoundException) {
            monitor.report(
                Log2(
                    "Invalid Parameters on JSON",
                    ErrorSeverity.ERROR, ErrorCategory.API, e,
                    mapOf(
                        "object" to "ApiErrorResponse.class",
                        "endPointPath" to request.url.toString()
                    )
                )
            )
            return null
        } catch (e: JsonConvertException) {
            monitor.report(
                Log2(
                    "Invalid Parameters on JSON",
                    ErrorSeverity.ERROR, ErrorCategory.API, e,
                    mapOf(
                        "object" to "ApiErrorResponse.class",
                        "endPointPath" to request.url.toString()
                    )
                )
            )
            return null
        } catch (e: ContentConvertException) {
            return null
        }
    }
}
