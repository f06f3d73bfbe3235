/*
 * Result of an organization lookup: an error message, or the customer paired with its owner
 * organization.
 */
package app.account2

import app.auth.OwnerOrganization
import app.customer.Customer

sealed class OrganizationResult {
    data class Error(
        val errorMsg: String
    ) : OrganizationResult()

    data class Success(
        val organization: Customer,
        val ownerOrganization: OwnerOrganization
    ) : OrganizationResult()
}
