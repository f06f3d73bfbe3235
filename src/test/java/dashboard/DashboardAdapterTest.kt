/*
 * Tests DashboardAdapter over a PagedList loaded from a fixed positional source, with linkedin as
 * the only network setting available. The contents are c1, shared to linkedin, and c2, shared to
 * twitter. bind creates a view holder of the type at a position, binds it and gives its view a
 * parent. The listener appends a string for each callback to clicked, so a test checks both which
 * callbacks fired and their order. JUnit creates a new instance for each test, so clicked and the
 * adapter start fresh.
 */
package dashboard

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customer.SocialNetworkSetting
import app.di3.ViewIds
import app.feed2.ParseResult
import app.helpers.EnglishLanguages
import app.share.Action
import app.share.Program
import app.share.ResolvedSocialNetwork
import app.share.ShareStats
import app.share.ShareableContent
import app.share.SocialDashboardItem
import app.time.Timestamp
import app.util3.LocalizedString
import coil.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

/**
 * Job 55, the social advocacy dashboard's list: the welcome banner sits above the shareable
 * contents and shifts them by one row, a load-more error adds a footer row, each row shows its
 * program and opens the share sheet only when one of its networks is active for the organisation.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardAdapterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task on the calling thread, so paging loads and notifies within build().
     */
    private val direct = Executor { it.run() }

    private fun text(value: String) = LocalizedString("en", value, null)

    /**
     * Builds a shareable link whose only resolved network is the given name. Its program title is
     * "Careers"; every other field is fixed.
     */
    private fun link(id: String, network: String) = SocialDashboardItem(
        shareableContent = ShareableContent.Link(
            id = id, createdAt = Timestamp.of(0), canShare = true, isActive = true, socialNetworks = null,
            program = Program("p1", text("Careers")), suggestedComment = text("We are hiring"),
            resolvedSocialNetworks = listOf(ResolvedSocialNetwork(network, true, null)),
            title = text("Open positions"), topics = emptyList(), url = null,
            shareableUrl = text("https://example.org/jobs"), contentInternalId = null, description = null, imageUrl = null,
        ),
        firstSharers = emptyList(),
        shareStats = ShareStats(0),
        sharedSocialNetwork = Action(),
    )

    /**
     * loadInitial returns all items at position 0 with a total of items.size. loadRange returns
     * nothing, and the page size of 10 is more than the two items, so no further page adds rows.
     */
    private fun pages(items: List<SocialDashboardItem>): PagedList<SocialDashboardItem> {
        val source = object : PositionalDataSource<SocialDashboardItem>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<SocialDashboardItem>) =
                callback.onResult(items, 0, items.size)

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<SocialDashboardItem>) =
                callback.onResult(emptyList())
        }
        // PagedList.Builder is deprecated; the warning is silenced only here.
        @Suppress("DEPRECATION")
        return PagedList.Builder(source, 10).setNotifyExecutor(direct).setFetchExecutor(direct).build()
    }

    private val clicked = mutableListOf<String>()

    /**
     * Only linkedin is listed, and with true, as the organisation's available network.
     */
    private val adapter = DashboardAdapter(
        languageProvider = EnglishLanguages,
        imageLoader = ImageLoader.Builder(context).build(),
        socialNetworksAvailable = listOf(SocialNetworkSetting("linkedin", true, null)),
    ).apply {
        setListener(object : DashboardAdapter.Listener {
            // Records "share:" plus the content id. The long-click callback records "open:" plus
            // the id.
            override fun onDashboardItemClick(view: View, enabledDashboardItem: SocialDashboardItem) {
                clicked += "share:" + enabledDashboardItem.shareableContent.id
            }
            override fun onDashboardItemLongClick(view: View, enabledDashboardItem: SocialDashboardItem) {
                clicked += "open:" + enabledDashboardItem.shareableContent.id
            }
            override fun onImageClick(view: View, dashboardItem: SocialDashboardItem, imageUrl: String) = Unit
            override fun onWelcomeBannerDismiss(view: View) = Unit
            override fun onWelcomeBannerClick(view: View) {
                clicked += "banner"
            }
        })
    }

    /**
     * Each call makes a new RecyclerView with a LinearLayoutManager as parent. It takes the view
     * type from getItemViewType, so a position gets the holder its row needs.
     */
    private fun bind(position: Int): RecyclerView.ViewHolder {
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        return adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also {
            adapter.onBindViewHolder(it, position)
            // Adds the bound view to a FrameLayout so it has a parent when clicked.
            FrameLayout(context).addView(it.itemView)
        }
    }

    @Test
    fun theBannerAndTheFooterFrameTheContents() {
        adapter.submitList(pages(listOf(link("c1", "linkedin"), link("c2", "twitter"))))
        // With no banner and no footer, the count is just the two contents.
        assertEquals(2, adapter.itemCount)

        adapter.hasWelcomeBanner = true
        adapter.setLoadState(ParseResult.Error("offline"))
        // The banner adds one leading row and the Error load state one trailing row: 2 + 1 + 1 =
        // 4.
        assertEquals(4, adapter.itemCount)
        assertEquals(ViewIds.dashboard_welcome_banner, adapter.getItemViewType(0))
        // The banner shifts the contents by one, so position 2 holds c2 and position 3 is the
        // footer.
        assertEquals(ViewIds.dashboard_item, adapter.getItemViewType(2))
        assertEquals(ViewIds.dashboard_load_state, adapter.getItemViewType(3))

        bind(0).itemView.requireViewById<View>(ViewIds.dashboard_welcome_banner_image).performClick()
        // Position 1 is the first content, c1, once the banner takes position 0, hence "share:c1".
        bind(1).itemView.requireViewById<Button>(ViewIds.dashboard_item_action_button).performClick()
        assertEquals(listOf("banner", "share:c1"), clicked)
    }

    @Test
    fun aRowSharesOnlyToANetworkTheOrganisationHasActive() {
        adapter.submitList(pages(listOf(link("c1", "linkedin"), link("c2", "twitter"))))

        // No banner is set in this test, so position 0 is c1.
        val shareable = bind(0).itemView
        assertEquals("Careers", shareable.requireViewById<TextView>(ViewIds.dashboard_item_title).text.toString())
        val share = shareable.requireViewById<Button>(ViewIds.dashboard_item_action_button)
        // Enabled because c1's network, linkedin, is in socialNetworksAvailable.
        assertTrue(share.isEnabled)
        share.performClick()
        // A plain click on the row records "open:c1", after the action button's "share:c1".
        shareable.performClick()
        assertEquals(listOf("share:c1", "open:c1"), clicked)

        // c2's only network, twitter, is not in the available list, so its button is disabled.
        assertFalse(bind(1).itemView.requireViewById<Button>(ViewIds.dashboard_item_action_button).isEnabled)
    }
}
