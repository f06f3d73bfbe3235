/*
 * Defines the user record, also reachable under the alias User2, with only the id required and
 * every field read through getters.
 */
package app.customer

import app.community.CommunityMember
import functional.BatchOperation

typealias User2 = User

data class User(
    private val id: String,
    private val accountType: AccountProvider? = null,
    private val customerId: String? = null,
    private val email: String? = null,
    private val firstName: String? = null,
    private val lastName: String? = null,
    private val fullName: String? = null,
    private val profileImageUrl: String? = null
) : CommunityMember {
    fun getCustomerId() = customerId
    fun getEmail() = email
    fun getFirstName() = firstName
    fun getFullName() = fullName
    fun getId() = id
    fun getLastName() = lastName
    fun getProfileImageUrl() = profileImageUrl
    /**
     * Shared BatchOperation instances that read a user's full name or id, and the full-name one
     * may yield null. JvmField exposes them as static fields to Java callers.
     */
    companion object {
        @JvmField
        val fullNameSelector = BatchOperation { user: User -> user.getFullName() }
        @JvmField
        val idSelector = BatchOperation { user: User -> user.getId() }
    }
}
