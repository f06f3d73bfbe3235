/*
 * Lists the one-off outcomes search logic can emit: nothing, finishing with a fromUp flag, or
 * opening an entry.
 */
package app.search

import search.ResourceItem
import app.destination.Destination

sealed class SearchEffect {
    object NoneEffect : SearchEffect()

    data class Finished(val fromUp: Boolean) : SearchEffect()

    /**
     * Every variant must supply entry, so the ResourceItem can be read without matching; only
     * WebEntry adds a nullable Destination and a url.
     */
    sealed class OpenEffect : SearchEffect() {
        abstract val entry: ResourceItem

        data class WebEntry(
            override val entry: ResourceItem,
            val platformWebLink: Destination?,
            val url: String,
        ) : OpenEffect()

        data class SearchEntry(override val entry: ResourceItem) : OpenEffect()
    }
}
