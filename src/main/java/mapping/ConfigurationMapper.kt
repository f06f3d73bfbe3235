package mapping

import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import linkconfig.DeepLinkConfiguration

/** Reads an organisation's deep link configuration off its mobile apps' configuration. */
object ConfigurationMapper {

    /** The first configured app's deep link settings, or null when the organisation has none. */
    fun toConfiguration(response: ApiMobileAppConfigurationResponse, organizationId: String): DeepLinkConfiguration? =
        response.items.firstOrNull()?.let { app ->
            DeepLinkConfiguration(
                organizationId = organizationId,
                domain = app.deepLink.domain,
                packageName = app.packageName,
                androidFallbackUrl = app.deepLink.androidFallbackUrl,
                iosBundleId = app.deepLink.iosBundleId,
                iosFallbackUrl = app.deepLink.iosFallbackUrl,
                socialTitle = app.deepLink.socialTitle,
                socialImage = app.deepLink.socialImage,
            )
        }
}
