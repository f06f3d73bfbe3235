package app.reducers5

import app.auth.OrganizationToken

/**
 * Orders the organizations that one sign-in gave, for the organization picker: by name.
 */
class MediaApiClient : Comparator<OrganizationToken> {
    override fun compare(o1: OrganizationToken, o2: OrganizationToken) =
        compareValues(o1.organizationName, o2.organizationName)
}
