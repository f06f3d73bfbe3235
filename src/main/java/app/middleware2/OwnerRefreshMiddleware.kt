package app.middleware2

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.home.Action
import app.home.HomeEvent
import app.store3.ApiFields

class OwnerRefreshMiddleware(private val ownerUseCase: OwnerUseCase): Middleware<Action> {


    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when(action){

            is HomeEvent.OnHomeScreenShown -> {
                // Runs on every showing with no loading check, alongside OwnerMiddleware's own
                // load on the same event.
                ownerUseCase.refresh()
            }
        }
    }
}
