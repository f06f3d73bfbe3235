/*
 * Pairs a site's id and slug, and either may be null independently.
 */
package app.journey

data class JourneyResourceSite(
    val id: String?,
    val slug: String?
)
