package solrobex

/**
 * Which block feed of a screen a view model belongs to: a screen's one feed, or one of several
 * (a space's pinned feed beside its posts) under its own name.
 */
sealed class SolroBexId {
    abstract val key: String

    data object Default : SolroBexId() {
        override val key = "solroBex"
    }

    data class Named(val name: String) : SolroBexId() {
        override val key get() = "solroBex:$name"
    }
}
