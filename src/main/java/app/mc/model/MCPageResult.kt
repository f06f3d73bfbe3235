/*
 * One page of items, plus an optional cursor and a more-pages flag.
 */
package app.mc.model

data class MCPageResult(
    val cursor: String?,
    val hasMore: Boolean,
    val items: List<*>
)
