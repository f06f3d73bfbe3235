package app.search

import app.destination.Destination
import search.ResourceItem

/**
 * Search results that are also actions: a web entry with a URL and optional destination, or a
 * plain search entry.
 */
sealed class SearchResultEntry : Action
{
	data class WebEntry(val searchItem: ResourceItem, val portalWebLink: Destination?, val url: String) : SearchResultEntry()
	data class SearchEntry(val searchItem: ResourceItem) : SearchResultEntry()
}
