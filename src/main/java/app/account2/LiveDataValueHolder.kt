package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.auth.AuthState

// Keeps the latest value emitted by the observed live data
internal class LiveDataValueHolder(liveData: LiveData<AuthState>, initialValue: AuthState) {

    var value = initialValue
        private set

    /**
     * observeForever is never removed here, so updates keep arriving for as long as the live data
     * exists.
     */
    init {
        val next: (AuthState) -> Unit = { authState ->
            value = authState
        }
        // Until the first emission, value stays at initialValue.
        liveData.observeForever(Observer(next))
    }

}
