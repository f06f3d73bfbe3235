/*
 * Pairs a space's id with its slug as plain strings.
 */
package app.space

data class DbSpaceIdentifier(
        val space_id: String,
        val space_slug: String
)
