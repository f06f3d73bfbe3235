package app.account2

import androidx.lifecycle.MutableLiveData
import app.auth.AdminPermissions
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.customer.FeatureFlag
import app.di2.AppModule
import app.di4.DataSourceModule
import app.feature4.FeatureFlagChecker
import app.helpers.UnconfinedDispatchers
import app.owner.createAndroidDriver
import app.owner.createDatabase
import app.scheduler.TaskScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.RuntimeEnvironment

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

    /** Starts the toggles as the application does (FeatureFlagChecker over AppModule's remote config), the owner's organisation having [features]. */
    fun startToggles(vararg features: FeatureFlag) {
        storedOwner.value?.let { owners.saveOwner(it.copy(organization = it.organizationInfo.copy(features = features.toList()))) }
        FeatureFlagChecker(AppModule().provideRemoteConfig(), owners, UnconfinedDispatchers).start()
    }

    companion object {
        /** The owner's store as the program builds it (DataSourceModule), over the owner database, holding [owner]. */
        fun ownerStore(owner: Owner? = null): OwnerLocalDataSource = DataSourceModule().provideOwnerDataSource(
            UnconfinedDispatchers, createDatabase(createAndroidDriver(RuntimeEnvironment.getApplication())),
            object : TaskScheduler { override fun execute(command: Runnable) = command.run() },
        ).apply { owner?.let(::saveOwner) }

        /** The organisation token of the sample owner's organisation o1. */
        fun sampleToken() = OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")

        /** The signed-in owner the tests use: Ada Lovelace of organisation o1, no admin rights. */
        fun sampleOwner() = Owner(
            OwnerAccount(
                "a1", null, false, "ada@example.org", true, false,
                "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
            ),
            OwnerOrganization(
                "o1", null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
                null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
            ),
            AdminPermissions(false, false),
        )
    }
}
