package app.content12

/**
 * A reference to a content object by its id.
 * The reference of the object that a task entry opens: its id.
 */
data class ObjectReference(val id: String)
