/*
 * Stores one int highlight state per AppSection in preferences and tells registered observers
 * which section's key changed. The preference change listener is registered only while at least
 * one observer exists. show adds it for the first observer and hide removes it after the last.
 * Both hold the same lock, so the observer check and the (un)registration happen together.
 */
package app.configuration

import android.content.SharedPreferences
import app.core.fn.Next
import app.customer.AppSection
import app.customer.Highlight
import app.feature3.ScreenController
import com.calvinor.android.content.AppPreferences

internal class FeatureStateStore(
    private val preferences: AppPreferences,
) : ScreenController {

    private val observers = FeatureObservable()

    /**
     * Kept in a field so that hide unregisters the same listener instance that show registered.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        notifyPreferenceChanged(sharedPreferences, key)
    }

    override fun applyState(feature: AppSection, state: Highlight) {
        val key = AppPreferences.PreferenceKeys.highlightFeatureKey(feature.path)
        preferences.edit().putInt(key, state.value).apply()
    }

    override fun resolveState(feature: AppSection): Highlight {
        val key = AppPreferences.PreferenceKeys.highlightFeatureKey(feature.path)
        // A missing key reads as UnknownHighlighted. A stored int matching none of the three
        // states throws IllegalArgumentException.
        val state = preferences.getInt(key, Highlight.UnknownHighlighted.value)
        return when (state) {
            Highlight.UnknownHighlighted.value -> Highlight.UnknownHighlighted
            Highlight.Highlighted.value -> Highlight.Highlighted
            Highlight.NotHighlighted.value -> Highlight.NotHighlighted
            else -> throw IllegalArgumentException("Unknown HighlightableFeatureState value = $state")
        }
    }

    /**
     * Writes UnknownHighlighted for every section in one editor, applied once after the loop.
     */
    override fun dismiss() {
        val preferences = preferences.edit()
        for (feature in AppSection.values()) {
            preferences.putInt(
                AppPreferences.PreferenceKeys.highlightFeatureKey(feature.path),
                Highlight.UnknownHighlighted.value,
            )
        }
        preferences.apply()
    }

    override fun show(listener: Next<AppSection>) {
        synchronized(this) {
            val isEmpty = !observers.hasObservers()
            observers.registerObserver(listener)

            if (isEmpty) {
                preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
            }
        }
    }

    override fun hide(listener: Next<AppSection>) {
        synchronized(this) {
            observers.unregisterObserver(listener)

            if (!observers.hasObservers()) {
                preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
            }
        }
    }

    /**
     * Notifies observers of the section whose highlight key changed.
     */
    private fun notifyPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?,
    ) {
        // The key may be null or belong to another preference; then no section matches and no
        // observer is notified.
        val feature = AppSection.values().find { value ->
            val thisKey = AppPreferences.PreferenceKeys.highlightFeatureKey(value.path)
            thisKey == key
        }

        when (feature) {
            null -> Unit
            else -> observers.notifyObservers(feature)
        }
    }
}
