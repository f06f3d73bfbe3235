/*
 * Tests SavedItemRepository against hand-written local and remote sources that log every call as a
 * string. The tests can then assert the exact order and arguments of what was asked of the server
 * and what was written on the device. The remote's save and delete answers come from saveAnswer
 * and deleteAnswer, which a test changes between calls. fetchItems answers differently depending
 * on whether a query was given. The logged strings show the sample owner's organization o1 and
 * account a1 being passed to both sources.
 */
package saveditem

import app.account2.InMemoryOwnerSources
import app.helpers.UnconfinedDispatchers
import app.helpers.savedCommunity
import app.resource.ResourceItem
import app.resource.SubjectType
import app.util3.ErrorMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sync.result.FetchResult
import sync.result.LoadState

/**
 * The saved items' repository (P16): saves, deletes and pages of the owner's saved items are asked
 * of the remote source for the signed-in owner's organization and account, and what it answers is
 * kept on the device. The two sources are the test's own; the rules are the repository's.
 */
@RunWith(RobolectricTestRunner::class)
class SavedItemRepositoryTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())

    /** The device's store: what was saved and which ids were kept or removed, per organization/account. */
    private val stored = mutableListOf<String>()
    private val local = object : SavedItemLocalDataSource {
        override fun addItemIds(organizationId: String, ownerId: String, itemIds: List<String>) {
            stored += "ids $organizationId/$ownerId $itemIds"
        }
        override fun saveItems(organizationId: String, ownerId: String, items: List<ResourceItem>) {
            stored += "items $organizationId/$ownerId ${items.map { it.resourceItemId }}"
        }
        override fun observeItem(organizationId: String, ownerId: String, id: String, resourceType: SubjectType): Flow<ResourceItem?> = flowOf(null)
        override fun removeItems(organizationId: String, ownerId: String, itemIds: List<String>) {
            stored += "removed $organizationId/$ownerId $itemIds"
        }
        // Clearing is not logged, since no test checks it.
        override fun clear() = Unit
        override fun observeItems(organizationId: String, ownerId: String): Flow<List<ResourceItem>> = flowOf(emptyList())
    }

    private val asked = mutableListOf<String>()
    /**
     * Conflict by default, so a plain save takes the path where the server already holds the item.
     */
    private var saveAnswer: SaveItemResult = SaveItemResult.Conflict
    private var deleteAnswer: DeleteItemResult = DeleteItemResult.Success
    private val remote = object : SavedItemRemoteDataSource {
        override suspend fun saveItem(organizationId: String, accountId: String, resourceId: String, resourceType: SubjectType, label: String): SaveItemResult {
            asked += "save $organizationId/$accountId $resourceId"
            return saveAnswer
        }
        override suspend fun deleteItem(organizationId: String, accountId: String, resourceId: String): DeleteItemResult {
            asked += "delete $organizationId/$accountId $resourceId"
            return deleteAnswer
        }
        override suspend fun fetchItems(organizationId: String, accountId: String, resourceTypes: List<SubjectType>, maxResults: Int, query: String?): ItemsResult {
            asked += "fetch $organizationId/$accountId $resourceTypes $maxResults $query"
            // Without a query the page has more to follow and the cursor next; with one, hasMore
            // is false, so its cursor ignored is expected to come back as null.
            return if (query == null) ItemsResult.Success(listOf(savedCommunity("c1"), savedCommunity("c2")), "next", hasMore = true)
            else ItemsResult.Success(listOf(savedCommunity("c3")), "ignored", hasMore = false)
        }
        override suspend fun updateItem(organizationId: String, accountId: String, resourceType: SubjectType, itemId: String): UpdateItemResult {
            asked += "update $organizationId/$accountId $itemId"
            // The item is built from its id; its resourceItemId is logged as s- plus that id, as
            // the stored strings show.
            return UpdateItemResult.Success(savedCommunity(itemId))
        }
    }

    private val repository = SavedItemRepository(UnconfinedDispatchers, sources.owners, local, remote)

    @Test
    fun aPageIsKeptOnTheDeviceAndItsCursorPassedOnOnlyWhileMoreFollow() = runBlocking {
        // loadAll keeps the cursor because hasMore is true, while search gets null despite the
        // remote returning a cursor.
        assertEquals(FetchResult.Success(listOf(savedCommunity("c1"), savedCommunity("c2")), "next"), repository.loadAll())
        assertEquals(FetchResult.Success(listOf(savedCommunity("c3")), null), repository.search("c3"))
        val all = SubjectType.values().toList()
        // Both fetches ask for every SubjectType, 10 at a time; the last field is the query, or
        // null.
        assertEquals(listOf("fetch o1/a1 $all 10 null", "fetch o1/a1 $all 10 c3"), asked)
        // Each page is written as items first and then as ids, in that order.
        assertEquals(listOf("items o1/a1 [s-c1, s-c2]", "ids o1/a1 [s-c1, s-c2]", "items o1/a1 [s-c3]", "ids o1/a1 [s-c3]"), stored)
    }

    @Test
    fun anItemTheServerAlreadyHoldsIsFetchedAndKeptAndARefusalKeepsNothing() = runBlocking {
        assertEquals(LoadState.LoadStateEnd, repository.saveItem("c9", SubjectType.COMMUNITY, "Community c9"))
        // A Conflict on save is followed by an update for the same id, whose returned item is
        // stored, and the save ends in LoadStateEnd.
        assertEquals(listOf("save o1/a1 c9", "update o1/a1 c9"), asked)
        assertEquals(listOf("items o1/a1 [s-c9]", "ids o1/a1 [s-c9]"), stored)

        val refused = ErrorMessage.fromMessage("refused")
        saveAnswer = SaveItemResult.Failure(refused)
        deleteAnswer = DeleteItemResult.Failure(refused)
        assertEquals(LoadState.Error(refused), repository.saveItem("c8", SubjectType.COMMUNITY, "Community c8"))
        assertEquals(LoadState.Error(refused), repository.deleteItem("s-c9"))
        // The failed save and delete write nothing beyond the two entries from the first save.
        assertEquals(2, stored.size)

        deleteAnswer = DeleteItemResult.Success
        assertEquals(LoadState.LoadStateEnd, repository.deleteItem("s-c9"))
        assertEquals("removed o1/a1 [s-c9]", stored.last())
    }

    @Test
    fun withNoSignedInOwnerNothingIsAskedOrKept() = runBlocking {
        sources.owners.clear()
        // With no owner, save and delete answer Loading, loadAll answers FetchEmpty, and neither
        // source is called.
        assertEquals(LoadState.LoadStateLoading, repository.saveItem("c9", SubjectType.COMMUNITY, "Community c9"))
        assertEquals(LoadState.LoadStateLoading, repository.deleteItem("s-c9"))
        assertEquals(FetchResult.FetchEmpty, repository.loadAll())
        assertEquals(emptyList<String>(), asked + stored)
    }
}
