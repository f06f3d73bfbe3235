/*
 * Tests AlertRepositoryImpl against in-memory fakes. A MutableStateFlow map plays the alert store,
 * a list records written blocks, and the content fetch records each request and returns the preset
 * answer. Both dispatchers are Unconfined and runBlocking drives each test, so each sync finishes
 * before the next read on the test thread.
 */
package alert.repository

import app.content10.ContentRepository
import app.content10.FetchResult
import app.content12.Content
import app.content12.ObjectReference
import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.SiteParentId
import app.data.AlertLocalDataSource
import app.error.ErrorItem
import app.error.RequestContext
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import app.result6.SyncResult2
import app.sync.BlockLocalDataSource
import app.time.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The homepage alert section's repository: a sync fetches the alerts of a content type from the
 * back end, stores them with their blocks, and the stored pages are listed as tasks.
 */
@RunWith(RobolectricTestRunner::class)
class AlertRepositoryImplTest {
    private val user = SimpleUserInfo(FieldIdDto("u1"), null, "Ada", "Lovelace", "Ada Lovelace", null, null)
    private val site = ContentParent.SiteParent(SiteParentId("s1"), "Intranet", "intranet", null)

    /**
     * Builds an alert page in which only the id and title vary; the author, site and activity are
     * the same for every page.
     */
    private fun page(id: String, title: String?) = ContentItem.Page(
        ContentId.PageId(id), user, "alerts", null, null, null, site,
        Activity2.Comment(Timestamp(1_000), user, null), null, null, null, null, title, false,
    )

    /** The alert pages as the local store keeps them, by content type. */
    private val stored = MutableStateFlow<Map<String, List<ContentItem.Page>>>(emptyMap())
    /**
     * Every block list the repository writes, appended in order.
     */
    private val blocks = mutableListOf<ContentItem>()
    /**
     * Each fetch's request context and source id, in call order.
     */
    private val requests = mutableListOf<Pair<RequestContext, String>>()
    /**
     * The result every fetch returns. Each test sets it before syncing.
     */
    private var answer: FetchResult = FetchResult.Empty

    private val repository = AlertRepositoryImpl(
        object : AlertLocalDataSource {
            // Emits an empty list for a content type with nothing saved, so first() returns at
            // once instead of waiting.
            override fun observePages(contentType: String) = stored.map { it[contentType].orEmpty() }
            override fun clearAll() { stored.value = emptyMap() }
            override fun savePages(contentTypeId: String, pages: List<ContentItem.Page>) {
                // Replaces the pages of one content type and keeps those of the others.
                stored.value = stored.value + (contentTypeId to pages)
            }
            // Runs the block directly, with no rollback.
            override fun transaction(block: () -> Unit) = block()
        },
        object : BlockLocalDataSource {
            override fun writeBlocks(blockList: List<ContentItem>) { blocks += blockList }
        },
        object : ContentRepository {
            override suspend fun fetchContents(requestContext: RequestContext, sourceId: String, filter: String?, refresh: Boolean): FetchResult {
                requests += requestContext to sourceId
                return answer
            }
        },
        Dispatchers.Unconfined, Dispatchers.Unconfined,
    )

    @Test
    fun aSyncStoresTheFetchedAlertsAndListsTheTitledOnesAsTasks() = runBlocking {
        // p2 has no title, so it is written as a block but left out of the tasks.
        val alerts = listOf(page("p1", "Sign the safety form"), page("p2", null))
        answer = FetchResult.Success(alerts)

        assertEquals(SyncResult2.Success, repository.syncAlerts(RequestContext("o1"), "alerts"))

        assertEquals(listOf(RequestContext("o1") to "alerts"), requests)
        assertEquals(alerts, blocks)
        // Only p1 becomes a task, with its id as the reference and its title as the text.
        assertEquals(listOf(Content.Task(ObjectReference("p1"), "Sign the safety form")), repository.alertsFor("alerts").first())
    }

    @Test
    fun aFailedSyncKeepsTheStoredAlertsAndAnEmptyOneClearsThem() = runBlocking {
        answer = FetchResult.Success(listOf(page("p1", "Sign the safety form")))
        repository.syncAlerts(RequestContext("o1"), "alerts")

        answer = FetchResult.Error(503, "Service unavailable", "maintenance")
        // A failed fetch returns its code and texts as an ErrorItem and leaves p1 stored, so one
        // alert is still listed.
        assertEquals(SyncResult2.Error(ErrorItem(503, "Service unavailable", "maintenance")), repository.syncAlerts(RequestContext("o1"), "alerts"))
        assertEquals(1, repository.alertsFor("alerts").first().size)

        // After an Empty answer the result is Empty and the alerts list is empty.
        answer = FetchResult.Empty
        assertEquals(SyncResult2.Empty, repository.syncAlerts(RequestContext("o1"), "alerts"))
        assertEquals(emptyList<Content>(), repository.alertsFor("alerts").first())
    }
}
