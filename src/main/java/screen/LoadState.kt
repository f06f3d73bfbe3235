package screen

/** Whether the pending-reports check runs: it starts when the state turns to Loading. */
sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
}
