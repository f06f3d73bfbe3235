package app.events7

import b81.CoroutineScope
import b81.Job
import b81.b1_2
import b81.launch
import e81.MutableSharedFlow
import e81.h_2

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
    val eventStream: h_2<Event> get() = events

    /**
     * Отправить событие кастомным [CoroutineScope]
     */
    fun publish(event: Event, scope: CoroutineScope = CoroutineScope(b1_2.a())): Job =
        scope.launch {
            events.emit(event)
        }
}
