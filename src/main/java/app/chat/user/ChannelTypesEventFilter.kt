/*
 * Keeps one client-wide subscription to the given event classes, across all channels, and hands
 * every delivered event to the registered callbacks without further filtering. The subscription
 * opens when a callback is added while a client is set, or when a client is set while callbacks
 * exist. It closes when the last callback is removed or the client changes.
 */
package app.chat.user

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import kotlin.properties.Delegates

/**
 * Forwards the chat events of the given event [types] to the registered observers.
 */
class ChannelTypesEventFilter(
    private val types: List<Class<out ChatEvent>>
) {

    private var subscription: Disposable? = null
    private val observers = ChatEventObservable()

    /**
     * Runs after every assignment, even of the same client, so reassigning a client disposes the
     * subscription and reopens it.
     */
    private val chatClientProperty = Delegates.observable<ChatClient?>(null) { _, oldClient, client ->
        if (oldClient != null) {
            unsubscribe()
        }

        if (client != null && observers.hasObservers()) {
            subscribe(client)
        }
    }

    private fun subscribe(client: ChatClient) {
        synchronized(this) {
            if (subscription == null) {
                // The class list is spread into the vararg so the client delivers only events of
                // these types.
                subscription = client.subscribeFor(*types.toTypedArray()) { event ->
                    dispatchEvent(event)
                }
            }
        }
    }

    private fun dispatchEvent(event: ChatEvent) {
        observers.notifyObservers(event)
    }

    private fun unsubscribe() {
        synchronized(this) {
            subscription?.dispose()
            subscription = null
        }
    }

    fun addObserver(callback: (ChatEvent) -> Unit) {
        observers.registerObserver(callback)

        chatClient?.also { client ->
            subscribe(client)
        }
    }

    fun removeObserver(callback: (ChatEvent) -> Unit) {
        if (observers.containsObserver(callback)) {
            observers.unregisterObserver(callback)
        }

        // The subscription is disposed only once no observers remain.
        if (!observers.hasObservers()) {
            unsubscribe()
        }
    }

    var chatClient by chatClientProperty
}
