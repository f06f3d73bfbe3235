/*
 * Wraps an enrollment item's id string; equality compares that string.
 */
package app.journey

data class EnrollmentItemId(val value: String)
