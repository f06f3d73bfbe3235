package app.config3

import api.client.ApiClient
import app.configuration.CustomerConfiguration
import app.configuration.MediaUrlBuilder
import app.content.mapping2.mapItems
import app.mobileconfig.MobileConfigRequests
import app.network.error.ApiException
import homepage.section.ApiMobileConfigurationResponse
import io.ktor.client.call.body
import io.ktor.serialization.JsonConvertException
import java.io.IOException

@Suppress("KDocMissingDocumentation")
class ConfigRepository(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val customerConfigurationProvider: CustomerConfiguration
) : ConfigDataSource {

    override suspend fun fetchConfiguration(appId: String, provider : String, appVersion: String): ConfigResult {

        val mobileConfigRequest = MobileConfigRequests.createMobileConfigRequest(
            appId, provider, appVersion
        )
        // Only ApiException escapes the inner block, so this outer catch turns every request or
        // call failure into ConfigResult.Error instead of throwing.
        val config = try {
            val request = mobileConfigRequest.toRequest(
                baseUrl = network.environment.url,
                jwtStorage = network.jwtStorage,
                userAgent = network.userAgent,
                userLanguage = network.userLanguage
            )
            val client = network.createHttpClient(null)
            // Failures of the call itself are reported as ApiException subtypes
            try {
                // Any other exception type is wrapped as UnknownException, keeping its message and
                // the cause's message as info.
                client.execute(request).body<ApiMobileConfigurationResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException) {
                throw e
            } catch (e: Exception) {
                throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
            }
        } catch (e: ApiException) {
            return errorResult(e)
        }

        // A null items list or one that maps to nothing both end up as Empty below.
        val types: List<TypedContent>? = config.items?.mapItems(
            mediaUrlBuilder, customerConfigurationProvider.config.customerId
        )
        return if (types.isNullOrEmpty())
            ConfigResult.Empty
        else
            ConfigResult.Success(types)

    }

    private fun errorResult(e: ApiException) =
        ConfigResult.Error(e.code, e.message, e.info)
}
