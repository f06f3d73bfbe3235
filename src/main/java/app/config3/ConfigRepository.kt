/*
 * Fetches the mobile configuration for an app id, provider and app version over HTTP and returns
 * it as a ConfigResult. The request is built from the ApiClient's environment title, token
 * storage, user agent and language, then sent on a fresh HTTP client. The response items are
 * mapped using the media URL builder and the customer colour from the login config. An
 * ApiException2 becomes Error, and a missing or empty mapped list becomes Empty.
 */
package app.config3

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.content.mapping2.mapItems
import app.mobileconfig.createMobileConfigRequest
import app.mobileconfig2.MobileConfiguration
import app.network.error.ApiException2
import configuration.CustomerConfiguration
import homepage.section.ApiMobileConfigurationResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import mediaurl.MediaUrlBuilder

@Suppress("KDocMissingDocumentation")
class ConfigRepository(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val customerConfigurationProvider: CustomerConfiguration
) : ConfigDataSource {

    override suspend fun fetchConfiguration(appId: String, provider : String, appVersion: String): ConfigResult {

        val mobileConfigRequest = createMobileConfigRequest(
            appId, provider, appVersion
        )
        // Only ApiException2 and cancellation escape the inner block, so this outer catch turns
        // every request or call failure into ConfigResult.Error instead of throwing.
        val config = try {
            val request = ApiRequestBuilder(
                environmentUrl = network.environment.title,
                jwtStorage = network.jwtStorage,
                endPoint = mobileConfigRequest,
                userAgent = network.userAgent,
                userLanguage = network.userLanguage
            ).buildRequest()
            // A new client is made for each fetch and closed in the finally block, whether the
            // body decodes or an exception is thrown.
            val client = network.createHttpClient(null)
            // Failures of the call itself are reported as ApiException subtypes
            try {
                // Decoding into ApiMobileConfigurationResponse runs inside this try, so a body
                // that fails to convert is wrapped like a failed call.
                HttpStatement(request, client).execute().body<ApiMobileConfigurationResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException2) {
                // These rethrows sit before the generic Exception catch so an ApiException2 is not
                // rewrapped as UnknownException and coroutine cancellation keeps propagating.
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException("UnknownException: ${e.message}", e.cause?.message)
            } finally {
                client.close()
            }
        } catch (e: ApiException2) {
            return errorResult(e)
        }

        val types: List<MobileConfiguration>? = config.items?.mapItems(
            mediaUrlBuilder, customerConfigurationProvider.loginConfig.customerColor
        )
        // A null items field and a mapping with no entries both give Empty, so Success is only
        // built with at least one item.
        return if (types.isNullOrEmpty())
            ConfigResult.Empty
        else
            ConfigResult.Success(types)

    }

    /**
     * Passes the exception's code, message and info into Error unchanged.
     */
    private fun errorResult(e: ApiException2) =
        ConfigResult.Error(e.code, e.message, e.info)
}
