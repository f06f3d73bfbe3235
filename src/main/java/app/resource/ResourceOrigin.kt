/*
 * Tells whether a resource item comes from a site or a community.
 */
package app.resource

import app.util3.LocalizedString

public sealed class ResourceOrigin {
    abstract val id: String
    abstract val title: LocalizedString

    public data class Site(
        override val id: String,
        override val title: LocalizedString,
        val slug: LocalizedString,
    ) : ResourceOrigin()

    /**
     * Has the same fields as Site, but data-class equality also checks the type, so a Site and a
     * Community with equal values are never equal.
     */
    public data class Community(
        override val id: String,
        override val title: LocalizedString,
        val slug: LocalizedString,
    ) : ResourceOrigin()
}
