/*
 * Checks that FeedHeadAdapter, given two communities, draws their titles in order in the row's
 * community_list RecyclerView and passes a tap on a community row or on the more button to its
 * Listener. The row comes from onCreateViewHolder and is attached to a set-up activity so the
 * inner list can lay out. Each callback appends a string to taps, so one assertion checks both the
 * callbacks and their order.
 */
package community.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.Community
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import coil.ImageLoader
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The communities feed's header (job 17), as FeedFragment builds it: the strip of the communities
 * that the feed's posts come from, and its "more" button.
 */
@RunWith(RobolectricTestRunner::class)
class FeedHeadAdapterTest {

    @Test
    fun theHeaderShowsTheFeedsCommunitiesAndReportsACommunityTapAndMore() {
        // setup() drives the activity through creation to resumed, so a content view set on it can
        // be measured and laid out.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taps = mutableListOf<String>()
        val head = FeedHeadAdapter(activity, EnglishLanguages, ImageLoader.Builder(activity).build())
        head.callbacks = object : FeedHeadAdapter.Listener {
            override fun onLoadMore() { taps += "more" }
            override fun onCommunityClicked(community: Community) { taps += "open ${community.id}" }
        }
        // The communities are given before the row is created, so the strip already has them when
        // it is first laid out.
        head.setCommunities(listOf(community("c1", "Cyclists"), community("c2", "Runners")))

        val parent = FrameLayout(activity)
        val row = head.onCreateViewHolder(parent, 0).itemView
        parent.addView(row)
        activity.setContentView(parent)
        val strip = row.requireViewById<RecyclerView>(R.id.community_list)
        // A RecyclerView creates child views only during measure and layout; an exact 1080 width
        // and at most 600 height let it create the rows the next lines read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        strip.layout(0, 0, 1080, 600)

        assertEquals(2, strip.childCount)
        val names = (0 until strip.childCount).map { strip.getChildAt(it).requireViewById<TextView>(R.id.community_name).text.toString() }
        assertEquals(listOf("Cyclists", "Runners"), names)

        // Child 1 is the second community, c2, so the first recorded tap is "open c2", followed by
        // "more".
        strip.getChildAt(1).performClick()
        row.requireViewById<View>(R.id.more_button).performClick()
        assertEquals(listOf("open c2", "more"), taps)
    }

    /**
     * The title map has only an "en" entry, and the test expects that text to be shown under
     * EnglishLanguages.
     */
    private fun community(id: String, title: String) = Community(
        id = id,
        instanceId = "site1",
        isFollowing = true,
        title = LocalizedString(mapOf("en" to title)),
    )
}
