package chat.typing

import events.TypingStartEvent
import io.getstream.chat.android.models.TypingEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks typing events for a single channel. It has a built in timer for each user that is typing.
 * The timer will automatically remove a typing event once the delay time is over.
 * @param channelId The channel ID for which we want to track the typing events.
 * @param coroutineScope The [CoroutineScope] used to launch timers for typing events.
 * @param delayTimeMs The duration of the timer for a [TypingStartEvent].
 * @param onUpdated A callback that's executed after each new typing event. It's used
 * to share the updated version of the typings.
 */
internal class TypingEventTracker(
    private val channelId: String,
    private val coroutineScope: CoroutineScope,
    private val delayTimeMs: Long = 7000L,
    private val onUpdated: (Map<String, TypingStartEvent>?, TypingEvent) -> Unit,
) {

    /**
     * Contains active typing events mapped to a user ID that they belong to.
     */
    private val activeTimers: MutableMap<String, TimedTypingStartEvent> = mutableMapOf()

    /**
     * Mapper that converts a map of user IDs and their corresponding [TimedTypingStartEvent] to a [TypingEvent].
     */
    private fun Map<String, TimedTypingStartEvent>.toTypingEvent(): TypingEvent {
        // Users are listed by createdAt, oldest first, whatever order the map holds them in.
        val sortedTypings = this.values.map { it.typingStartEvent }.sortedWith(TypingStartEventComparator())
        val users: List<io.getstream.chat.android.models.User> = sortedTypings.map { it.user }

        return TypingEvent(channelId, users)
    }

    /**
     * Mapper that converts a map of user IDs and their corresponding [TimedTypingStartEvent]
     * to a map of user IDs and their corresponding [TypingStartEvent].
     */
    private fun Map<String, TimedTypingStartEvent>.toTypingMap(): Map<String, TypingStartEvent> {
        return this.mapValues { it.value.typingStartEvent }
    }

    /**
     * Executed upon receiving a typing event for a specified [userId].
     * A null [typingStartEvent] stops the typing of that user.
     * @param userId User ID of a user who sent the event.
     * @param typingStartEvent An instance of [TypingStartEvent] to be handled.
     */
    fun onTypingEvent(userId: String, typingStartEvent: TypingStartEvent?) {
        if (typingStartEvent == null) {
            stopTyping(userId)
        } else {
            startTyping(userId, typingStartEvent)
        }
    }

    /**
     * Executed upon receiving a typing stop event for a specified [userId].
     * @param userId User ID of a user who sent the event.
     */
    private fun stopTyping(userId: String) {
        // The timer is cancelled before removal so a pending timer cannot call stopTyping again
        // for this user later.
        activeTimers[userId]?.cancelTimer()
        activeTimers.remove(userId)
        // onUpdated runs even when userId had no entry, so a stop for an unknown user still
        // reports the unchanged state.
        onUpdated(activeTimers.toTypingMap(), activeTimers.toTypingEvent())
    }

    /**
     * Executed upon receiving a typing start event for a specified [userId].
     * Updates the current typing events and the typing map to include the current [TypingEvent].
     * A timer is set to automatically stop the typing event after [delayTimeMs].
     * @param userId User ID of a user who sent the event.
     * @param typingStartEvent An instance of [TypingStartEvent] to be handled.
     */
    private fun startTyping(userId: String, typingStartEvent: TypingStartEvent) {
        // The new timer starts here, before the previous one is cancelled; both exist for a
        // moment, but only the one stored in activeTimers survives.
        val event = TimedTypingStartEvent(
            coroutineScope = coroutineScope,
            typingStartEvent = typingStartEvent,
            delayTimeMs = delayTimeMs,
            userId = userId,
            removeTypingEvent = ::stopTyping,
        )

        val previousEvent = activeTimers[userId]
        previousEvent?.cancelTimer()
        // A repeated start from the same user replaces the entry, so each user appears once and
        // the 7000 ms default countdown restarts from this event.
        activeTimers[userId] = event
        onUpdated(activeTimers.toTypingMap(), activeTimers.toTypingEvent())
    }

    /**
     * Compares two [TypingStartEvent] based on the [TypingStartEvent.createdAt] value.
     */
    private class TypingStartEventComparator : Comparator<TypingStartEvent> {
        override fun compare(first: TypingStartEvent, second: TypingStartEvent): Int {
            // compareValues orders a null createdAt before any non-null value.
            return compareValues(first.createdAt, second.createdAt)
        }
    }
}
