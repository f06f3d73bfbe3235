package app.auth2

import app.core.fn.Reducer

/**
 * Only the view state is passed to the reducer; every other field is carried over unchanged by
 * copy. The cast fails at runtime if the reducer returns anything other than a ViewState.
 */
private fun reduce(reducer: Reducer, state: AuthenticatorState, action: LoginAction) : AuthenticatorState {
    return state.copy(viewState = reducer.invoke(state.viewState, action) as ViewState)
}

/**
 * Lifts a reducer of the view state into a reducer of the whole authenticator state.
 */
fun toReducer(reducer: Reducer) : Reducer = Reducer { state, action ->
    reduce(reducer, state as AuthenticatorState, action as LoginAction)
}
