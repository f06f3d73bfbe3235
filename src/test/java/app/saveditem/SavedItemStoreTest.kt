package app.saveditem

import app.database4.DatabaseFactory
import app.helpers.UnconfinedDispatchers
import app.helpers.savedCommunity
import app.resource.SubjectType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The device side of the saved items (the SavedItemLocalDataSource that saveditem.SavedItemRepository keeps its
 * pages in) over the app's database: an owner's kept items are read back whole, per organization and owner, and a
 * removed one is gone.
 */
@RunWith(RobolectricTestRunner::class)
class SavedItemStoreTest {
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication()))
    private val store = SavedItemRepository(UnconfinedDispatchers, database)

    @Test
    fun keptItemsAreReadBackPerOwnerAndARemovedOneIsGone() = runBlocking {
        val items = listOf(savedCommunity("c1"), savedCommunity("c2"))
        store.saveItems("o1", "a1", items)
        store.addItemIds("o1", "a1", items.map { it.resourceItemId })

        assertEquals(items.toSet(), store.observeItems("o1", "a1").first().toSet())
        assertEquals(emptyList<Any>(), store.observeItems("o1", "a2").first())
        assertEquals(items[1], store.observeItem("o1", "a1", "c2", SubjectType.COMMUNITY).first())

        store.removeItems("o1", "a1", listOf("s-c1"))
        assertEquals(listOf(items[1]), store.observeItems("o1", "a1").first())
    }
}
