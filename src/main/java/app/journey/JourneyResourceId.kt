/*
 * Wraps a journey resource's id string; equality compares that string.
 */
package app.journey

data class JourneyResourceId(val value: String)
