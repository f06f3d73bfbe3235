package app.webpages3

import app.search.SearchActions

/**
 * Carries a command for the web view through the store, to be handed to the web view's input.
 */
data class SearchAction(val searchAction: SearchActions) : WebpagesAction
