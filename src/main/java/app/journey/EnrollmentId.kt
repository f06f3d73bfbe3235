/*
 * Wraps an enrollment's id string; equality compares that string.
 */
package app.journey

data class EnrollmentId(val value: String)
