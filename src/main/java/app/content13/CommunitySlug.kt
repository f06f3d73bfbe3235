/*
 * Holds one string value, compared by content as a data class.
 */
package app.content13

data class CommunitySlug(val value: String)
