package app.auth2

import app.core.fn.Reducer

/**
 * Only the view state is passed to the reducer; every other field is carried over unchanged by
 * copy.
 */
private fun reduce(reducer: Reducer<ViewState, LoginAction>, state: AuthenticatorState, action: LoginAction) : AuthenticatorState {
    return state.copy(viewState = reducer.invoke(state.viewState, action))
}

/**
 * Lifts a reducer of the view state into a reducer of the whole authenticator state.
 */
fun toReducer(reducer: Reducer<ViewState, LoginAction>) : Reducer<AuthenticatorState, LoginAction> = Reducer { state, action ->
    reduce(reducer, state, action)
}
