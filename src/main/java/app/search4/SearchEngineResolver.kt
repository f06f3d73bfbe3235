/*
 * Maps a search-engine header value to an engine: only "coveo" gives COVEO, and anything else,
 * including null, gives DEFAULT.
 */
package app.search4

import search.SearchEngine

// File: app/search4/SearchEngineResolver.kt
object SearchEngineResolver {
    fun resolveEngine(engineHeader: String?): SearchEngine {
        return when (engineHeader) {
            "coveo" -> SearchEngine.COVEO
            else -> SearchEngine.DEFAULT
        }
    }
}
