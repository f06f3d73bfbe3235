package journeys

/**
 * The journeys home is shown (Active) or ends (Finished); fromUp tells that the up button ended it.
 */
sealed class Status {
    data object Active : Status()

    data class Finished(val fromUp: Boolean) : Status()
}
