/*
 * Lets listeners taking an AppSection be checked for and called while holding the observer list's
 * lock; notifyObservers calls them from last registered to first.
 */
package app.configuration

import android.database.Observable
import app.customer.AppSection

internal class FeatureObservable(): Observable<(AppSection) -> Unit>() {
    fun hasObservers(): Boolean {
        synchronized(mObservers) {
            return mObservers.isNotEmpty()
        }
    }

    fun notifyObservers(feature: AppSection) {
        synchronized(mObservers) {
            var i = mObservers.size - 1
            while (i >= 0) {
                mObservers[i].invoke(feature)
                i--
            }
        }
    }
}
