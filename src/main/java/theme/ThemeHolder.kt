/*
 * Keeps the current ThemeConfig and a list of Themeable listeners, and pushes each new config to
 * all of them. A listener added late gets the current config at once. The holder's monitor guards
 * the list.
 */
package theme

import kotlin.properties.Delegates

class ThemeHolder() : ThemeManager {
    private val listeners = mutableListOf<Themeable>()
    fun addListener(themed: Themeable) {
        synchronized(this) {
            if (!listeners.contains(themed)) {
                listeners.add(themed)
            }
            config?.let {
                themed.applyConfig(it)
            }
        }
    }

    fun removeListener(themed: Themeable) {
        synchronized(this) {
            listeners.remove(themed)
        }
    }

    var config: ThemeConfig? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue != null) {
            synchronized(this@ThemeHolder) {
                for (listener in listeners) {
                    listener.applyConfig(newValue)
                }
            }
        }
    }
}
