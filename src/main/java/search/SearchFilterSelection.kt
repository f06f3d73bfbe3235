package search

/**
 * An instance that a search runs over, by its id.
 */
data class SearchFilterSelection(val id: String)
