/*
 * Holds one screen tag as a value compared by content.
 */
package analytics3

data class TrackingScreenData(val screenTag: String)
