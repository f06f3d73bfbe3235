/*
 * Live data that merges the owner's auth state with the content detail store. It caches the latest
 * value from each source and recomputes ConnectionDetails whenever either source emits.
 */
package app.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.auth.Owner
import app.contentdetails2.ContentDetailsState
import app.helpers.LanguageProvider
import app.store3.Store

class OwnerViewModel(
    contentDetailsStore: Store<ContentDetailsState, *>,
    private val ownerUseCase: OwnerUseCase,
    private val languageProvider: LanguageProvider,
) : MediatorLiveData<ConnectionDetails?>() {
    private var ownerState: ContentDetailsState? = null
    private var cachedOwner: Owner? = null

    init {
        addSource(ownerUseCase.state) {
            applyOwner(it)
        }

        addSource(contentDetailsStore.state) {
            applyState(it)
        }
    }

    private fun applyOwner(authState: AuthState) {
        // Any state other than Authenticated clears the cached owner. This stops further
        // publishing but leaves the last published value in place.
        cachedOwner = (authState as? AuthState.Authenticated)?.owner
        publishDetails()
    }

    private fun applyState(state: ContentDetailsState) {
        ownerState = state
        publishDetails()
    }

    // Nothing is published until an authenticated owner is known
    private fun publishDetails() {
        val owner = cachedOwner ?: return
        val state = ownerState
        // Once an owner is known but no content state has arrived yet, null is published.
        value =
            state?.run { createDetails(this, owner, languageProvider) }
    }
}
