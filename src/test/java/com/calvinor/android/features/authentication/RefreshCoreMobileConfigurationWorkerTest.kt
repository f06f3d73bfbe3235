/*
 * Builds RefreshCoreMobileConfigurationWorker through AppWorkerFactory over in-memory owner
 * sources and a BookmarkFeature fake. The fake records each fetchSections call and returns a
 * ConfigState that the test can set. Each test runs the worker's doWork directly and checks both
 * its Result and the recorded requests, so a missing or extra fetch fails as surely as a wrong
 * result.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.config.BookmarkFeature
import app.config.ConfigState
import app.mobileconfig2.MobileConfiguration
import app.error.RequestContext
import app.error.Session
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.helpers.workerParameters
import app.mc.model.ErrorMessage
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The core mobile-configuration refresh worker (job 67), as the app's worker factory builds it: it
 * fetches the signed-in owner's configuration for the app's package, retries when the fetch fails
 * and fails when nobody is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshCoreMobileConfigurationWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner(),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val dispatchers = UnconfinedDispatchers
    /**
     * Arguments of each fetchSections call, compared whole, so an extra or missing fetch fails the
     * test.
     */
    private val requests = mutableListOf<Triple<RequestContext, Session, String>>()
    /**
     * The ConfigState that every fetch returns; the test swaps it between runs.
     */
    private var answer: ConfigState = ConfigState.SuccessState(emptyList())
    private val configurations = object : BookmarkFeature {
        override fun getMobileConfigurations() = emptyFlow<MobileConfiguration>()
        override suspend fun fetchSections(requestContext: RequestContext, session: Session, packageName: String): ConfigState {
            requests += Triple(requestContext, session, packageName)
            return answer
        }
    }
    /**
     * createWorker looks the worker up by class name in this map, and the OwnerUseCase is built
     * over the same sources, so clearing their token is seen by the worker.
     */
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshCoreMobileConfigurationWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshCoreMobileConfigurationWorker(
                        appContext, parameters, OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()),
                        configurations, sources.owners,
                    )
                }
            }
        )
    )

    /**
     * Builds a new worker for each run and calls doWork directly on this thread, without
     * runBlocking.
     */
    private fun run(): ListenableWorker.Result {
        val parameters = workerParameters(factory)
        val worker = factory.createWorker(context, RefreshCoreMobileConfigurationWorker::class.java.name, parameters)
            as RefreshCoreMobileConfigurationWorker
        return worker.doWork()
    }

    @Test
    fun theSignedInOwnersConfigurationIsFetchedForTheAppAndAFailedFetchRetries() {
        assertEquals(ListenableWorker.Result.success(), run())
        // The request carries the token's organisation o1, the session a1 and the app's package
        // name.
        assertEquals(listOf(Triple(RequestContext("o1"), Session("a1"), "com.calvinor.android")), requests)

        // An EmptyState still succeeds, while the ErrorState below makes the worker retry.
        answer = ConfigState.EmptyState(emptyList())
        assertEquals(ListenableWorker.Result.success(), run())

        answer = ConfigState.ErrorState(emptyList(), ErrorMessage(500, "server down", null))
        assertEquals(ListenableWorker.Result.retry(), run())
    }

    @Test
    fun nobodySignedInFailsWithoutAFetch() {
        // Without a stored token the worker fails before any fetch, so requests stays empty.
        sources.storedToken.value = null
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(emptyList<Any>(), requests)
    }
}
