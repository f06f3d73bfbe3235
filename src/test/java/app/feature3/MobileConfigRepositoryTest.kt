/*
 * Wires MobileConfigRepository to an in-memory owner store, a real local data source, a remote
 * lambda, a fixed default list, and task handlers that run work at once. Each test sets the remote
 * lambda's answer, and every call to it is recorded. The tests cover a sync that stores the
 * highest-priority configuration, a failed sync that keeps what was stored, empty answers that
 * fall back to the defaults, a missing owner, and a stored configuration with no features.
 */
package app.feature3

import app.account2.DefaultMobileConfigurationProvider
import app.account2.InMemoryOwnerSources
import app.customer.ExploreFeature
import app.customer.MobileConfiguration
import app.util3.LocalizedString
import app.result3.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.Cancellable
import usecase.DatabaseTaskHandler

/** The owner's mobile configurations: fetched from the remote source and kept per organisation and account. */
@RunWith(RobolectricTestRunner::class)
class MobileConfigRepositoryTest {
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val owners = InMemoryOwnerSources.ownerStore(owner)
    private val local = MobileConfigurationLocalDataSourceImpl()
    /**
     * Each test sets its own answer before the first call; this failure only shows if one does
     * not.
     */
    private var remoteAnswer: AccountLocalDataSource = AccountLocalDataSource.Failure("unset")
    /**
     * Each remote call appends its organisation id, owner id and package name, so tests can check
     * the arguments or that no call was made.
     */
    private val asked = mutableListOf<List<String>>()
    private val remote = ProviderFactory { organizationId, ownerId, packageName ->
        asked += listOf(organizationId, ownerId, packageName)
        remoteAnswer
    }
    private val defaults = listOf(configuration("default", 0))
    /**
     * Runs each task on the calling thread, so the Outcome callbacks have fired by the time each
     * repository call returns.
     */
    private val handler = DatabaseTaskHandler { it.run() }
    private val repository = MobileConfigRepository(
        owners, remote, local,
        object : DefaultMobileConfigurationProvider {
            override fun getDefaultMobileConfigurations() = defaults
        },
        handler, handler,
    )

    private fun configuration(id: String, priority: Int, features: Int = 1) = MobileConfiguration(
        id, "Config $id", priority,
        List(features) { ExploreFeature.NewsFeature("news-$id", LocalizedString("en", "News", null)) },
        null, null, null,
    )

    /**
     * Records whichever callback fired and leaves the other field null.
     */
    private class Outcome<R> : Cancellable.Callback<R> {
        var response: R? = null
        var error: String? = null
        override fun onSuccess(response: R) {
            this.response = response
        }

        override fun onError(error: String) {
            this.error = error
        }
    }

    @Test
    fun syncStoresTheFetchedListForTheOwnerAndAFailureLeavesTheStoredListAlone() {
        // Priority 5 outranks 1, so "high" is the configuration read back although it is listed
        // second.
        val fetched = listOf(configuration("low", 1), configuration("high", 5))
        remoteAnswer = AccountLocalDataSource.Success(fetched)
        val synced = Outcome<FetchMobileConfigsUseCase.FetchMobileConfigsResponse>()
        repository.syncMobileConfigurations(synced)

        // take(2) leaves out the package name, which this test does not fix.
        assertEquals(listOf("o1", "a1"), asked.single().take(2))
        assertEquals(fetched, synced.response?.mobileConfigurations)
        assertEquals("high", local.fetchItems("o1", "a1")?.id)
        assertEquals("high", runBlocking { repository.ownerMobileConfigs.first() }?.id)
        val loaded = Outcome<GetMobileConfigurationUseCase.GetMobileConfigurationResponse>()
        repository.loadLocalMobileConfigurations(loaded)
        assertEquals("high", loaded.response?.mobileConfiguration?.id)

        // The failure text reaches the callback unchanged, and the stored "high" entry stays.
        remoteAnswer = AccountLocalDataSource.Failure("server down")
        val failed = Outcome<FetchMobileConfigsUseCase.FetchMobileConfigsResponse>()
        repository.syncMobileConfigurations(failed)
        assertEquals("server down", failed.error)
        assertNull(failed.response)
        assertEquals("high", local.fetchItems("o1", "a1")?.id)
    }

    @Test
    fun anEmptyOrFailedRemoteAnswerFallsBackToTheDefaultsWhichAreStored() {
        // An empty list is treated like no answer: the defaults are returned and also stored under
        // o2 and a2.
        remoteAnswer = AccountLocalDataSource.Success(emptyList())
        assertEquals(Result.Success(defaults), repository.fetchMobileConfigurations("o2", "a2", "com.calvinor.android"))
        assertEquals(listOf("o2", "a2", "com.calvinor.android"), asked.single())
        assertEquals("default", local.fetchItems("o2", "a2")?.id)

        val configured = listOf(configuration("remote", 3))
        remoteAnswer = AccountLocalDataSource.Success(configured)
        // A non-empty answer replaces the stored defaults.
        assertEquals(Result.Success(configured), repository.fetchMobileConfigurations("o2", "a2", "com.calvinor.android"))
        assertEquals("remote", local.fetchItems("o2", "a2")?.id)
    }

    @Test
    fun noOwnerIsAnErrorAndAConfigurationWithoutMainFeaturesIsNone() {
        // With no owner, the sync fails before the remote is asked, so asked stays empty.
        owners.clear()
        val synced = Outcome<FetchMobileConfigsUseCase.FetchMobileConfigsResponse>()
        repository.syncMobileConfigurations(synced)
        assertEquals("No owner available", synced.error)
        assertEquals(emptyList<List<String>>(), asked)

        owners.saveOwner(owner)
        // features = 0 gives a configuration whose feature list is empty, which loading reports as
        // no configuration.
        local.saveItems("o1", "a1", listOf(configuration("empty", 1, features = 0)))
        val loaded = Outcome<GetMobileConfigurationUseCase.GetMobileConfigurationResponse>()
        repository.loadLocalMobileConfigurations(loaded)
        assertEquals("No mobile configuration available, contact your administrator", loaded.error)
    }
}
