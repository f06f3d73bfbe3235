/*
 * Actions that pick a search facet in multiple or single mode, or clear every facet.
 */
package app.search

import search.SearchFacet

sealed class FacetAction
{
	data class Multiple(val facet: SearchFacet) : FacetAction()
	data class Single(val facet: SearchFacet) : FacetAction()
	object ClearFacets : FacetAction()
}
