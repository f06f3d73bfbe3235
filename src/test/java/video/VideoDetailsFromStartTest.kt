package video

import androidx.lifecycle.ViewModelProvider
import app.chat.mapper.ScreenEvent
import app.chat.mapper.ScreenState
import app.helpers.await
import app.helpers.keepSession
import app.helpers.put
import app.video.details.VideoDetailsViewModel
import app.video.state.PlaylistOrVideo
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import device.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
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
 * hands it to the player once the screen is resumed.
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

        // As VideoGalleryFragment opens a tapped video; created, started and resumed without drawing.
        val intent = VideoDetailsActivity.buildIntent(app, PlaylistOrVideo.Video(videoId = "v1"))
        val screen = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).create().start().postCreate(null).resume()
        val viewModel = ViewModelProvider(screen.get())[VideoDetailsViewModel::class.java]
        fun page() = (viewModel.screenState.value as? ScreenEvent.Details)?.screenState as? ScreenState.LandingPage
        await(15_000, { page() }) { it?.uiVideosHeader != null && viewModel.player.mediaItemCount > 0 }
        assertEquals("Welcome", page()?.uiVideosHeader?.title?.text)
        assertEquals(manifest, viewModel.player.currentMediaItem?.localConfiguration?.uri.toString())
        screen.pause().stop().destroy()
        backend.stop()
    }
}
