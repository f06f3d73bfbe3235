/*
 * Outcome of an organization lookup: found, nothing found, or failed with a message.
 */
package app.account2

import app.customer.Organization

sealed class OrganizationResult2 {
    data class Success(val organization: Organization) : OrganizationResult2()
    object Empty : OrganizationResult2()
    data class Error(val errorMsg: String) : OrganizationResult2()
}
