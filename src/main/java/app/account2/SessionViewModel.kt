/*
 * Combines an owner LiveData and a token LiveData into one stream of Screen values. Nothing is
 * emitted until each source has delivered at least once. After that, every change from either
 * source rebuilds the Screen from the latest owner and token.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.Owner
import app.auth.OrganizationToken
import kotlin.properties.Delegates

private class SessionViewModel(
    owner: LiveData<Owner?>,
    token: LiveData<OrganizationToken?>
) : MediatorLiveData<Screen>() {

    private var tokenLoaded = false
    private var ownerLoaded = false

    /**
     * The observer sets the flag on every assignment, even a null one, so a source that emits null
     * still counts as loaded.
     */
    private var currentOwner: Owner? by Delegates.observable<Owner?>(null) { _, _, _ ->
        ownerLoaded = true
    }
    private var currentToken: OrganizationToken? by Delegates.observable<OrganizationToken?>(null) { _, _, _ ->
        tokenLoaded = true
    }

    init {
        addSource(owner, this::onOwnerChanged)
        addSource(token, this::onTokenChanged)
    }

    private fun onOwnerChanged(owner: Owner?) {
        currentOwner = owner

        // Example: the token arrives first and nothing is emitted; when the owner arrives later,
        // both flags are true and the Screen is built from both values.
        if (isReady()) {
            value = Screen.create(currentOwner, currentToken)
        }
    }

    private fun onTokenChanged(token: OrganizationToken?) {
        currentToken = token

        if (isReady()) {
            value = Screen.create(currentOwner, currentToken)
        }
    }

    // True once both sources have delivered at least one value.
    fun isReady(): Boolean {
        return tokenLoaded && ownerLoaded
    }
}
