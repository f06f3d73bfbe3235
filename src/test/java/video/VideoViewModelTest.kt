package video

import analytics3.AnalyticsEvent2
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.MobileConfiguration
import app.customer.VideoGalleryConfiguration
import app.data.ContentField
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter2
import app.feature3.RemoteDataSource
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.instance2.Instance
import app.player2.GalleryLocalDataSource
import app.player2.PlayVideoRemoteDataSource
import app.player2.PlayVideoUseCase
import app.player2.VideoRepository
import app.player2.VideosPageResult
import app.time.Timestamp
import app.util3.LocalizedString
import app.video.state.PlayVideo
import app.video.state.PlayVideoPreview
import app.video.state.PlayVideoThumbnail
import app.video.state2.ScreenEvent
import app.video.state2.VideoListScreenState
import app.video.state2.VideoListState
import app.videos.intent.ViewAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import media.UiVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler

/**
 * The video gallery (job 59) as its screens run it through their view model: once the owner is
 * signed in, the gallery lists its sites and the first site's videos, loads the next page at the
 * list's end, switches site, and opens a tapped video.
 */
@RunWith(RobolectricTestRunner::class)
class VideoViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val name = LocalizedString("en", "Videos", null)
    private val gallery = ExploreFeature.VideoGalleryFeature("videos", name, VideoGalleryConfiguration(listOf("s1", "s2")))
    private val configuration = MobileConfiguration("c1", "Config", 1, emptyList(), ExploreModule(name, false, false, listOf(gallery)), null, null)
    private val sites = listOf(Instance("s1", "News", "news"), Instance("s2", "Sport", "sport"))
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val instances = object : ContentField {
        override fun observeInstance(instanceId: String) = flowOf(sites.firstOrNull { it.id == instanceId })
        override fun getInstances() = sites
        override fun observeInstances() = flowOf(sites)
        override fun saveInstances(instances: List<Instance>) = Unit
        override fun observeInstancesByIds(instanceIds: List<String>) =
            flowOf(instanceIds.mapNotNull { id -> sites.firstOrNull { it.id == id } })
    }
    private val configurations = object : RemoteDataSource {
        override fun observeItems(appId: String, libraryId: String) = MutableStateFlow<MobileConfiguration?>(configuration)
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = null
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData()
    }

    // The back end's pages: site s1 has two pages, site s2 one.
    private val requests = mutableListOf<String>()
    private val remote = object : PlayVideoRemoteDataSource by unused() {
        override suspend fun getVideos(
            source: videomodel.VideoListType,
            organizationId: String,
            siteId: String,
            sortOrder: app.video.state.SortOrder,
            pageSize: Int,
            cursor: String?,
        ): VideosPageResult {
            requests += "$organizationId/$siteId/$cursor"
            return when ("$siteId/$cursor") {
                "s1/null" -> VideosPageResult.Success(listOf(video("v1", "Welcome", 1), video("v2", "Tour", 3)), "p2", true)
                "s1/p2" -> VideosPageResult.Success(listOf(video("v3", "Team", 2)), null, false)
                else -> VideosPageResult.Success(listOf(video("v9", "Match", 5)), null, false)
            }
        }
    }
    private val stored = object : VideoRepository {
        override fun observeById(id: String?): LiveData<*> = MutableLiveData<Any>()
        override fun save(item: PlayVideoPreview?) = Unit
        override fun saveAll(items: MutableList<PlayVideoPreview>?) = Unit
        override fun clear() = Unit
    }
    private val galleryIds = MutableStateFlow(emptyMap<String, List<String>>())
    private val gallerySource = object : GalleryLocalDataSource {
        override fun observeVideoIds(organizationId: String, siteId: String) = galleryIds.map { it[siteId].orEmpty() }
        override fun insert(organizationId: String, siteId: String, videoIds: List<String>, position: Int) {
            galleryIds.value += siteId to galleryIds.value[siteId].orEmpty().take(position) + videoIds
        }
        override fun clear(organizationId: String, siteId: String) {
            galleryIds.value -= siteId
        }
    }
    private val useCase = PlayVideoUseCase(
        sources.owners, configurations, instances, remote, stored, gallerySource, unused(), unused(), unused(),
        UnconfinedDispatchers, DatabaseTaskHandler { it.run() }, unused(),
    )
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val tracking = ScreenRecorder(screens)
    private val dates = object : DateTimeFormatter {
        override fun formatRelativeDate(instant: Instant) = instant.toString()
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis}"
    }
    private val viewModel = VideoViewModel(
        context, dates, DurationFormatter2(context),
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        useCase, tracking, { it.run() },
    )

    private fun video(id: String, title: String, views: Int) = PlayVideoPreview(
        id, "o1", null, Timestamp.of(1000L), null, "s1", PlayVideo.VideoStatus.PUBLISHED,
        listOf(PlayVideoThumbnail("https://img.example.org/$id.jpg", 320, 180)),
        LocalizedString("en", title, null), Timestamp.of(1000L), views, 75,
    )

    private fun send(action: ViewAction) {
        viewModel.sendCommand(action)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun gallery() = (viewModel.liveState.value as ScreenEvent.Gallery).screenState as VideoListScreenState.Data

    private fun content() = gallery().videoListState as VideoListState.Content

    @Test
    fun theGalleryListsItsSitesVideosPagesOnAndOpensAVideo() {
        viewModel.liveState.observeForever { }
        send(ViewAction.Init(null))

        // the first site is chosen, and its first page is listed with a next page to come
        val navigation = requireNotNull(gallery().navigation)
        assertEquals(listOf("s1" to true, "s2" to false), navigation.items.map { it.navigationItemId to it.isSelected })
        val first = content().videos.map { it as UiVideo.Large }
        assertEquals(listOf("v1", "v2"), first.map { it.id })
        assertEquals(listOf("Welcome", "1 view", "1:15"), first[0].run { listOf(title, primaryInfo, thumbnail.let { (it as media.UiVideoThumbnail.Image).duration }) })
        assertEquals("3 views", first[1].primaryInfo)
        assertNotNull(content().loadMoreItem)

        // the list's end loads the next page after the cursor, and the last page ends the paging
        send(ViewAction.LoadMore)
        assertEquals(listOf("v1", "v2", "v3"), content().videos.map { it.id })
        assertNull(content().loadMoreItem)
        assertEquals(listOf("o1/s1/null", "o1/s1/p2"), requests)

        // another site's button lists that site's videos
        navigation.items[1].actionCallback!!("s2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("v9"), content().videos.map { it.id })
        assertEquals(AnalyticsEvent2.VideoGallerySelectSiteScreen("s2"), screens.last())

        // a tapped video is opened once, then the gallery shows again
        send(ViewAction.OnVideoTapped("v9"))
        assertEquals(ScreenEvent.OpenVideo("v9"), viewModel.liveState.value)
        send(ViewAction.OnOpenVideoHandled("v9"))
        assertEquals(listOf("v9"), content().videos.map { it.id })

        send(ViewAction.Back)
        assertEquals(ScreenEvent.Finished(true), viewModel.liveState.value)
    }
}
