/*
 * Wraps one id string; data class equality compares it directly.
 */
package app.content13

data class SiteId(val id: String)
