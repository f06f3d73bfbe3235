package app.store3

import androidx.lifecycle.LiveData

/**
 * A store: holds the state S, which observers see through [state], and takes actions A through
 * [dispatch]; BaseStoreImpl runs them through the middlewares to the reducers.
 */
interface Store<S : UiState, A : Action> : ApiFields<A, S> {
    val state: LiveData<S>
}
