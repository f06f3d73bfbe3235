/*
 * Backs the organization token data source with OrganizationPreferences. Reads and writes go
 * straight to the preferences, and clear ends the stored session. Observers can use either the
 * LiveData wrapper or observeChanges, a flow that listens to the preferences and emits the current
 * token.
 */
package app.account

import app.account2.OrganizationTokenLocalDataSource
import app.auth.OrganizationToken
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Stores the OrganizationToken in the organization preferences.
 */
class OrganizationTokenStore(private val preferences: OrganizationPreferences) :
  OrganizationTokenLocalDataSource {

  override val liveData: androidx.lifecycle.LiveData<OrganizationToken?> = OrganizationTokenViewModel(preferences)

  override val organizationToken: OrganizationToken?
    get() = preferences.token

  override fun setOrganizationToken(organizationToken: OrganizationToken) {
    preferences.saveToken(organizationToken)
  }

  override fun observeChanges(): Flow<OrganizationToken?> {
    return callbackFlow {
      val listener: (OrganizationToken?) -> Unit = { trySend(it) }
      // The listener is registered before the current token is sent, so a change in between still
      // arrives, at worst as a repeat.
      preferences.addTokenListener(listener)

      // Also emit the current token.
      trySend(preferences.token)

      // awaitClose keeps the flow open until collection stops, then removes the listener so the
      // preferences no longer reference it.
      awaitClose {
        preferences.removeTokenListener(listener)
      }
    }
  }

  override fun clear() {
    preferences.clearSession()
  }
}
