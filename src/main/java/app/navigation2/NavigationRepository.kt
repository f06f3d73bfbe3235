/*
 * Adapts PreferencesStore to the local navigation data source: saves and clears go straight to the
 * store, and observers get a Flow or LiveData fed by store listeners.
 */
package app.navigation2

import androidx.lifecycle.LiveData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import mobilenavigation.MobileNavigationLocalDataSource
import app.navigation7.ContentRequest

class NavigationRepository(private var preferences: PreferencesStore) : MobileNavigationLocalDataSource {

    override fun save(root: ContentRequest) {
        preferences.saveNavigation(root)
    }

    override fun observeNavigation(): Flow<ContentRequest?> = callbackFlow {
        val listener: (ContentRequest?) -> Unit = { navigation -> trySend(navigation) }
        // Registered before the initial load is sent, so a change landing in between still reaches
        // the collector.
        preferences.addListener(listener)
        trySend(preferences.loadNavigation())
        awaitClose { preferences.removeListener(listener) }
    }

    override fun clear() {
        preferences.clearNavigation()
    }

    override fun getLiveData(): LiveData<ContentRequest?> = NavigationLiveData(preferences)
}
