package video

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import app.helpers.await
import app.helpers.composeNodes
import app.helpers.put
import app.helpers.onTab
import app.helpers.signInByEmail
import app.video.details.VideoDetailsViewModel
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.video.screen.details.ExoPlayerImageButton
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 59 from the start: signed in by e-mail, the home's personal feed tab draws a video stored for it as a card,
 * whose tap opens the video details screen (full screen, as the feed opens it); the screen loads the video from the
 * back end and hands it to the player once the screen is resumed, whose view shows the app's controller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class VideoDetailsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private val backend = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication
    private val opened = mutableListOf<Activity>()

    @After
    fun stop() {
        opened.forEach { it.finish() }
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    @Test
    fun aVideosCardInThePersonalFeedOpensItsScreenWhichQueuesItInThePlayer() {
        val manifest = backend.baseUrl() + "/v1.mp4"
        backend.put("/v2/organizations/o1/videos/v1/embed",
            """{"id":"v1","siteId":"s1","title":{"lang":"en","value":"Welcome"},"thumbnails":[],"createdAt":"2026-01-01T00:00:00Z",""" +
                """"updatedAt":"2026-01-01T00:00:00Z","views":3,"status":"published","duration":75,""" +
                """"asset":{"id":"a1","status":"ready"},"manifestDynamicUrl":"$manifest"}""")
        backend.put("/v2/organizations/o1/widgets/stream/blocks/items/1", """{"type":"BlockStreamItem","play_video":{"playVideoId":"v1",
            "title":"Welcome","author":{"id":"u1","fullName":"Ann Lee"},"site":{"id":"s1","name":"Main","slug":"main"},"createdAt":"2026-01-01T00:00:00Z","duration":75}}""")
        fun tab(type: String, name: String) = """{"id":"$name","displayName":{"lang":"en","value":"$name"},"type":"$type"}"""
        val home = app.signInByEmail(backend) {
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
                "mainFeatures":[${tab("NEWS", "News")},${tab("PERSONAL_FEED", "For you")}]}]}""")
        }.get().also { opened += it }.onTab("For you")

        // The video's card, tapped, opens the video's screen; its window laid out at a phone's size, so that the player's view is composed.
        val card = await(15_000, { home.composeNodes().lastOrNull { node -> "Welcome" in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }) { it != null }!!
        generateSequence(card) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val intent = await({ shadowOf(app).nextStartedActivity }) { it != null }
        val screen = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().also { opened += it.get() }
        val viewModel = ViewModelProvider(screen.get())[VideoDetailsViewModel::class.java]
        fun controls() = screen.get().window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            fun View.all(): List<View> = listOf(this) + (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }.orEmpty()
            all().filterIsInstance<PlayerView>().firstOrNull()?.let { it.player to it.findViewById<View>(androidx.media3.ui.R.id.exo_next) }
        }
        await(15_000, { viewModel.player.mediaItemCount }) { it > 0 }
        assertEquals(manifest, viewModel.player.currentMediaItem?.localConfiguration?.uri.toString())
        // The player's view plays it, and its controller's Next is the screen's own button.
        val (player, next) = await(15_000, { controls() }) { it?.first != null }!!
        assertEquals(viewModel.player, player)
        assertTrue(next is ExoPlayerImageButton)
    }
}
