/*
 * Keeps one draw listener attached to a set of view groups held by weak reference and keyed by
 * integer. addComposeViewListenersTemp reconciles the stored map with a new one: keys missing from
 * the new map lose the listener and are dropped, and unseen keys gain it and are added.
 * removeAllViewsInListenersMap detaches the listener from every live view and empties the map.
 * Both methods do their work in a coroutine on coroutineMainDispatcher.
 */
package sdk.pendo.io.compose

import android.view.ViewGroup
import android.view.ViewTreeObserver
import e81.b0
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.pendo.io.logging.PendoLogger
import java.lang.ref.WeakReference

internal class ComposeViewListenersManager(
    private val drawEventsFlow: b0<Unit>,
    private val coroutineMainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    var viewGroupMap: MutableMap<Int, WeakReference<ViewGroup>> = mutableMapOf()

    companion object {
        private const val TAG = "ComposeViewListenersManager"
    }

    /**
     * A single shared instance, so removeOnDrawListener matches exactly what addOnDrawListener
     * registered; each draw calls b(Unit) on drawEventsFlow.
     */
    val drawListener: ViewTreeObserver.OnDrawListener =
        ViewTreeObserver.OnDrawListener { drawEventsFlow.b(Unit) }

    @Synchronized
    fun addComposeViewListenersTemp(androidComposeViewMap: Map<Int, WeakReference<ViewGroup>>) {
        // The lock covers only launching; filtering and merging run later on the dispatcher.
        CoroutineScope(coroutineMainDispatcher).launch {
            // remove all references that are not in the map anymore
            viewGroupMap = viewGroupMap.filterTo(mutableMapOf()) {
                if (androidComposeViewMap.contains(it.key).not()) {
                    PendoLogger.d(
                        TAG,
                        "androidComposeView is not in the map anymore, removing it - ${it.key}"
                    )

                    // A cleared reference has nothing to detach, but the entry is still dropped.
                    it.value.get()?.let { androidComposeView ->
                        // turn off listeners on a removed composeView.
                        androidComposeView.viewTreeObserver?.removeOnDrawListener(drawListener)
                    }
                    false
                } else {
                    true
                }
            }

            // turn on listeners on new ComposeViews
            viewGroupMap.putAll(androidComposeViewMap.filterTo(mutableMapOf()) {
                // This checks the already pruned map, so present keys are skipped and never get a
                // second listener. Example: stored {1,2}, new {2,3} leaves {2,3}, with 1 detached
                // and 3 attached.
                if (viewGroupMap.contains(it.key).not()) {
                    PendoLogger.d(
                        TAG,
                        "androidComposeView is new, adding it - ${it.key} for view ${it.value.get()}"
                    )

                    // A cleared reference is still added, just without a listener.
                    it.value.get()?.let { androidComposeView ->
                        // turn on listeners on a new composeView.
                        androidComposeView.viewTreeObserver?.addOnDrawListener(drawListener)
                    }
                    true
                } else {
                    false
                }
            })

            PendoLogger.d(
                TAG,
                "over all we now have - ${viewGroupMap.size}"
            )
        }
    }

    @Synchronized
    fun removeAllViewsInListenersMap() {
        CoroutineScope(coroutineMainDispatcher).launch {
            // Collected views are skipped; the map is cleared afterwards.
            viewGroupMap.values.forEach { wrViewGroup ->
                // a collected view needs no removal
                val viewGroup = wrViewGroup.get() ?: return@forEach
                viewGroup.viewTreeObserver.removeOnDrawListener(drawListener)
            }
            // Clearing last means a later add treats every key as new and attaches again.
            viewGroupMap.clear()
        }
    }
}
