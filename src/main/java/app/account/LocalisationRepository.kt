/*
 * Serves the stored region from OrganizationPreferences: reads, saves and clears go straight
 * through, and observeLocalisation bridges the preferences' change callbacks into a Flow.
 */
package app.account

import androidx.lifecycle.LiveData
import app.account2.OrganizationLocalisationLocalDataSource
import app.auth.Region
import app.core.fn.Next
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LocalisationRepository(
    private val preferences: OrganizationPreferences
) : OrganizationLocalisationLocalDataSource {

    private val viewModel: LiveData<Region?> = LocalisationViewModel(preferences)

    override fun clearLocalisation() {
        preferences.clearLocalisation()
    }

    /**
     * Registers the listener before sending the current value, so a change landing in between is
     * still delivered, at the cost of a possible repeat; awaitClose unregisters once the collector
     * cancels.
     */
    override fun observeLocalisation(): Flow<Region?> = callbackFlow {
        val listener: Next<Region?> = { trySend(it) }
        preferences.addLocalisationListener(listener)
        trySend(preferences.localisation)

        awaitClose { preferences.removeLocalisationListener(listener) }
    }

    override fun saveLocalisation(organizationLocalisation: Region) {
        preferences.saveLocalisation(organizationLocalisation)
    }

    override fun getLocalisation(): Region? {
        return preferences.localisation
    }
}
