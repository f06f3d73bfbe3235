/*
 * Finds a space either by its id or by a pair of slugs.
 */
package app.content13

sealed class SpaceLocator {

    data class ById(val id: SpaceId) : SpaceLocator()

    data class BySlug(val slug: CommunitySlug, val siteSlug: CommunityInstanceSlug) : SpaceLocator()
}
