package app.model.enums

/** The id of a user's contact field, as the API and stored mappers build it from a string. */
data class ContactIdDto(val value: String)
