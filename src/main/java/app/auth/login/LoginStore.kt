package app.auth.login

import b81.CoroutineScope
import app.core.fn.Reducer
import java.util.concurrent.Executor
import kw.Command
import kw.NavigationStore
import app.store3.Action
import app.store3.BaseStoreImpl
import app.store3.Middleware
import y00.LoginReducers

@Suppress("UseDataClass")
class LoginStore(initialState: MagicLinkState, executor: Executor, reducers: List<Reducer<MagicLinkState, Action>>, middlewares: List<Middleware<MagicLinkState>>) : BaseStoreImpl<MagicLinkState>(initialState), NavigationStore {
    /**
     * Starts at SendEmail with the three login reducers and no middlewares.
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

    override fun getReducers(): List<Reducer<MagicLinkState, Action>> = reducers

    override fun getMiddlewares(): List<Middleware<MagicLinkState>> = middlewares

    override fun getExecutor(): Executor = executor

    /**
     * Commands of any other type are ignored here without an error.
     */
    override fun dispatchCommand(command: Command) {
        // check if the command is an instance of LoginCommand
        if (command is LoginCommand) {
            // only login commands are dispatched to this store
            dispatch(command)
        }
    }

    private val reducers = reducers
    private val middlewares = middlewares
    private val executor = executor
}
