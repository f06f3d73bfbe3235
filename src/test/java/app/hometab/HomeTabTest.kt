/*
 * Exercises HomeTabController over an in-memory owner store and real SharedAccountPreferences, and
 * DeepLinkResolver over MobileConfiguration values built in place. The task handler runs each task
 * at once, so the callbacks fire before fetch() returns. The first test saves different owners in
 * turn to show that a stored tab follows the account id. The second test maps link hosts to tab
 * ids or to null.
 */
package app.hometab

import org.robolectric.RuntimeEnvironment
import app.account.SharedAccountPreferences
import app.account2.InMemoryOwnerSources
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.MobileConfiguration
import app.util3.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.Cancellable
import usecase.DatabaseTaskHandler

/** The home screen's selected tab: kept per account in the account's own preferences, or picked by a link. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Builds an owner in which only the account id varies. Switching accounts in the tests
     * therefore means saving a different id, while the organization stays o1.
     */
    private fun owner(accountId: String) = Owner(
        OwnerAccount(
            accountId, null, false, "$accountId@example.org", true, false,
            "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
        ),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
            null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )

    private val owners = InMemoryOwnerSources.ownerStore()
    private val controller = HomeTabController(
        owners,
        SharedAccountPreferences(RuntimeEnvironment.getApplication()),
        DatabaseTaskHandler { it.run() },
    )

    /**
     * Turns the callback API into a value: the first part holds the selected tab on success, and
     * the second holds the error message on failure. The starting "no answer" is returned only if
     * neither callback has run by the time the method returns.
     */
    private fun fetch(): Pair<String?, String?> {
        var answer: Pair<String?, String?> = null to "no answer"
        controller.fetchSelectedTab(object : Cancellable.Callback<GetSelectedTabUseCase.ResponseValue> {
            override fun onSuccess(response: GetSelectedTabUseCase.ResponseValue) {
                answer = response.selectedTab to null
            }

            override fun onError(error: String) {
                answer = null to error
            }
        })
        return answer
    }

    @Test
    fun theSelectedTabIsKeptPerAccountAndNeedsAnOwner() {
        // With no saved owner, the fetch fails with this message instead of answering a null tab.
        assertEquals(null to "No owner available", fetch())

        owners.saveOwner(owner("a1"))
        // A known account with nothing stored answers success with a null tab.
        assertEquals(null to null, fetch())
        controller.setSelectedTab(SetSelectedTabUseCase.RequestValues("Chat"))
        assertEquals("Chat" to null, fetch())

        // Saving another owner switches the account, and a2 does not see the Chat that a1 stored.
        owners.saveOwner(owner("a2"))
        assertNull(fetch().first)
        controller.setSelectedTab(SetSelectedTabUseCase.RequestValues("Explore"))

        // Back on a1, its Chat is still there even though a2 set Explore.
        owners.saveOwner(owner("a1"))
        assertEquals("Chat" to null, fetch())
    }

    @Test
    fun aLinkToTheNewsOrTheSearchableExploreHostPicksThatTabAndOtherHostsNone() {
        val resolver = DeepLinkResolver(RuntimeEnvironment.getApplication())
        val name = LocalizedString("en", "News", null)
        fun configuration(searchEnabled: Boolean) = MobileConfiguration(
            "c1", "Config", 1,
            listOf(ExploreFeature.ChatFeature("chat", name, app.customer.ChatConfiguration("key")), ExploreFeature.NewsFeature("news", name)),
            ExploreModule(name, searchEnabled, false, emptyList()),
            null, null,
        )

        // The tab's id, as the bottom bar names its tabs.
        assertEquals("news".hashCode().toString(), resolver.resolveSelectedTabFromUrl(configuration(false), "workplace://news/contents"))
        // EXPLORE_TAB is chosen only when the configuration's explore module enables search. The
        // same link with search off gives null.
        assertEquals(app.di3.ViewIds.EXPLORE_TAB.toString(), resolver.resolveSelectedTabFromUrl(configuration(true), "workplace://explore"))
        assertNull(resolver.resolveSelectedTabFromUrl(configuration(false), "workplace://explore"))
        // A link to app-mobile/home and a link to an unknown host both choose no tab.
        assertNull(resolver.resolveSelectedTabFromUrl(configuration(true), "workplace://app-mobile/home"))
        assertNull(resolver.resolveSelectedTabFromUrl(configuration(true), "workplace://elsewhere"))
    }
}
