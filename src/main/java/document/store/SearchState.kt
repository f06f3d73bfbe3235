/*
 * Three exclusive search states, each a singleton object: idle, loading or initial search.
 */
package document.store

sealed class SearchState {
    data object Idle : SearchState()
    data object Loading : SearchState()
    data object InitSearch : SearchState()
}
