package app.search

import search.ChannelMode
import search.SearchSource

/**
 * The sources that the search screen offers: one per channel mode, under the mode's value as uid
 * and template. LoadReducer keeps only the server's tabs that match one of them.
 */
fun defaultSources(): List<SearchSource> =
    ChannelMode.entries.map { SearchSource(template = it.value, uid = it.value, kind = null, name = null) }
