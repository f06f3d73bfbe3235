package analytics3

import app.spotlight.StreamId

/**
 * Class capturing the analytics screen data.
 * This is a sealed class that will not be instantiated by itself but by its children.
 */
sealed class AnalyticsScreen {

    /**
     * Nullable only so that None can report no screen name; the other subclasses always carry one.
     */
    abstract val analyticsScreenName: String?

    /**
     * Data class capturing the basic analytics screen data.
     */
    data class DefaultScreen(override val analyticsScreenName: String) : AnalyticsScreen()

    /**
     * Data class capturing the analytics screen data for [Stream] screen.
     */
    data class Stream(override val analyticsScreenName: String, val streamId: StreamId) : AnalyticsScreen()

    /**
     * Used when a screen should not be tracked; its name is always null.
     */
    data object None : AnalyticsScreen() {

        override val analyticsScreenName: String? = null
    }
}
