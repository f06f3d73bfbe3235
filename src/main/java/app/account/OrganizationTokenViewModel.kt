/*
 * Exposes the organization token as LiveData. It listens to the preferences only while at least
 * one observer is active, and it sets the current token at once when it becomes active.
 */
package app.account

import androidx.lifecycle.LiveData
import app.auth.OrganizationToken

/**
 * A LiveData which emits organization access token changes to every observer.
 */
class OrganizationTokenViewModel(
    private val organizationTokenPreferences: OrganizationPreferences
) : LiveData<OrganizationToken?>() {
    /**
     * The same lambda instance is kept so that removeTokenListener can match the one that
     * addTokenListener registered.
     */
    private val listener: (OrganizationToken?) -> Unit = { value = it }

    override fun onActive() {
        super.onActive()
        organizationTokenPreferences.addTokenListener(listener)
        value = organizationTokenPreferences.token
    }

    override fun onInactive() {
        organizationTokenPreferences.removeTokenListener(listener)
        super.onInactive()
    }
}
