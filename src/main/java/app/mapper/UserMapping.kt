/*
 * Builds site-related models from ApiSite: a Site profile that needs only an id, and two
 * ContentParent variants, a site parent and a video gallery, which also require a name and a slug.
 */
package app.mapper

import app.content13.CommunityInstanceSlug
import app.content13.ContentParent
import app.content13.Site
import app.content13.SiteId
import app.content13.SiteParentId
import app.content13.VideoGalleryId
import belririx.ApiSite

fun ApiSite.toUserProfile(): Site? {
    val s = this
    val id = s.id?.let { SiteId(it) } ?: return null
    // Name and slug stay optional here, unlike in the ContentParent builders below.
    return Site(id, s.name, s.slug?.let { CommunityInstanceSlug(it) })
}

fun ApiSite.toPersonRef(): ContentParent? {
    val s = this
    val id = s.id?.let { SiteParentId(it) } ?: return null
    val name = s.name ?: return null
    val slug = s.slug ?: return null
    return ContentParent.SiteParent(id, name, slug, null)
}

fun ApiSite.toGroupRef(): ContentParent? {
    val s = this
    val id = s.id?.let { VideoGalleryId(it) } ?: return null
    val name = s.name ?: return null
    val slug = s.slug ?: return null
    return ContentParent.VideoGallery(id, name, slug, null)
}
