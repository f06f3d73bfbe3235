/*
 * Holds one facet value with its hit count, percentage and selection state.
 */
package search

import app.feed2.LocalizedString

data class SearchBucket(
    val count: Int,
    val label: LocalizedString?,
    val isSelected: Boolean,
    val percentage: Int,
    val value: String
)
