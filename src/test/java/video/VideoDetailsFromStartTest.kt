package video

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import app.chat.mapper.ScreenEvent
import app.chat.mapper.ScreenState
import app.helpers.await
import app.helpers.keepSession
import app.helpers.put
import app.video.details.VideoDetailsViewModel
import app.video.state.PlaylistOrVideo
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.video.screen.details.ExoPlayerImageButton
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import device.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 59 from the start: signed in through the graph's own owner and organisation token stores, the
 * video details screen that the gallery opens loads the video from the back end, shows its title and
 * hands it to the player once the screen is resumed, whose view shows the app's controller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class VideoDetailsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    @Test
    fun theDetailsScreenLoadsTheGalleryVideoAndQueuesItInThePlayer() {
        val backend = BackendServer.start(0)
        val manifest = backend.baseUrl() + "/v1.mp4"
        backend.put("/v2/organizations/o1/videos/v1/embed",
            """{"id":"v1","siteId":"s1","title":{"lang":"en","value":"Welcome"},"thumbnails":[],"createdAt":"2026-01-01T00:00:00Z",""" +
                """"updatedAt":"2026-01-01T00:00:00Z","views":3,"status":"published","duration":75,""" +
                """"asset":{"id":"a1","status":"ready"},"manifestDynamicUrl":"$manifest"}""")
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        app.keepSession(backend.baseUrl())

        // As VideoGalleryFragment opens a tapped video; its window laid out at a phone's size, so that the player's view is composed.
        val intent = VideoDetailsActivity.buildIntent(app, PlaylistOrVideo.Video(videoId = "v1"))
        val screen = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup()
        val viewModel = ViewModelProvider(screen.get())[VideoDetailsViewModel::class.java]
        fun page() = (viewModel.screenState.value as? ScreenEvent.Details)?.screenState as? ScreenState.LandingPage
        fun controls() = screen.get().window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            fun View.all(): List<View> = listOf(this) + (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }.orEmpty()
            all().filterIsInstance<PlayerView>().firstOrNull()?.let { it.player to it.findViewById<View>(androidx.media3.ui.R.id.exo_next) }
        }
        await(15_000, { page() }) { it?.uiVideosHeader != null && viewModel.player.mediaItemCount > 0 }
        assertEquals("Welcome", page()?.uiVideosHeader?.title?.text)
        assertEquals(manifest, viewModel.player.currentMediaItem?.localConfiguration?.uri.toString())
        // The player's view plays it, and its controller's Next is the screen's own button.
        val (player, next) = await(15_000, { controls() }) { it?.first != null }!!
        assertEquals(viewModel.player, player)
        assertTrue(next is ExoPlayerImageButton)
        screen.pause().stop().destroy()
        backend.stop()
    }
}
