/*
 * Data holder for one search source, with an optional kind and localized name.
 */
package search

import app.feed2.LocalizedString

data class SearchSource(
    val template: String,
    val uid: String,
    val kind: String?,
    val name: LocalizedString?,
)
