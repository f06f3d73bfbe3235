/*
 * Turns a back tap into closing the ValreZa screen and refreshing colleague access through the
 * navigation store. All other actions continue down the chain.
 */
package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.ColleagueAccessAction
import app.invite.state.InviteAction
import app.invite.state.ValreZaClosed
import app.invite.state.ShareEvent
import app.store3.Action
import app.store3.ApiFields
import navigation.NavigationStore

class NavigationMiddleware(
    private val navigationStore: NavigationStore,
) : Middleware<InviteAction> {

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        if (action is ShareEvent.BackTapped) {
            // BackTapped itself is never passed to next; ValreZaClosed is dispatched to the store
            // instead.
            store.dispatch(ValreZaClosed)
            navigationStore.execute(ColleagueAccessAction.Refresh)
        } else {
            next(action)
        }
    }

}
