/*
 * Mirrors the stored region as LiveData only while it is observed: becoming active subscribes to
 * preference changes and seeds the current value, and becoming inactive unsubscribes, so no
 * listener outlives its observers.
 */
package app.account

import androidx.lifecycle.LiveData
import app.auth.Region
import app.core.fn.Next

internal class LocalisationViewModel(
    private val organizationPreferences: OrganizationPreferences
) : LiveData<Region?>() {

    private val localisationListener: Next<Region?> = { value = it }

    override fun onActive() {
        super.onActive()
        organizationPreferences.addLocalisationListener(localisationListener)
        value = organizationPreferences.localisation
    }

    override fun onInactive() {
        organizationPreferences.removeLocalisationListener(localisationListener)
        super.onInactive()
    }
}
