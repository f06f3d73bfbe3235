/*
 * Names a community either by its id or by slug within a site.
 */
package app.community.request

sealed class CommunityIdentifier {
  data class Id(val id: String) : CommunityIdentifier()
  data class Slug(val slug: String, val siteSlug: String) : CommunityIdentifier()
}
