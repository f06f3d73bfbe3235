package chat.typing

import io.getstream.chat.android.client.events.TypingStartEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This class handles a [TypingStartEvent]. It has a timer that calls [removeTypingEvent]
 * once the [delayTimeMs] elapses.
 * @param coroutineScope The [CoroutineScope] in which the timer runs.
 * @param typingStartEvent The [TypingStartEvent] to handle.
 * @param userId The ID of the user who is typing. This ID is used to remove the event when
 * the timer completes, like this: `removeTypingEvent(userId)`.
 * @param delayTimeMs The duration of the timer that waits before calling [removeTypingEvent].
 * @param removeTypingEvent The callback that is invoked when the timer completes.
 */
internal data class TimedTypingStartEvent(
    private val coroutineScope: CoroutineScope,
    internal val typingStartEvent: TypingStartEvent,
    private val userId: String,
    private val delayTimeMs: Long,
    private val removeTypingEvent: (String) -> Unit,
) {

    private var timerJob: Job? = null

    init {
        // The timer starts as soon as the object is built, so creating an instance is enough to
        // schedule the removal; cancelTimer is the only way to stop it.
        timerJob = coroutineScope.launch {
            delay(delayTimeMs)
            removeTypingEvent(userId)
        }
    }

    /**
     * Safe to call more than once or after the timer has fired; cancelling a finished job has no
     * effect.
     */
    fun cancelTimer() {
        timerJob?.cancel()
    }
}
