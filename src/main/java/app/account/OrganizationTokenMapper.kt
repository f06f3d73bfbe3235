package app.account

import app.auth.OrganizationToken
import com.calvinor.android.http.model.ApiOrganizationToken

/**
 * Copies every field across by name, with no changes and no defaults. A field added to either
 * class has to be added here too.
 */
fun ApiOrganizationToken.toOrganizationToken() = OrganizationToken(
    communityId = this.communityId,
    communityTitle = this.communityTitle,
    organizationId = this.organizationId,
    organizationName = this.organizationName,
    accessDomain = this.accessDomain,
    cancelToken = this.cancelToken,
    searchDomain = this.searchDomain,
    searchCancelToken = this.searchCancelToken
)
