/*
 * Holds one event attachment as an immutable value. Most fields may be null, but the registration
 * state, both flags and the capacity are always present.
 */
package app.content13

import app.time.Timestamp

data class EventAttachment(
    val id: AttachmentId,
    val title: String?,
    val excerpt: String?,
    val thumbnail: String?,
    val organizers: List<String>?,
    val publicationDate: Timestamp?,
    val registrationStatus: RegisterState,
    val site: Site?,
    val url: String?,
    val hasLimitedCapacity: Boolean,
    val hasRegistrationEnabled: Boolean,
    val capacity: Int
)
