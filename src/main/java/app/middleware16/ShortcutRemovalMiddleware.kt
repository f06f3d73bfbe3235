/*
 * Removes selected directory shortcuts that no longer appear in an observed shortcut list. It
 * dispatches HomeAction.OnShortcutRemoved for each one before forwarding the observer action, so
 * the removals reach the store ahead of it; all other actions pass straight through.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.feature2.Feature
import app.helpers.ErrorUtils
import app.journey.home.DirectoryShortcutsObserverAction
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.store3.Action
import app.store3.ApiFields

class ShortcutRemovalMiddleware(
) : Middleware<HomeIntent> {
    override fun invoke(
        action: HomeIntent,
        store: ApiFields<HomeIntent, *>,
        next: Next<Action>
    ) {
        when (action) {
            is DirectoryShortcutsObserverAction -> {
                val directoryFeatures = action.shortcuts
                val shortcutList = (store.currentState as JourneyHomeState).shortcutsSelectedList
                // A null selected list skips the check entirely.
                shortcutList?.forEach { shortcut ->
                    when(shortcut) {
                        is Feature.AppFeature, is Feature.ModuleFeature -> {
                            // App and module features are not removed here; they only lead to an
                            // ErrorUtils.report call.
                            ErrorUtils.report()
                        }
                        is Feature.Directory -> {
                            // Because the test is != true, a null observed list counts as empty,
                            // and every selected directory shortcut is removed.
                            if(directoryFeatures?.contains(shortcut) != true) {
                                store.dispatch(HomeAction.OnShortcutRemoved(shortcut))
                            }
                        }
                    }
                }
            }
            else -> {}
        }

        next.invoke(action)
    }
}
