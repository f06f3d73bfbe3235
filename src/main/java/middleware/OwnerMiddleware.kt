package middleware

import app.account2.OwnerUseCase
import app.account2.RegisterOwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import usecase.UseCase
import welcome.Event
import welcome.RequestRefresh
import welcome.WelcomeAction

/**
 * On a refresh, the section loads: the owner that the greeting names is fetched again from the
 * back end, and the section succeeds or fails with the back end's answer.
 */
class OwnerMiddleware(
    private val ownerUseCase: OwnerUseCase,
) : Middleware<WelcomeAction> {

    override fun invoke(action: WelcomeAction, store: ApiFields<WelcomeAction, *>, next: Next<Action>) {
        next(action)
        if (action is RequestRefresh) {
            store.dispatch(Event.OnStarted)
            ownerUseCase.execute(object : UseCase.Callback<RegisterOwnerUseCase.ResponseValue> {
                override fun onSuccess(response: RegisterOwnerUseCase.ResponseValue) = store.dispatch(Event.OnSucceed)

                override fun onError(error: String) = store.dispatch(Event.OnFailed(ErrorMessage.create(error)))
            })
        }
    }
}
