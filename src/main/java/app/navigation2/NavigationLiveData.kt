/*
 * Exposes the stored navigation as LiveData, listening to the store only while observed and
 * reloading the current value each time it becomes active.
 */
package app.navigation2

import androidx.lifecycle.LiveData
import app.navigation7.ContentRequest

class NavigationLiveData(private val preferences: PreferencesStore) : LiveData<ContentRequest?>() {

    private val listener: (ContentRequest?) -> Unit = { value = it }

    override fun onActive() {
        super.onActive()
        preferences.addListener(listener)
        value = preferences.loadNavigation()
    }

    override fun onInactive() {
        preferences.removeListener(listener)
        super.onInactive()
    }
}
