package app.model.enums

/** The id of a user relation, as its mappers build it from a string and read it back. */
data class ItemIdDto(val id: String)
