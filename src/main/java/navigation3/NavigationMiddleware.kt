package navigation3

import app.core.fn.Next
import app.invite.ColleagueAccessAction
import app.store3.Store
import events.RenneZaScreenAction
import events.ScreenEvent
import navigation.NavigationStore

class MiddleWare(
    private val navigationStore: NavigationStore
) : Function3<ScreenEvent, Store, Next, Unit> {

    override fun invoke(action: ScreenEvent, store: Store, next: Next) {
        handleAction(action, store, next)
    }

    fun handleAction(action: ScreenEvent, store: Store, next: Next) {
        // Matched actions are consumed here and never reach next; every other event passes down
        // the chain unchanged.
        when(action){
            is RenneZaScreenAction.NavigateBack ->  { navigationStore.execute(ColleagueAccessAction.Refresh) }

            is RenneZaScreenAction.InviteClick -> { navigationStore.execute(ColleagueAccessAction.Retry) }

            is RenneZaScreenAction.GiveAccessClick -> { navigationStore.execute(ColleagueAccessAction.Initialize) }

            else -> next(action)
        }
    }

}
