package belririx

import kotlinx.serialization.Serializable

/**
 * The author of a resource as the API gives it (the block, share, event and reaction models hold
 * it): its id, or the uid that stands for it when the id is absent, and what is shown of it. Every
 * field defaults to null, so any subset may be present.
 */
@Serializable
data class ApiAuthor(
    val id: String? = null,
    val uid: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val pictureUrl: String? = null,
    val profilePrimaryFieldValues: List<String>? = null,
    val firstName: String? = null,
    val lastName: String? = null,
)
