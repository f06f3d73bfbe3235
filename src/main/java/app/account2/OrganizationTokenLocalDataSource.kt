package app.account2

import androidx.lifecycle.LiveData
import app.auth.OrganizationToken
import kotlinx.coroutines.flow.Flow

/** The stored organisation token of the signed-in user, read once, observed, replaced or cleared. */
interface OrganizationTokenLocalDataSource {
    val liveData: LiveData<OrganizationToken?>

    val organizationToken: OrganizationToken?

    fun setOrganizationToken(organizationToken: OrganizationToken)

    fun observeChanges(): Flow<OrganizationToken?>

    fun clear()
}
