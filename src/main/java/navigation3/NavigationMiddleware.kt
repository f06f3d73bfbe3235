/*
 * Middleware that turns three screen actions into colleague-access commands on the navigation
 * store and passes every other action down the chain.
 */
package navigation3

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.ColleagueAccessAction
import app.store3.Action
import app.store3.ApiFields
import events.RenneZaScreenAction
import events.ScreenEvent
import navigation.NavigationStore

class MiddleWare(
    private val navigationStore: NavigationStore
) : Middleware<ScreenEvent> {

    override fun invoke(action: ScreenEvent, store: ApiFields<ScreenEvent, *>, next: Next<Action>) {
        handleAction(action, store, next)
    }

    fun handleAction(action: ScreenEvent, store: ApiFields<ScreenEvent, *>, next: Next<Action>) {
        // Matched actions are consumed here: next is not called, so later middleware never sees
        // them. Back maps to Refresh, invite to Retry and give-access to Initialize.
        when(action){
            is RenneZaScreenAction.NavigateBack ->  { navigationStore.execute(ColleagueAccessAction.Refresh) }

            is RenneZaScreenAction.InviteClick -> { navigationStore.execute(ColleagueAccessAction.Retry) }

            is RenneZaScreenAction.GiveAccessClick -> { navigationStore.execute(ColleagueAccessAction.Initialize) }

            else -> next(action)
        }
    }

}
