/*
 * Wraps a journey's id string; equality compares that string.
 */
package app.journey

data class JourneyId(val value: String)
