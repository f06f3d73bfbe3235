package app.account2

import androidx.lifecycle.MutableLiveData
import app.auth.OrganizationToken
import app.auth.Owner
import kotlinx.coroutines.flow.MutableStateFlow

/** The owner and the organisation token that the tests' sessions keep in memory, as local data sources. */
class InMemoryOwnerSources(owner: Owner? = null, token: OrganizationToken? = null) {
    val storedOwner = MutableStateFlow(owner)
    val storedToken = MutableStateFlow(token)
    val owners = object : OwnerLocalDataSource {
        override fun getOwner() = storedOwner.value
        override fun observeOwner() = storedOwner
        override fun saveOwner(owner: Owner) {
            storedOwner.value = owner
        }

        override fun clear() {
            storedOwner.value = null
        }
    }
    val tokens = object : OrganizationTokenLocalDataSource {
        override val liveData = MutableLiveData<OrganizationToken?>()
        override val organizationToken get() = storedToken.value
        override fun setOrganizationToken(organizationToken: OrganizationToken) {
            storedToken.value = organizationToken
        }

        override fun observeChanges() = storedToken
        override fun clear() {
            storedToken.value = null
        }
    }
}
