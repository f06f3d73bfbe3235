package search

/** The search source that a query asks for; ALL searches every source (SearchQuery's default). */
enum class ChannelMode(val value: String) {
    ALL("all")
}
