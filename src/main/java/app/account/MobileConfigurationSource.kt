/*
 * Supplies default mobile configurations from a JSON file bundled as a raw resource: the text is
 * read, parsed into a list response and each item is mapped to a MobileConfiguration with the
 * injected formatter.
 */
package app.account

import android.content.Context
import app.account2.DefaultMobileConfigurationProvider
import app.configuration.toConfiguration
import app.customer.MobileConfiguration
import app.db.fromJson
import app.media3.TextFormatter
import com.calvinor.android.R
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse

internal class MobileConfigurationSource(
    private val context: Context,
    private val documentUrlBuilder: TextFormatter,
) : DefaultMobileConfigurationProvider {

    override fun getDefaultMobileConfigurations(): List<MobileConfiguration> {
        // A null read, a null parse result or null items each give an empty list, so callers never
        // receive null.
        val rawConfigData = RawResourceReader.readRawResource(context.resources, R.raw.mobile_configuration)
            ?: return emptyList()

        val configResponse = rawConfigData.fromJson(ApiMobileConfigurationListResponse::class.java)
            ?: return emptyList()

        val rawConfigList = configResponse.items ?: return emptyList()

        val configList = rawConfigList.map { it.toConfiguration(documentUrlBuilder) }
        return configList
    }
}
