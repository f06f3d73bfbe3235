/*
 * Persists one navigation tree as JSON under a single preference key and passes changes on to
 * in-process listeners. Saving maps the domain node to a DbNavigationNode before serializing, and
 * loading reverses that. The listener list is guarded by the instance lock, and the
 * SharedPreferences change callback is registered only while at least one listener exists.
 */
package app.navigation2

import android.content.SharedPreferences
import app.base2.migrate
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import navigation.mapper.toDbNode
import navigation.mapper.toDomainNode
import app.navigation7.ContentRequest

class PreferencesStore(private val preferences: SharedPreferences) {

    private val listeners = mutableListOf<(ContentRequest?) -> Unit>()

    /**
     * Kept in a field because SharedPreferences holds change listeners weakly; on the navigation
     * key it reloads once, then calls a copy of the listener list so listeners may add or remove
     * themselves during dispatch.
     */
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        when (key) {
            "prefs:navigation" -> loadNavigation().let { navigation ->
                synchronized(this@PreferencesStore) { listeners.toList() }.forEach { it.invoke(navigation) }
            }
        }
    }

    fun saveNavigation(navigation: ContentRequest) {
        val editor = preferences
            .edit()
            .putString("prefs:navigation", toJson4(navigation.toDbNode(), DbNavigationNode::class.java))
        synchronized(this) {
            editor.apply()
        }
    }

    fun loadNavigation(): ContentRequest? = synchronized(this) {
        preferences
            .getString("prefs:navigation", null)
            ?.let { it.fromJson4(DbNavigationNode::class.java) }
            ?.toDomainNode()
    }

    /**
     * When the key existed, removing it fires the change callback, so listeners receive null from
     * the reload.
     */
    fun clearNavigation() {
        val editor = preferences.edit()
        editor.remove("prefs:navigation")
        synchronized(this) {
            editor.apply()
        }
    }

    fun addListener(listener: (ContentRequest?) -> Unit) = synchronized(this) {
        if (!listeners.contains(listener)) {
            val notifier = listeners.isEmpty()
            listeners.add(listener)
            if (notifier) preferences.registerOnSharedPreferenceChangeListener(changeListener)
        }
    }

    fun removeListener(listener: (ContentRequest?) -> Unit) = synchronized(this) {
        listeners.remove(listener)
        if (listeners.isEmpty()) preferences.unregisterOnSharedPreferenceChangeListener(changeListener)
    }

    companion object {}

    init {
        // Migrates the stored preferences to version 1; no data needs converting.
        synchronized(this) {
            preferences.migrate(1, {}, { _, _, _ -> })
        }
    }
}
