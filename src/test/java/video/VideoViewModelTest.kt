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
import app.auth.OrganizationToken
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.instance2.Instance
import app.player2.GalleryLocalDataSource
import app.player2.PlayVideoRemoteDataSourceImpl
import app.player2.PlayVideoUseCase
import app.player2.VideoRepository
import app.time.Timestamp
import app.util3.LocalizedString
import app.video.state.PlayVideoPreview
import app.video.state2.ScreenEvent
import app.video.state2.VideoListScreenState
import app.video.state2.VideoListState
import app.videos.intent.ViewAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import media.UiVideo
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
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

    // The back end's videos, over the stand-in: site s1 has eleven (two pages of ten), site s2 one.
    private val backend = BackendServer.start(0).apply {
        (1..11).forEach { n ->
            val title = mapOf(1 to "Welcome", 2 to "Tour").getOrDefault(n, "Video $n")
            video("v%02d".format(n), "s1", title, mapOf(1 to 1, 2 to 3).getOrDefault(n, n))
        }
        video("v99", "s2", "Match", 5)
    }
    private val host = HostApiClient(context).apply {
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val remote = PlayVideoRemoteDataSourceImpl(host.client, context.contentResolver, OkHttpClient(), UnconfinedDispatchers)

    @After
    fun stopBackend() = backend.stop()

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

    private fun BackendServer.video(id: String, site: String, title: String, views: Int) = put(
        "/v2/organizations/o1/videos/$id",
        """{"id":"$id","siteId":"$site","title":{"lang":"en","value":"$title"},"thumbnails":[{"url":"https://img.example.org/$id.jpg",""" +
            """"width":320,"height":180}],"createdAt":"2026-01-01T00:00:00Z","updatedAt":"2026-01-01T00:00:00Z","views":$views,""" +
            """"status":"published","duration":75}""",
    )

    private fun send(action: ViewAction) {
        viewModel.sendCommand(action)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun gallery() = (viewModel.liveState.value as ScreenEvent.Gallery).screenState as VideoListScreenState.Data

    /** The gallery's list once what [check] waits for has come back from the back end. */
    private fun awaitContent(check: (VideoListState.Content) -> Boolean) = await({
        ((viewModel.liveState.value as? ScreenEvent.Gallery)?.screenState as? VideoListScreenState.Data)?.videoListState
    }) { it is VideoListState.Content && check(it) } as VideoListState.Content

    private fun content() = gallery().videoListState as VideoListState.Content

    @Test
    fun theGalleryListsItsSitesVideosPagesOnAndOpensAVideo() {
        viewModel.liveState.observeForever { }
        send(ViewAction.Init(null))

        // the first site is chosen, and its first page is listed with a next page to come
        val first = awaitContent { it.videos.isNotEmpty() }.videos.map { it as UiVideo.Large }
        val navigation = requireNotNull(gallery().navigation)
        assertEquals(listOf("s1" to true, "s2" to false), navigation.items.map { it.navigationItemId to it.isSelected })
        assertEquals((1..10).map { "v%02d".format(it) }, first.map { it.id })
        assertEquals(listOf("Welcome", "1 view", "1:15"), first[0].run { listOf(title, primaryInfo, thumbnail.let { (it as media.UiVideoThumbnail.Image).duration }) })
        assertEquals("3 views", first[1].primaryInfo)
        assertNotNull(content().loadMoreItem)

        // the list's end loads the next page after the cursor, and the last page ends the paging
        send(ViewAction.LoadMore)
        assertEquals((1..11).map { "v%02d".format(it) }, awaitContent { it.videos.size == 11 }.videos.map { it.id })
        assertNull(content().loadMoreItem)

        // another site's button lists that site's videos
        navigation.items[1].actionCallback!!("s2")
        assertEquals(listOf("v99"), awaitContent { it.videos.map { video -> video.id } == listOf("v99") }.videos.map { it.id })
        assertEquals(AnalyticsEvent2.VideoGallerySelectSiteScreen("s2"), screens.last())

        // a tapped video is opened once, then the gallery shows again
        send(ViewAction.OnVideoTapped("v99"))
        assertEquals(ScreenEvent.OpenVideo("v99"), viewModel.liveState.value)
        send(ViewAction.OnOpenVideoHandled("v99"))
        assertEquals(listOf("v99"), content().videos.map { it.id })

        send(ViewAction.Back)
        assertEquals(ScreenEvent.Finished(true), viewModel.liveState.value)
    }
}
