/*
 * Extends Android's Observable with locked checks on the observer list and a notify that hands one
 * event to each callback.
 */
package app.chat.user

import android.database.Observable
import io.getstream.chat.android.client.events.ChatEvent

class ChatEventObservable : Observable<(ChatEvent) -> Unit>() {

    fun hasObservers(): Boolean =
        synchronized(mObservers) {
            mObservers.isNotEmpty()
        }

    fun containsObserver(observer: (ChatEvent) -> Unit): Boolean =
        synchronized(mObservers) {
            mObservers.contains(observer)
        }

    fun notifyObservers(chatEvent: ChatEvent): Unit =
        synchronized(mObservers) {
            // Walks from last to first, so later-registered callbacks run first, and the lock is
            // held while they run.
            for (i in mObservers.indices.reversed()) {
                mObservers[i].invoke(chatEvent)
            }
        }
}
