package com.calvinor.android.features.deeplink

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.auth.Owner
import app.helpers.UnconfinedDispatchers
import app.helpers.workerParameters
import deeplink.DeepLinkRefreshResult
import deeplink.DeepLinkUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The deep link configuration refresh (job 67), as the app's worker factory builds it: the signed-in
 * owner's configuration is refreshed and the work ends with the refresh's outcome, never a retry;
 * with nobody signed in nothing is refreshed.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshDeepLinkConfigurationWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner(),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private var answer: DeepLinkRefreshResult = DeepLinkRefreshResult.Failure
    private val refreshedFor = mutableListOf<Owner>()
    private val deepLinks = object : DeepLinkUseCase {
        override fun getDeepLinks() = flowOf<Any?>(null)
        override suspend fun refresh(owner: Owner): DeepLinkRefreshResult {
            refreshedFor += owner
            return answer
        }
    }
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshDeepLinkConfigurationWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshDeepLinkConfigurationWorker(
                        appContext, parameters, OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens), deepLinks,
                    )
                }
            }
        )
    )

    private fun run(): ListenableWorker.Result {
        val parameters = workerParameters(factory)
        val worker = factory.createWorker(context, RefreshDeepLinkConfigurationWorker::class.java.name, parameters)
            as RefreshDeepLinkConfigurationWorker
        return runBlocking { worker.doWork() }
    }

    @Test
    fun theOwnersConfigurationIsRefreshedAndAFailureIsNotRetried() {
        assertEquals(ListenableWorker.Result.failure(), run())
        answer = DeepLinkRefreshResult.Success
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(listOf(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleOwner()), refreshedFor)
    }

    @Test
    fun nobodySignedInFailsWithoutARefresh() {
        sources.storedToken.value = null
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(emptyList<Owner>(), refreshedFor)
    }
}
