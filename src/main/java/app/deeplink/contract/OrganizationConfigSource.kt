package app.deeplink.contract

import kotlinx.coroutines.flow.Flow
import linkconfig.DeepLinkConfiguration

/**
 * Keeps each organisation's deep link configuration (OrganizationConfigRepository stores it in the
 * database): the stored one is observed by organisation, null while none is stored, and a saved one
 * replaces the organisation's earlier one.
 */
interface OrganizationConfigSource {
    fun observeConfiguration(organizationId: String): Flow<DeepLinkConfiguration?>

    fun saveConfiguration(configuration: DeepLinkConfiguration)
}
