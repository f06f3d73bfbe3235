/*
 * Converts the network form of an organization token into the app's OrganizationToken by copying
 * eight fields by name, with no value changed or defaulted.
 */
package app.account

import app.auth.OrganizationToken
import com.calvinor.android.http.model.ApiOrganizationToken

object OrganizationTokenMapper {
    fun toOrganizationToken(source: ApiOrganizationToken) = OrganizationToken(
        cellUrl = source.cellUrl,
        defaultWebUrl = source.defaultWebUrl,
        legacyWebUrl = source.legacyWebUrl,
        organizationId = source.organizationId,
        organizationName = source.organizationName,
        organizationSlug = source.organizationSlug,
        refreshToken = source.refreshToken,
        token = source.token
    )
}
