/*
 * Converts a content Site to and from the stored PageSite, unwrapping and rewrapping the id and
 * slug.
 */
package app.convert

import app.content13.CommunityInstanceSlug
import app.content13.Site
import app.content13.SiteId
import storage.common.PageSite

// ---------------- Author (minimal author object) ----------------

fun Site.toOpAuthor(): PageSite =
    PageSite(
        id = this.id.id,
        name = this.name,
        slug = this.slug?.value,
    )

/**
 * A null stored slug stays null.
 */
fun PageSite.toZhAuthor(): Site =
    Site(
        id = SiteId(this.id),
        name = this.name,
        slug = this.slug?.let(::CommunityInstanceSlug),
    )
