package app.deeplink

import android.content.Context
import app.account2.OwnerUseCase
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.auth.Owner
import app.deeplink.contract.OrganizationConfigSource
import app.di3.ResourceIds
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.helpers.OwnerCrashReporter
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.MobileAppConfigurationRequest
import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import com.squareup.moshi.JsonDataException
import deeplink.DeepLinkRefreshResult
import deeplink.DeepLinkUseCase
import app.monitoring.ErrorFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import linkconfig.DeepLinkConfiguration
import linking.DeepLinkSource
import logging.Logger
import mapping.ConfigurationMapper
import retrofit2.HttpException
import retrofit2.Response
import io.ktor.http.URLBuilder
import java.io.IOException

/**
 * Implementation of the Repository to retrieve mobile app configuration.
 *
 * @property context Used to read the app identifier resource sent with the configuration request.
 * @property ownerUseCase The signed-in owner, whose organisation's deep links are read.
 * @property configurations Where each organisation's fetched configuration is kept.
 */
class AppConfigRepository(
    private val context: Context,
    val apiClient: ApiClient2,
    private val dispatcherProvider: DispatcherProvider,
    private val monitor: LogManager,
    private val ownerUseCase: OwnerUseCase,
    private val configurations: OrganizationConfigSource,
) : DeepLinkSource, DeepLinkUseCase {

    /**
     * Last URL and configuration passed to [createDeepLink] and its short link, so a repeated call returns the cached short link.
     */
    private var cachedShortLink: String? = null
    private var cachedUrl: String? = null
    private var cachedConfiguration: DeepLinkConfiguration? = null

    /**
     * Retrieves the deep link configuration corresponding to [organizationId].
     *
     * @param organizationId The organization ID associated with the configuration.
     */
    override suspend fun fetchConfiguration(organizationId: String): DeepLinkSource.FetchResult {
        // The request carries both the fixed package name and the app identifier from resources,
        // so a configuration matching either can be returned.
        val request = MobileAppConfigurationRequest(
            organizationId,
            listOf(
                "com.calvinor.android",
                context.getString(ResourceIds.appIdentifier),
            ),
        )
        when (val result = fetchMobileAppConfiguration(request)) {
            is ApiResult.Success -> {
                // A successful response with no configuration for this organization is reported as
                // a failure, not a success.
                return ConfigurationMapper.toConfiguration(result.value as ApiMobileAppConfigurationResponse, organizationId)
                    ?.let { DeepLinkSource.FetchResult.Success(it) }
                    ?: DeepLinkSource.FetchResult.Failure(ErrorMessage.create("No configuration found for this organization ID ($organizationId)"))
            }
            is ApiResult.ErrorResult -> {
                return DeepLinkSource.FetchResult.Failure(result.error)
            }
        }
    }

    /**
     * The stored configuration of the signed-in owner's organisation; null with nobody signed in
     * or none stored.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getDeepLinks(): Flow<Any?> = ownerUseCase.observeOwner().flatMapLatest { owner ->
        owner?.let { configurations.observeConfiguration(it.organizationInfo.id) } ?: flowOf(null)
    }

    /**
     * Fetches the configuration of [owner]'s organisation and keeps it; a failed fetch leaves the
     * stored one as it was.
     */
    override suspend fun refresh(owner: Owner): DeepLinkRefreshResult =
        when (val result = fetchConfiguration(owner.organizationInfo.id)) {
            is DeepLinkSource.FetchResult.Success -> {
                withContext(dispatcherProvider.io()) { configurations.saveConfiguration(result.configuration) }
                DeepLinkRefreshResult.Success
            }
            is DeepLinkSource.FetchResult.Failure -> DeepLinkRefreshResult.Failure
        }

    /**
     * Builds a short link for [url] from the domain and parameters of [configuration].
     *
     * @param url The URL to be used while building the short link.
     * @param configuration The configuration to be used while building the short link.
     */
    override fun createDeepLink(
        url: String,
        configuration: DeepLinkConfiguration,
    ): DeepLinkSource.LinkResult {
        // Blocks the calling thread until the builder finishes; any exception is caught and turned
        // into an error result, never thrown.
        return runBlocking {
            try {
                // The cache holds only the last URL and configuration; a different configuration
                // with the same URL builds a new short link.
                val shortLink = if (url == cachedUrl && configuration == cachedConfiguration) cachedShortLink else {
                    URLBuilder(configuration.domain).also { builder ->

                        builder.parameters.apply {
                            set("link", url)
                            set("apn", configuration.packageName)

                            /* Platform fallback parameters */
                            set("afl", configuration.androidFallbackUrl)
                            set("ibi", "${configuration.iosBundleId}")
                            set("ifl", "${configuration.iosFallbackUrl}")

                            /* Fallback for other platforms */
                            set("ofl", url)

                            /* Social preview parameters */
                            set("st", configuration.socialTitle)
                            set("si", configuration.socialImage)
                        }
                    }.build().toString()
                        .also { shortLink ->
                            cachedShortLink = shortLink
                            cachedUrl = url
                            cachedConfiguration = configuration
                        }
                }
                // Throws when the cached short link is null, so the failure goes through the catch
                // block and becomes an error result.
                requireNotNull(shortLink)
                // Logs the cached value, which equals shortLink on both the cached and the freshly
                // built path.
                Logger.forest.debug("DeepLink: shortLink = $cachedShortLink")
                DeepLinkSource.LinkResult.Success(shortLink)
            } catch (e: Exception) {
                Logger.forest.error(e)
                ShortLinkFailure(e)
            }
        }
    }

    private suspend fun fetchMobileAppConfiguration(request: MobileAppConfigurationRequest): ApiResult = withContext(dispatcherProvider.io()) {
        runCatching { apiClient.getMobileAppConfiguration(request) }
            .mapCatching {
                // Unsuccessful HTTP responses are turned into errors
                val response: Any? = it
                // A Response that is not successful is rethrown as HttpException so the getOrElse
                // branch maps it to GenericError with the parsed body.
                if (response is Response<*> && !response.isSuccessful) throw HttpException(response)
                it
            }
            .mapCatching {
                ApiResult.Success(it)
            }
            .getOrElse {
                Logger.forest.error(it)
                // Every exception is caught here, so this function never throws; unknown failures
                // become ServerError.
                when (it) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        code = ApiError.fromCode(it.code()),
                        errorResponse = HttpErrorParser.parseHttpError(it),
                    )
                    is JsonDataException -> {
                        // JSON mapping failures are also passed to the monitor, tagged with the
                        // response class name, before being reported as ServerError.
                        monitor.setListener(ErrorFactory.create(
                            ApiMobileAppConfigurationResponse::class.java.simpleName,
                            null,
                            it
                        ))
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
    }

    /**
     * Logs to the crash reporter as well; the error message is the exception's toString, including
     * its class name.
     */
    private fun ShortLinkFailure(e: Exception): DeepLinkSource.LinkResult.Error {
        val message = e.toString()
        OwnerCrashReporter.logException(e)
        return DeepLinkSource.LinkResult.Error(ErrorMessage.create(message))
    }
}
