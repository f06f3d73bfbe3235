/*
 * Runs RefreshInstanceWorker through AppWorkerFactory and checks both the Result that doWork
 * returns and what the local store holds afterwards. The factory's map builds the worker from four
 * pieces: an OwnerUseCase over in-memory owner sources, a local ContentField backed by the stored
 * flow, and a remote CoreDataSource that returns whatever answer holds and counts its calls in
 * syncs. Each run() creates a fresh worker from the same factory. Anything that carries over
 * between runs in one test lives only in stored, answer and syncs.
 */
package com.calvinor.android.features.core

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.data.ContentField
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.helpers.workerParameters
import app.instance.domain.CoreDataSource
import app.instance.domain.SyncOutcome
import app.instance2.Instance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The instance refresh worker (job 67), as the app's worker factory builds it: the server's
 * instances replace nothing until a sync succeeds, a failed sync retries, and nobody signed in fails.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshInstanceWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner(),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val dispatchers = UnconfinedDispatchers
    /**
     * Every ContentField read goes through this flow. saveInstances appends to the current value
     * rather than replacing it, so each successful save adds its whole list again.
     */
    private val stored = MutableStateFlow<List<Instance>>(emptyList())
    private val local = object : ContentField {
        override fun observeInstance(instanceId: String) = stored.map { all -> all.firstOrNull { it.id == instanceId } }
        override fun getInstances() = stored.value
        override fun observeInstances() = stored
        override fun saveInstances(instances: List<Instance>) { stored.value = stored.value + instances }
        override fun observeInstancesByIds(instanceIds: List<String>) = stored.map { all -> all.filter { it.id in instanceIds } }
    }
    /**
     * answer starts as a Failure, so a run made before a test sets it sees a failed sync. syncs
     * counts every call, which lets a test prove that the remote was never reached.
     */
    private var answer: SyncOutcome<List<Instance>> = SyncOutcome.Failure("unreachable")
    private var syncs = 0
    private val remote = object : CoreDataSource {
        override fun syncInstances(): SyncOutcome<List<Instance>> {
            syncs++
            return answer
        }
    }
    /**
     * The map is keyed by the worker's class name, the same name run() passes to createWorker. The
     * provider's assisted factory builds the worker from this test's owner use case, local store
     * and remote.
     */
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshInstanceWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshInstanceWorker(appContext, parameters, OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()), local, remote)
                }
            }
        )
    )

    /**
     * doWork is called directly on the test thread, so the assertions see the worker's own Result
     * and not anything scheduled by WorkManager.
     */
    private fun run(): ListenableWorker.Result {
        val parameters = workerParameters(factory)
        val worker = factory.createWorker(context, RefreshInstanceWorker::class.java.name, parameters) as RefreshInstanceWorker
        return worker.doWork()
    }

    @Test
    fun aSyncedListIsStoredAndAFailedSyncRetriesWithoutStoring() {
        // With the default Failure answer the run returns retry, and the store stays empty because
        // nothing is saved when the sync fails.
        assertEquals(ListenableWorker.Result.retry(), run())
        assertEquals(emptyList<Instance>(), stored.value)

        val instances = listOf(Instance("i1", "Paris", "paris"), Instance("i2", "Oslo", "oslo"))
        // The second run in the same test uses the same stored flow. Because the failed run saved
        // nothing, appending the two instances leaves exactly that list.
        answer = SyncOutcome.Success(instances)
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(instances, stored.value)
    }

    @Test
    fun nobodySignedInFailsWithoutASync() {
        // Clearing the stored token leaves nobody signed in. The run returns failure and syncs
        // stays 0, which shows the owner check happens before any sync.
        sources.storedToken.value = null
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(0, syncs)
    }
}
