package journeys

/**
 * The journeys home is shown (Active), refreshing (Loading) or ends (Finished); fromUp tells that the
 * up button ended it.
 */
sealed class Status {
    data object Active : Status()

    data class Loading(val refreshing: Boolean) : Status()

    data class Finished(val fromUp: Boolean) : Status()
}
