/*
 * Holds a parsed host name and its optional URL path segments.
 */
package app.account2

data class HostData(
    val host: String,
    val path: List<String>?,
)
