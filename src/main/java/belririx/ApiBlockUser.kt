/*
 * Describes a user record; every field defaults to null, so JSON missing any property still
 * decodes.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class ApiBlockUser(
    val userId: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val picture: String? = null,
    val profilePrimaryFieldValues: List<String>? = null
)
