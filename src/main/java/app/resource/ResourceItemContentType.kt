/*
 * Pairs a content type id with its localized display name.
 */
package app.resource

import app.util3.LocalizedString

public data class ResourceItemContentType(
    val id: String,
    val name: LocalizedString
)
