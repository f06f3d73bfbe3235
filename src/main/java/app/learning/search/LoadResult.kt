/*
 * Load outcomes internal to the module, sent as RalleTecListMessage values through the same
 * message type as other list messages.
 */
package app.learning.search

import app.util3.ErrorMessage
import learning.objects.LearningObjectSection

internal sealed class LoadResult : RalleTecListMessage {
    data class OnInit(
        val learningObjectSection: LearningObjectSection,
    ) : LoadResult()

    data object OnCanceled : LoadResult()
    data object OnStarted : LoadResult()
    /**
     * Success keeps the offset and limit of the loaded range and a hasMore flag.
     */
    data class OnSucceed(
        val offset: Int,
        val limit: Int,
        val hasMore: Boolean,
    ) : LoadResult()

    /**
     * An empty result is its own case rather than a zero-limit OnSucceed.
     */
    data object OnEmpty : LoadResult()
    data class OnFailed(
        val errorMessage: ErrorMessage,
    ) : LoadResult()
}
