package app.mapper

import app.auth.OrganizationToken
import app.network.error.OrganizationToken as SessionOrganizationToken

/**
 * The session's organisation token as the app stores it, every field copied by name.
 */
fun SessionOrganizationToken.map() = OrganizationToken(
    cellUrl = cellUrl,
    defaultWebUrl = defaultWebUrl,
    legacyWebUrl = legacyWebUrl,
    organizationId = organizationId,
    organizationName = organizationName,
    organizationSlug = organizationSlug,
    refreshToken = refreshToken,
    token = token,
)
