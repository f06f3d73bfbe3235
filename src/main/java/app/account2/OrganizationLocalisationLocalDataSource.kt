package app.account2

import app.auth.Region
import kotlinx.coroutines.flow.Flow

/** The region of the signed-in organisation, as stored on the device: read, observed, saved or cleared. */
interface OrganizationLocalisationLocalDataSource {
    fun clearLocalisation()

    fun observeLocalisation(): Flow<Region?>

    fun saveLocalisation(organizationLocalisation: Region)

    fun getLocalisation(): Region?
}
