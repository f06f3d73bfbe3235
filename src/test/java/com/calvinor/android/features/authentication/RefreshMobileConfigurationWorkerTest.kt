/*
 * Wires RefreshMobileConfigurationWorker to a real MobileConfigRepository whose remote and local
 * sides are in-memory fakes. The remote answer is an AccountLocalDataSource that the test can set,
 * and the local side writes into the saved map. Database tasks run inline, so whatever the
 * repository saved is in the map by the time doWork returns. The run attempt count is passed into
 * the worker parameters so that the retry limit can be tested.
 */
package com.calvinor.android.features.authentication

import app.account2.InMemoryOwnerSources
import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.helpers.workerParameters
import org.robolectric.RuntimeEnvironment
import androidx.work.ListenableWorker
import app.account2.DefaultMobileConfigurationProvider
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.auth.Owner
import app.customer.MobileConfiguration
import app.feature3.AccountLocalDataSource
import app.feature3.MobileConfigRepository
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.DatabaseTaskHandler
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The mobile-configuration refresh worker, as the app's worker factory builds it: it syncs the
 * signed-in owner's configurations, retries a failed sync, and fails when nobody is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshMobileConfigurationWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(owner, OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"))
    private val owners = sources.owners
    private val storedToken = sources.storedToken
    private val tokens = sources.tokens
    private val dispatchers = UnconfinedDispatchers
    /**
     * Saved configuration lists, keyed by the two strings the repository passes; a successful sync
     * is expected under o1 and a1.
     */
    private val saved = mutableMapOf<Pair<String, String>, List<MobileConfiguration>>()
    private val local = object : RemoteDataSource {
        override fun observeItems(appId: String, libraryId: String) = flowOf(fetchItems(appId, libraryId))
        // Returns only the first configuration of a key, or null when the key was never saved;
        // both observe methods wrap this lookup.
        override fun fetchItems(appId: String, lang: String) = saved[appId to lang]?.firstOrNull()
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) {
            saved[appId to lang] = items
        }

        override fun clear() = saved.clear()
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> =
            MutableLiveData(fetchItems(appId, lang))
    }
    private val fetched = listOf(MobileConfiguration("c1", "Config c1", 1, emptyList(), null, null, null))
    private var remoteAnswer: AccountLocalDataSource = AccountLocalDataSource.Success(fetched)
    /**
     * Every remote call returns the current remoteAnswer, whatever its three arguments.
     */
    private val remote = ProviderFactory { _, _, _ -> remoteAnswer }
    /**
     * Runs each task at once on the calling thread; this one handler fills both of the
     * repository's handler slots.
     */
    private val handler = DatabaseTaskHandler { it.run() }
    private val repository = MobileConfigRepository(
        owners, remote, local,
        object : DefaultMobileConfigurationProvider {
            override fun getDefaultMobileConfigurations() = emptyList<MobileConfiguration>()
        },
        handler, handler,
    )
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshMobileConfigurationWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshMobileConfigurationWorker(appContext, parameters, OwnerUseCase(dispatchers, owners, tokens, unused(), unused()), repository)
                }
            }
        )
    )

    /**
     * The attempt count goes into the worker parameters, and the retry-limit test depends on it;
     * runBlocking is needed because doWork suspends here.
     */
    private fun run(runAttemptCount: Int): ListenableWorker.Result {
        val parameters = workerParameters(factory, runAttemptCount)
        val worker = factory.createWorker(context, RefreshMobileConfigurationWorker::class.java.name, parameters)
            as RefreshMobileConfigurationWorker
        return runBlocking { worker.doWork() }
    }

    @Test
    fun theSignedInOwnersConfigurationsAreSyncedAndStored() {
        assertEquals(ListenableWorker.Result.success(), run(runAttemptCount = 0))
        // The remote list is stored whole under o1 and a1.
        assertEquals(fetched, saved["o1" to "a1"])
    }

    @Test
    fun aFailedSyncRetriesFiveTimesAndNobodySignedInFails() {
        remoteAnswer = AccountLocalDataSource.Failure("server down")
        // With a failing remote, attempt count 4 (the fifth run) still retries, while count 5
        // fails.
        assertEquals(ListenableWorker.Result.retry(), run(runAttemptCount = 4))
        assertEquals(ListenableWorker.Result.failure(), run(runAttemptCount = 5))

        // With no stored token the worker fails even though the remote would now succeed, and
        // nothing is saved.
        storedToken.value = null
        remoteAnswer = AccountLocalDataSource.Success(fetched)
        assertEquals(ListenableWorker.Result.failure(), run(runAttemptCount = 0))
        assertEquals(emptyMap<Pair<String, String>, List<MobileConfiguration>>(), saved)
    }
}
