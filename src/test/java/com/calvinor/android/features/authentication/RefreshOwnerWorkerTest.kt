/*
 * Runs RefreshOwnerWorker, built through AppWorkerFactory, against the program's own owner data
 * source, which talks to a local BackendServer through a wrapper that logs each call before
 * delegating. Owner contexts live in a ConfigRepositoryImpl over an in-memory SQLite database.
 * OwnerRepositoryImpl reads through the same logging wrapper, so asked shows the calls of both the
 * worker and the repository. The account and admin answers are served in every test, while the
 * organisation is served only where the full refresh must succeed.
 */
package com.calvinor.android.features.authentication

import account.AccountResult
import account.OwnerRemoteDataSource
import account.OwnerSyncResult
import account.SocialInfoItem
import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.di4.DataSourceModule
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.helpers.workerParameters
import app.message.ProfilePictureUrlBuilder
import app.owner2.OwnerRepositoryImpl
import app.search3.ConfigRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The owner refresh worker (job 67), as the app's worker factory builds it: the stored owner is
 * replaced by the back end's account, organisation and admin permissions once all three are read,
 * and the owner context is seeded when the owner repository (as the graph's notificationService
 * builds it, over the owner table) has none, and refreshed from the organisation once it has one;
 * a failed step retries and keeps the stored owner; nobody signed in fails. The back end is the stand-in,
 * reached through the program's RemoteAccountRepository.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshOwnerWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Kept so the test can check that a failed run leaves the stored owner unchanged.
     */
    private val signedIn = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(
        signedIn,
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val backend = BackendServer.start(0)
    /**
     * Its organisation token points at the backend's base URL, so the program's requests made over
     * host.client reach that server.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
    }

    /** The program's owner source as DataSourceModule builds it, over the back-end stand-in; [asked] notes each call. */
    private val program = DataSourceModule().provideSyncDataSource(
        UnconfinedDispatchers, context, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager(),
    )
    /**
     * Each remote call in order, recorded before the program source answers it.
     */
    private val asked = mutableListOf<String>()
    private val remote = object : OwnerRemoteDataSource {
        override fun getAccount(accountId: String): AccountResult {
            asked += "account $accountId"
            return program.getAccount(accountId)
        }

        override fun fetchSocialStats(organizationId: String): SocialInfoItem {
            asked += "organization $organizationId"
            return program.fetchSocialStats(organizationId)
        }

        override suspend fun fetchSyncStatus(organizationId: String): OwnerSyncResult {
            asked += "permissions $organizationId"
            return program.fetchSyncStatus(organizationId)
        }
    }

    /**
     * The account and the admin permissions are served in every test; the organisation is left out
     * so that the failing test's organisation step fails.
     */
    init {
        serveAccount("Ada King")
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":true}""")
    }

    /**
     * Stops this test instance's server after each test.
     */
    @After
    fun stopBackend() = backend.stop()

    /**
     * Serving this path again replaces the account, which is how the second run changes the full
     * name.
     */
    private fun serveAccount(fullName: String) = backend.put(
        "/v1/user/get",
        """{"id":"a1","email":"ada@example.org","firstName":"Ada","fullName":"$fullName","lastName":"King","lang":"en"}""",
    )

    /**
     * With a null database name the driver opens an in-memory SQLite database, so each test starts
     * with no owner context.
     */
    private val contexts = ConfigRepositoryImpl(
        createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)),
    )
    /**
     * It reads through the logging remote, so its calls show up in asked as well.
     */
    private val ownerRepository = OwnerRepositoryImpl(contexts, remote)
    private val factory = AppWorkerFactory(
        mapOf(
            RefreshOwnerWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                WorkerAssistedFactory { appContext, parameters ->
                    RefreshOwnerWorker(
                        appContext, parameters, OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
                        sources.owners, remote, ownerRepository,
                    )
                }
            }
        )
    )

    private fun run(): ListenableWorker.Result {
        val parameters = workerParameters(factory)
        val worker = factory.createWorker(context, RefreshOwnerWorker::class.java.name, parameters) as RefreshOwnerWorker
        return worker.doWork()
    }

    @Test
    fun theBackEndsOwnerReplacesTheStoredOneAndSeedsTheMissingOwnerContext() {
        backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one"}""")
        assertEquals(ListenableWorker.Result.success(), run())

        // While no context exists, the worker asks for the account, the organisation and the
        // permissions once each, in this order.
        assertEquals(listOf("account a1", "organization o1", "permissions o1"), asked)
        val stored = sources.storedOwner.value!!
        assertEquals("Ada King", stored.currentAccount.fullName)
        assertEquals(true, stored.isAdmin)
        // The seeded context takes its account, site-admin flag and organisation name from those
        // same three answers.
        val seeded = runBlocking { contexts.load() }!!
        assertEquals("Ada King", seeded.account.fullName)
        assertEquals(true, seeded.adminPermissions.siteAdmin)
        assertEquals("Org One", seeded.organization.name)

        serveAccount("Ada Byron")
        asked.clear()
        assertEquals(ListenableWorker.Result.success(), run())
        // Once a context exists, each of the three calls is made twice in this run, and the stored
        // context picks up the new name.
        assertEquals(List(2) { listOf("account a1", "organization o1", "permissions o1") }.flatten(), asked)
        assertEquals("Ada Byron", runBlocking { contexts.load() }!!.account.fullName)
    }

    @Test
    fun aFailedStepRetriesAndKeepsTheStoredOwnerAndNobodySignedInFails() {
        // The back end holds no organisation o1: its step fails.
        assertEquals(ListenableWorker.Result.retry(), run())
        // A failed step leaves both the stored owner and the context store untouched.
        assertEquals(signedIn, sources.storedOwner.value)
        assertNull(runBlocking { contexts.load() })

        // Without a token the worker fails before any remote call.
        sources.storedToken.value = null
        asked.clear()
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(emptyList<String>(), asked)
    }
}
