/*
 * Closed set of load states usable as UiState. Each singleton overrides toString to give a short
 * label.
 */
package app.store3

sealed class LoadState :
  UiState {

  data object NotInitializedState: LoadState() {
    /**
     * This drops the State suffix that a data object's default toString would print, giving
     * NotInitialized rather than NotInitializedState.
     */
    override fun toString(): String =
      "NotInitialized"
  }
  data object LoadingState: LoadState() {
    override fun toString(): String =
      "Loading"
  }

  data object DataState: LoadState() {
    override fun toString(): String =
      "Data"
  }

  data object ErrorState: LoadState() {
    override fun toString(): String =
      "Error"
  }

  data object EmptyState: LoadState() {
    override fun toString(): String =
      "Empty"
  }
}
