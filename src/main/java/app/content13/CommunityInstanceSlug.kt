/*
 * Wraps a single string; equality and hashing follow that string.
 */
package app.content13

data class CommunityInstanceSlug(val value: String)
