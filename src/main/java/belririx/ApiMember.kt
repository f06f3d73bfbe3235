package belririx

import kotlinx.serialization.Serializable

/**
 * A member of a community as the API lists it: unlike an author, it carries first and last names.
 */
@Serializable
data class ApiMember(
    val id: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val pictureUrl: String? = null,
    val profilePrimaryFieldValues: List<String>? = null,
)
