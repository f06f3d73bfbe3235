package usecase

import android.database.Observable
import app.community4.CommunityFollowManager

/** The subscribers to one community, told of each read of it or of its failure. */
class CommunityObservable : Observable<CommunityObserver>() {

    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }

    fun notifySuccess(wrapper: CommunityFollowManager.CommunityWrapper) {
        synchronized(mObservers) { mObservers.toList() }.forEach { it.onCommunity(wrapper) }
    }

    fun notifyFailure() {
        synchronized(mObservers) { mObservers.toList() }.forEach { it.onEmpty() }
    }
}
