/*
 * Wraps a space's string identifier as a distinct type that satisfies Identified.
 */
package app.content13

data class SpaceId(override val id: String) : Identified
