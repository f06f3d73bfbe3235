/*
 * Holds a bucket's label, selection state and value, without count or percentage.
 */
package search

import app.feed2.LocalizedString

data class SearchQueryBucket(
    val label: LocalizedString?,
    val isSelected: Boolean,
    val value: String
)
