package app.account

import android.content.Context
import app.account2.MobileConfigurationDataSource
import app.configuration.MobileConfiguration
import app.configuration.asConfiguration
import app.di3.R
import app.documents.DocumentUrlBuilder
import app.json.fromJson
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse

internal class MobileConfigurationSource(
    private val context: Context,
    private val documentUrlBuilder: DocumentUrlBuilder,
) : MobileConfigurationDataSource {

    /**
     * Returns an empty list when the raw resource, its parsed JSON or its contents are missing, so
     * callers never get null.
     */
    override fun loadMobileConfigurations(): List<MobileConfiguration> {
        val rawConfigData = context.resources.getRawResource(R.raw.mobile_configuration)
            ?: return emptyList()

        val configResponse = rawConfigData.fromJson(ApiMobileConfigurationListResponse::class.java)
            ?: return emptyList()

        val rawConfigList = configResponse.getContents() ?: return emptyList()

        // Every entry is mapped; a single entry that fails to convert makes the whole load throw.
        val configList = rawConfigList.map { it.asConfiguration(documentUrlBuilder) }
        return configList
    }
}
