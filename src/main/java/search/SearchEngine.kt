package search

/** The engine that answered a search: the back end's own, or Coveo, whose results are tracked. */
enum class SearchEngine {
    DEFAULT,
    COVEO
}
