package usecase

import android.database.Observable

/** The subscribers to one content source (a stream, or the stream list), told of each load of it. */
class EventObservable : Observable<EventObserver<Any>>() {

    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }

    fun notifyData(event: Any) {
        synchronized(mObservers) { mObservers.toList() }.forEach { it.onChanged(event) }
    }

    fun notifyEmpty() {
        synchronized(mObservers) { mObservers.toList() }.forEach { it.onEmpty() }
    }
}
