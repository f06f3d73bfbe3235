/*
 * Holds MagicLinkState and takes part in navigation. execute receives commands, keeps only
 * LoginCommand instances and dispatches them through BaseStoreImpl with the given executor,
 * reducers and middlewares.
 */
package app.auth.login

import kotlinx.coroutines.CoroutineScope
import app.core.fn.Middleware
import app.core.fn.Reducer
import java.util.concurrent.Executor
import navigation.NavigationStore
import navigation.SearchChannelCommand as Command
import app.store3.Action
import app.store3.BaseStoreImpl

@Suppress("UseDataClass")
class LoginStore(initialState: MagicLinkState, override val executor: Executor, override val reducers: List<Reducer<MagicLinkState, Action>>, override val middlewares: List<Middleware<Action>>) : BaseStoreImpl<MagicLinkState, Action>(initialState), NavigationStore {
    /**
     * Starts at the default state, where the level is SendEmail, with three login reducers and no
     * middlewares.
     */
    constructor(scope: CoroutineScope, executor: Executor) : this(
        MagicLinkState(),
        executor,
        listOf(
            LoginReducers.loginReducer(),
            LoginReducers.emailReducer(),
            LoginReducers.finishReducer(),
        ),
        listOf(),
    )

    /**
     * Commands of any other type fall through with no effect on the state.
     */
    override fun execute(command: Command) {
        // check if the command is an instance of LoginCommand
        if (command is LoginCommand) {
            // only login commands are dispatched to this store
            dispatch(command)
        }
    }
}
