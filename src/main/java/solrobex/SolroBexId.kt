package solrobex

/**
 * Which block feed of a screen a view model belongs to: a screen's one feed, one of several
 * (a space's pinned feed beside its posts) under its own name, or a feed whose states name the
 * [key] that they are for (a space's tab feed, whose states its store keys by the tab).
 */
sealed class SolroBexId {
    abstract val key: String

    data object Default : SolroBexId() {
        override val key = "solroBex"
    }

    data class Named(val name: String) : SolroBexId() {
        override val key get() = "solroBex:$name"
    }

    data class Keyed(override val key: String) : SolroBexId()
}
