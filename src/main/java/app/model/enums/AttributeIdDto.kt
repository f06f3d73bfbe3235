package app.model.enums

/** The id of a user's profile field, as the API and stored mappers build it from a string. */
data class AttributeIdDto(val value: String)
