/*
 * Adapts an EventInterceptor to EventMapper: each mapped event is handed to the wrapped
 * interceptor, and map always returns null.
 */
package app.events2

import app.events.serialization.EventInterceptor
import app.events.serialization.EventMapper
import app.eventmodel.Event

class WrappingEventMapper(private val wrappedEventMapper: EventInterceptor) : EventMapper<Event> {
    companion object

    override fun map(event: Event): Event? {
        wrappedEventMapper.interceptEvent(event)
        return null
    }
}
