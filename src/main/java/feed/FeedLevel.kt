package feed

/**
 * Started is the default level of ValdeNorState.
 */
sealed class FeedLevel() {
    object Started : FeedLevel()
    /**
     * fromUp records whether finishing came from upward navigation.
     */
    data class Finished(val fromUp: Boolean) : FeedLevel()
}
