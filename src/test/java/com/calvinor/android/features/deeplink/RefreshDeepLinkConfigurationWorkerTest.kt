/*
 * Runs RefreshDeepLinkConfigurationWorker through AppWorkerFactory against a local BackendServer
 * and checks what the deep link repository then reports. The same OrganizationToken, holding the
 * server's baseUrl, goes into both the in-memory owner sources and the HostApiClient's token
 * store. As a result, the owner seen by OwnerUseCase and the requests sent through host.client
 * both point at organisation o1 on that server. The worker and currentDeepLinks share one
 * AppConfigRepository. Whatever the worker stores in the configurations preferences is therefore
 * what getDeepLinks later emits. The server is stopped after each test.
 */
package com.calvinor.android.features.deeplink

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.deeplink.AppConfigRepository
import app.deeplink.OrganizationConfigPreferences
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.helpers.workerParameters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import linkconfig.DeepLinkConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The deep link configuration refresh (job 67), as the app's worker factory builds it over the deep
 * link use case (AppConfigRepository) and the back-end stand-in: the signed-in owner's organisation's
 * configuration is fetched and kept, and the More menu's deep links then hold it; a failed fetch
 * ends the work without a retry and keeps nothing; with nobody signed in nothing is refreshed.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshDeepLinkConfigurationWorkerTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * The server's baseUrl is the token's first value, so requests the client makes for this
     * organisation reach the local server.
     */
    private val token = OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), token)
    /**
     * The host client's token store receives the same token as the owner sources. Without it,
     * host.client would not address the server or organisation o1.
     */
    private val host = HostApiClient(context).apply { tokens.setOrganizationToken(token) }
    private val ownerUseCase = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused())

    /** The organisations' kept configurations, in the preferences the component keeps them in. */
    private val configurations =
        OrganizationConfigPreferences(context.getSharedPreferences("deep_link_configurations", Context.MODE_PRIVATE))
    /**
     * A single repository is shared by the worker's factory and by currentDeepLinks(). The
     * assertions read exactly the configuration the worker stored in the deep_link_configurations
     * preferences.
     */
    private val deepLinks = AppConfigRepository(
        context, host.client, UnconfinedDispatchers, RecordingLogManager(), ownerUseCase, configurations,
    )
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshDeepLinkConfigurationWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                // Every worker gets the test's ownerUseCase and deepLinks instances, not copies,
                // so their state is the test's state.
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshDeepLinkConfigurationWorker(appContext, parameters, ownerUseCase, deepLinks)
                }
            }
        )
    )

    @After
    fun stopBackend() = backend.stop()

    private fun run(): ListenableWorker.Result {
        val parameters = workerParameters(factory)
        val worker = factory.createWorker(context, RefreshDeepLinkConfigurationWorker::class.java.name, parameters)
            as RefreshDeepLinkConfigurationWorker
        // doWork suspends here, so the call is wrapped in runBlocking and the test gets the
        // finished Result.
        return runBlocking { worker.doWork() }
    }

    /**
     * first() returns the repository's current emission: null until a configuration is kept, then
     * the kept DeepLinkConfiguration.
     */
    private fun currentDeepLinks() = runBlocking { deepLinks.getDeepLinks().first() }

    @Test
    fun theOwnersConfigurationIsFetchedAndKeptAndAFailureIsNotRetried() {
        // No body is registered for the mobile-apps path yet, so the fetch fails. The result is
        // failure, not retry, and no configuration is kept.
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(null, currentDeepLinks())

        // The body holds one ANDROID item. Every value in the expected DeepLinkConfiguration below
        // comes from this item's packageName and deepLink fields, except "o1", which is the
        // token's organisation id.
        backend.put(
            "/v2/organizations/o1/mobile-apps",
            """{"items":[{"packageName":"com.calvinor.android","platform":"ANDROID","isAutoUpdateEnabled":true,
                "deepLink":{"domain":"https://links.example.com","androidFallbackUrl":"https://store.example.com/app",
                "iosBundleId":"com.calvinor.ios","iosFallbackUrl":"https://store.example.com/ios",
                "socialTitle":"Org One","socialImage":"https://cdn.example.com/logo.png"}}]}""",
        )
        // The repeat run in the same test uses the same preferences, so the first run's failure
        // has to leave nothing behind for the null check above to hold.
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(
            DeepLinkConfiguration(
                "o1", "https://links.example.com", "com.calvinor.android", "https://store.example.com/app",
                "com.calvinor.ios", "https://store.example.com/ios", "Org One", "https://cdn.example.com/logo.png",
            ),
            currentDeepLinks(),
        )
    }

    @Test
    fun nobodySignedInFailsWithoutARefresh() {
        // A valid body is registered first. The failure that follows can then come only from the
        // missing owner, not from a failed fetch.
        backend.put(
            "/v2/organizations/o1/mobile-apps",
            """{"items":[{"packageName":"com.calvinor.android","platform":"ANDROID","isAutoUpdateEnabled":true,
                "deepLink":{"domain":"https://links.example.com","androidFallbackUrl":"https://store.example.com/app",
                "socialTitle":"Org One","socialImage":"https://cdn.example.com/logo.png"}}]}""",
        )
        // Without a stored token there is no signed-in owner, so the worker fails before it
        // refreshes anything.
        sources.storedToken.value = null
        assertEquals(ListenableWorker.Result.failure(), run())
        // This reads the preferences directly for o1, rather than going through the repository, to
        // show nothing was written.
        assertEquals(null, runBlocking { configurations.observeConfiguration("o1").first() })
    }
}
