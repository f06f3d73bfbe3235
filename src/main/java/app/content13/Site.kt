/*
 * Identifies a site by id, with an optional display name and slug.
 */
package app.content13

data class Site(
    val id: SiteId,
    val name: String?,
    val slug: CommunityInstanceSlug?,
)
