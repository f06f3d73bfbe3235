package app.content12

/** A reference to a content object by its id. */
data class ObjectReference(val id: String)
