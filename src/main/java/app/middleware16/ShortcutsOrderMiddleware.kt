/*
 * Applies shortcut edits (move, add, remove) to the selected shortcut list held in the home state.
 * Each branch reads the list after next, builds a new list through ShortcutListOps, and dispatches
 * it to update the state. It then saves the same list in a separate coroutine. That save is
 * launched and never awaited.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.ChangeShortcutList
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.shortcuts.ShortcutListOps
import app.auth.AuthFeature
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShortcutsOrderMiddleware(
    private val scope: CoroutineScope,
    private val shortcutsUseCases: AuthFeature
) : Middleware<HomeIntent> {

    override fun invoke(action: HomeIntent, store: ApiFields<HomeIntent, *>, next: Next<Action>) {
        // The list is read only after the chain handles the intent, so it reflects any state
        // change that intent made.
        next(action)

        if (action is HomeAction.OnMoveShortcut) {
            val list = (store.currentState as JourneyHomeState).shortcutsSelectedList
            // While no list is selected, the intent only passes through, and nothing is dispatched
            // or saved.
            if (list != null) {
                val newList = ShortcutListOps.move(list, action.fromIndex, action.toIndex)

                // A null result from ShortcutListOps means no change, so the state and the stored
                // shortcuts stay untouched.
                if (newList != null) {
                    // Dispatched first, so the state updates without waiting for the save.
                    store.dispatch(ChangeShortcutList(newList))
                    scope.launch { shortcutsUseCases.updateShortcuts(newList) }
                }
            }
        } else if (action is HomeAction.OnShortcutAdded) {
            val list = (store.currentState as JourneyHomeState).shortcutsSelectedList
            if (list != null) {
                val newList = ShortcutListOps.add(list, action.shortcut)

                if (newList != null) {
                    store.dispatch(ChangeShortcutList(newList))
                    scope.launch { shortcutsUseCases.updateShortcuts(newList) }
                }
            }
        } else if (action is HomeAction.OnShortcutRemoved) {
            val list = (store.currentState as JourneyHomeState).shortcutsSelectedList
            if (list != null) {
                val newList = ShortcutListOps.remove(list, action.shortcut)

                if (newList != null) {
                    store.dispatch(ChangeShortcutList(newList))
                    scope.launch { shortcutsUseCases.updateShortcuts(newList) }
                }
            }
        }
    }

}
