package com.calvinor.android.features.authentication

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import api.client.StatefulHolder
import app.account2.InMemoryOwnerSources
import app.account2.LoginRemoteDataSource
import app.account2.OwnerUseCase
import app.cookies.CookieSync
import app.helpers.UnconfinedDispatchers
import app.helpers.testAppContainer
import app.helpers.unused
import app.helpers.workerParameters
import app.network.error.OrganizationToken
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The token refresh worker (job 2), as the app's worker factory builds it over the app container's
 * session: a refresh that brings back no new token keeps the stored one and retries; a session that
 * holds no token clears the stored one and fails; nobody signed in fails.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshTokenWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private var sessionToken: OrganizationToken? = null
    // A port that nothing listens on: the back-end stand-in is started and stopped again.
    private val unreachable = BackendServer.start(0).let { it.stop(); "http://localhost:${it.port()}" }
    private val container = testAppContainer(
        object : StatefulHolder {
            override fun getState() = sessionToken
            override fun reset() {
                sessionToken = null
            }

            override fun setState(organizationToken: OrganizationToken) {
                sessionToken = organizationToken
            }
        },
        unreachable,
    )
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshTokenWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshTokenWorker(
                        appContext, parameters, OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
                        notCalled<CookieSync>(), notCalled<LoginRemoteDataSource>(), UnconfinedDispatchers, container,
                    )
                }
            }
        )
    )

    private inline fun <reified T> notCalled(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java),
    ) { _, method, _ -> throw AssertionError("${method.name} is not part of the refresh") } as T

    private fun run(): ListenableWorker.Result {
        val worker = factory.createWorker(context, RefreshTokenWorker::class.java.name, workerParameters(factory))
        return runBlocking { (worker as RefreshTokenWorker).doWork() }
    }

    @Test
    fun aRefreshThatBringsNoNewTokenKeepsTheStoredOneAndRetries() {
        // The back end cannot be reached, so the session keeps its token and gives it back.
        sessionToken = OrganizationToken(unreachable, null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")

        assertEquals(ListenableWorker.Result.retry(), run())
        assertEquals(InMemoryOwnerSources.sampleToken(), sources.storedToken.value)
    }

    @Test
    fun aSessionWithoutATokenClearsTheStoredOneAndNobodySignedInFails() {
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(null, sources.storedToken.value)

        assertEquals(ListenableWorker.Result.failure(), run())
    }
}
