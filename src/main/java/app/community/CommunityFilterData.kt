/*
 * Pairs an optional community with an optional filter query, both defaulting to null.
 */
package app.community

data class CommunityFilterData(
    val community: Community? = null,
    val query: CommunityFilterQuery? = null
)
