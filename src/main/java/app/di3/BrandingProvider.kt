/*
 * Builds the login settings that CustomerConfiguration asks for, choosing the login host from a
 * region kept in sync with stored localisation. The init block collects the localisation flow on
 * an IO scope, and each emitted region is written into a field that getLoginConfig reads from any
 * calling thread. Until the first emission the region is null, so the non-China host is used.
 */
package app.di3

import android.content.Context
import app.account2.OrganizationLocalisationLocalDataSource
import app.auth.Region
import app.config5.EndpointServiceFactory
import app.core.BrandingType
import app.core.CustomerSettings
import app.helpers.DispatcherProvider
import configuration.CustomerConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class BrandingProvider(
    private val context: Context,
    dispatcherProvider: DispatcherProvider,
    localisationSource: OrganizationLocalisationLocalDataSource
): CustomerConfiguration {
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.io())
    /**
     * Volatile because the collector writes it on an IO thread while getLoginConfig may read it on
     * another.
     */
    @Volatile
    private var organization: Region? = null

    override fun getLoginConfig(): CustomerSettings {
        val env = EndpointServiceFactory.getProvider(context)
        // Masking drops the alpha byte, so a colour int 0xFF1A2B3C becomes "#1A2B3C".
        val customerColor = String.format("#%06X", (0xFFFFFF and context.resources.getColor(ColorRes.defaultPrimaryColor)))
        return CustomerSettings(
            context.getString(ResourceIds.ORGANIZATION_ID),
            if (organization == Region.CHINA) {
                "https://login.china.example"
            } else {
                "https://${env.loginHost}"
            },
            BrandingType.GENERIC,
            context.getString(ResourceIds.ORGANIZATION_LABEL).ifEmpty { null },
            "Brightdesk",
            customerColor
        )
    }

    private fun setOrganization(region: Region?) {
        this.organization = region
    }

    init {
        scope.launch {
            localisationSource.observeLocalisation().collect (OrganizationCollector(this@BrandingProvider))
        }
    }

    class OrganizationCollector(private val provider: BrandingProvider): FlowCollector<Region?> {
        override suspend fun emit(value: Region?) {
            provider.setOrganization(value)
        }
    }
}
