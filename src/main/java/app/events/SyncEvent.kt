package app.events

/**
 * The progress of one sync request, as the sync tasks post it to the request event listener: the
 * kind of request, the tag (key) that tells apart concurrent requests of one kind, its state and,
 * for a failure, the error message.
 */
class SyncEvent private constructor(
    val type: EventType,
    val tag: String?,
    private val state: State,
    val error: String?,
) {
    enum class EventType {
        CATEGORY_LIST,
        COMMENTS,
        COMMUNITY_DETAILS,
        CONTENT_DETAILS,
        DOCUMENT_LIST,
        INSTANCES,
        SEARCH_USER,
        STREAM_CONTENT_LIST,
        STREAM_LIST,
        WIDGET_FILE_LIST,
        WIDGET_IFRAME,
        WIDGET_IMAGE_GALLERY,
        WIDGET_MANDATORY_READ,
        WIDGET_PLAY,
        WIDGET_VIDEO,
    }

    private enum class State { STARTED, SUCCEEDED, FAILED }

    fun isStarted() = state == State.STARTED

    fun isSucceeded() = state == State.SUCCEEDED

    fun isFailed() = state == State.FAILED

    // No sync task of this version cancels a request, so no event is in that state.
    fun isCancelled() = false

    override fun toString() = "SyncEvent(type=$type, tag=$tag, state=$state, error=$error)"

    companion object {
        @JvmStatic
        fun inProgress(type: EventType, tag: String?) = SyncEvent(type, tag, State.STARTED, null)

        @JvmStatic
        fun success(type: EventType, tag: String?) = SyncEvent(type, tag, State.SUCCEEDED, null)

        @JvmStatic
        fun error(type: EventType, tag: String?, message: String) = SyncEvent(type, tag, State.FAILED, message)
    }
}
