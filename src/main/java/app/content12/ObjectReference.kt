package app.content12

/**
 * The reference of the object that a task entry opens: its id.
 */
data class ObjectReference(val id: String)
