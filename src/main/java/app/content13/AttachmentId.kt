/*
 * Holds one id string; two instances are equal when strings match.
 */
package app.content13

data class AttachmentId(val id: String)
