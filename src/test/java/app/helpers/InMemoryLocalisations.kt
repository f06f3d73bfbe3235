package app.helpers

import app.account2.OrganizationLocalisationLocalDataSource
import app.auth.Region
import kotlinx.coroutines.flow.MutableStateFlow

/** The organisation's region as the tests store it: in memory, starting at [initial]. */
class InMemoryLocalisations(initial: Region?) : OrganizationLocalisationLocalDataSource {
    val stored = MutableStateFlow(initial)
    override fun clearLocalisation() {
        stored.value = null
    }
    override fun observeLocalisation() = stored
    override fun saveLocalisation(organizationLocalisation: Region) {
        stored.value = organizationLocalisation
    }
    override fun getLocalisation() = stored.value
}
