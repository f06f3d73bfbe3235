/*
 * A single id string in its own type, equal by value.
 */
package app.content13

data class MediaId(val id: String)
