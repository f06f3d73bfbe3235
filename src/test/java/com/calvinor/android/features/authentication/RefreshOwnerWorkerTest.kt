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
import app.auth.AdminPermissions
import app.auth.OrganizationToken
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.helpers.workerParameters
import app.model.owner.OwnerContext
import app.owner.OwnerRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import workers.AppWorkerFactory
import javax.inject.Provider

/**
 * The owner refresh worker (job 67), as the app's worker factory builds it: the stored owner is
 * replaced by the back end's account, organisation and admin permissions once all three are read,
 * and the owner context is seeded when the owner repository has none; a failed step retries and
 * keeps the stored owner; nobody signed in fails.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshOwnerWorkerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val signedIn = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(
        signedIn,
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val renamed = signedIn.currentAccount.copy(fullName = "Ada King")
    private var organizationAnswer: SocialInfoItem = SocialInfoItem.SocialStats(signedIn.organizationInfo)
    private val asked = mutableListOf<String>()
    private val remote = object : OwnerRemoteDataSource {
        override fun getAccount(accountId: String): AccountResult {
            asked += "account $accountId"
            return AccountResult.Found(renamed)
        }

        override fun fetchSocialStats(organizationId: String): SocialInfoItem {
            asked += "organization $organizationId"
            return organizationAnswer
        }

        override suspend fun fetchSyncStatus(organizationId: String): OwnerSyncResult {
            asked += "permissions $organizationId"
            return OwnerSyncResult.Synced(AdminPermissions(false, true))
        }
    }
    private val contexts = mutableListOf<OwnerContext>()
    private val ownerRepository = object : OwnerRepository {
        override suspend fun refresh() = OwnerRepository.RefreshResult.MissingLocalOwner
        override suspend fun saveOwner(ownerContext: OwnerContext) {
            contexts += ownerContext
        }
    }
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
        assertEquals(ListenableWorker.Result.success(), run())

        assertEquals(listOf("account a1", "organization o1", "permissions o1"), asked)
        val stored = sources.storedOwner.value!!
        assertEquals("Ada King", stored.currentAccount.fullName)
        assertEquals(true, stored.isAdmin)
        assertEquals(1, contexts.size)
        assertEquals("Ada King", contexts.single().account.fullName)
        assertEquals(true, contexts.single().adminPermissions.siteAdmin)
    }

    @Test
    fun aFailedStepRetriesAndKeepsTheStoredOwnerAndNobodySignedInFails() {
        organizationAnswer = SocialInfoItem.Error("unreachable")
        assertEquals(ListenableWorker.Result.retry(), run())
        assertEquals(signedIn, sources.storedOwner.value)
        assertEquals(emptyList<OwnerContext>(), contexts)

        sources.storedToken.value = null
        asked.clear()
        assertEquals(ListenableWorker.Result.failure(), run())
        assertEquals(emptyList<String>(), asked)
    }
}
