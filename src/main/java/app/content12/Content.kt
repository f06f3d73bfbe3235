/*
 * Declares the sealed content hierarchy, whose only shown case is a titled task.
 */
package app.content12

sealed class Content {
    abstract val title: String

    data class Task(val objectReference: ObjectReference, override val title: String) : Content()
}
