package app.account2

import app.auth.OwnerOrganization
import app.customer.Customer

/** The organisation that an organisation sign-in opens, with the owner's view of it, or the error's message. */
sealed class LoginOrganizationResult {
    class Success(private val organization: Customer, private val ownerOrganization: OwnerOrganization) : LoginOrganizationResult() {
        fun getOrganization() = organization

        fun getOwnerOrganization() = ownerOrganization
    }

    class Error(private val errorMessage: String) : LoginOrganizationResult() {
        fun getErrorMessage() = errorMessage
    }
}
