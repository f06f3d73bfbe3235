/*
 * Tag attached to Content, made of an id and a localized display name.
 */
package content2

import app.feed2.LocalizedString

data class ContentTag(
    val id: String,
    val name: LocalizedString,
)
