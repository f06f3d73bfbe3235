package app.events7

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Обёртка событий для EventBus
 */
object EventBus {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the event. An
     * event published while nobody collects is lost.
     */
    private val events: MutableSharedFlow<Event> = MutableSharedFlow()

    // Поток событий только для чтения
    val eventStream: Flow<Event> get() = events

    /**
     * Отправить событие кастомным [CoroutineScope]
     */
    fun publish(event: Event, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): Job =
        scope.launch {
            events.emit(event)
        }
}
