/*
 * Keeps at most one event subscription to one chat channel, shared by every registered callback,
 * and passes on only the events the predicate accepts. addObserver subscribes at once if a client
 * is already set. Setting chatClient disposes the subscription held for the old client and
 * resubscribes only when callbacks are registered, so callbacks and client can be supplied in
 * either order. Removing the last callback disposes the subscription.
 */
package app.chat.user

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import kotlin.properties.Delegates

/**
 * Forwards the events of a single channel that match [predicate] to the registered observers.
 */
class ChannelEventFilter(
    private val type: String,
    private val id: String,
    private val predicate: (ChatEvent) -> Boolean
) {

    private var subscription: Disposable? = null
    private val observers = ChatEventObservable()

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
            // The null check inside the lock stops repeated addObserver calls or a client change
            // from opening a second subscription.
            if (subscription == null) {
                subscription = client.channel(type, id).subscribe { event ->
                    dispatchEvent(event)
                }
            }
        }
    }

    private fun dispatchEvent(event: ChatEvent) {
        if (predicate.invoke(event)) {
            observers.notifyObservers(event)
        }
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
        // Android's Observable throws when unregistering a callback it does not hold, so an
        // unknown callback is skipped here instead.
        if (observers.containsObserver(callback)) {
            observers.unregisterObserver(callback)
        }

        // The shared subscription is disposed only once no observers remain registered.
        if (!observers.hasObservers()) {
            unsubscribe()
        }
    }

    var chatClient by chatClientProperty
}
