/*
 * Checks that a space's navigation tree comes back unchanged from the SQLDelight database. A space
 * row is inserted first, and its tree is then upserted on its own, keyed by the space identifier.
 * Selecting the space by that identifier must return a tree equal to the one written. All three
 * query classes share one driver. SpaceQueries reads with both adapters that the writers used.
 */
package app.communities

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceMembershipRequestStatus
import app.garrivio.DbSpaceSubscriptions
import app.space.DbSpaceNavigationQueries
import app.space.SpaceQueries
import app.space.SpaceQueries2
import app.storage.model.DbOptionalLocalizedString
import com.calvinor.android.database.model.DbLocalizedString2
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.calvinor.android.features.navigation.data.model.DbNavigationNodeType
import com.calvinor.android.features.navigation.data.model.DbNavigationPageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.common.DbRenderingType
import storage.common.PageSite
import storage.common.SpaceVisibility

@RunWith(RobolectricTestRunner::class)
class SpaceNavigationStoreTest {

    @Test
    fun aSpaceNavigationTreeIsStoredAndReadBackWithItsSpace() {
        // A null name gives AndroidSqliteDriver an in-memory database, so each run starts from an
        // empty schema.
        val driver = AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)
        val spaceAdapter = CommunityEntryAdapterFactory.create()
        val navigationAdapter = CommunityCoreAdapterFactory.create()
        val title = DbOptionalLocalizedString("en", "Garden", null)
        // The space s1 must exist first, because the navigation is attached to it by that same
        // identifier.
        SpaceQueries2(driver, spaceAdapter).insertSpace(
            null, "s1", title, PageSite("site1"), title, null, null, null, null,
            DbSpaceMembership(DbSpaceMembershipRequestStatus.NONE), true, false, true,
            DbSpaceSubscriptions(isNotified = false, isSubscribed = true), SpaceVisibility.OPEN, DbRenderingType.SPACE,
        )
        // The page carries a translation map, so the round trip covers nested localized text and
        // not only the default language.
        val page = DbNavigationNode(
            "p1", DbLocalizedString2("en", "Plants", linkedMapOf("fr" to "Plantes")), DbNavigationNodeType.PAGE,
            null, "page-7", DbNavigationPageType.ARTICLE, null,
        )
        // There are two top-level nodes in a fixed order: a root that nests the page, and a link
        // with no children. The list comparison below fails if the order or the nesting changes.
        val tree = listOf(
            DbNavigationNode("root", null, DbNavigationNodeType.ROOT, listOf(page), null, null, null),
            DbNavigationNode("l1", null, DbNavigationNodeType.LINK, emptyList(), null, null, "https://example.org/x"),
        )

        DbSpaceNavigationQueries(driver, navigationAdapter).upsertNavigation("s1", tree)

        // executeAsOne needs exactly one row for s1. A missing space throws instead of returning.
        val space = SpaceQueries(driver, spaceAdapter, navigationAdapter).selectBySpaceIdentifier("s1", null).executeAsOne()
        // Compares the whole list with equals, so ids, types, children, page ids, link targets and
        // translations must all match.
        assertEquals(tree, space.navigation)
    }
}
