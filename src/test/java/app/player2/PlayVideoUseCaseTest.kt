/*
 * Checks that PlayVideoUseCase narrows the stored instances to the sites named by the configured
 * video gallery, and that ExploreStateMediator adds the gallery to its secondary modules only
 * while that narrowed list is not empty. The use case reads two fakes: a ContentField whose every
 * method works on one MutableStateFlow of instances, and a RemoteDataSource whose observeItems
 * always returns the one configuration flow. The use case's flow becomes LiveData and is one of
 * the mediator's sources, so a single save to the fake store reaches both the sites list and the
 * explore state. The test idles the main looper after each change so that posted LiveData work has
 * run before any value is read.
 */
package app.player2

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.customer.VideoGalleryConfiguration
import app.data.ContentField
import app.feature3.RemoteDataSource
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.home.viewmodel.ExploreFeatureModule
import app.home.viewmodel.ExploreStateMediator
import app.instance2.Instance
import app.navigation7.ContentRequest
import app.state6.ExploreState
import app.util3.LocalizedString
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler

/**
 * The video gallery's visibility (job 59): the play video state lists the stored instances of the
 * sites that the owner's mobile configuration gives the video gallery, and the explore screen
 * shows the gallery only while that list holds one.
 */
@RunWith(RobolectricTestRunner::class)
class PlayVideoUseCaseTest {
    private val name = LocalizedString("en", "Videos", null)
    /**
     * The gallery names sites s1 and s2. The store starts with s3 only, so the first expected
     * sites list is empty.
     */
    private val gallery = ExploreFeature.VideoGalleryFeature("videos", name, VideoGalleryConfiguration(listOf("s1", "s2")))
    private val configuration = MutableStateFlow<MobileConfiguration?>(
        MobileConfiguration("c1", "Config", 1, emptyList(), ExploreModule(name, false, false, listOf(gallery)), null, null)
    )
    /**
     * This is the only data behind the ContentField fake. saveInstances replaces the whole list,
     * and every observe method maps this flow, so a save is seen at once by every collector.
     */
    private val stored = MutableStateFlow(listOf(Instance("s3", "Other", "other")))
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    /**
     * observeInstancesByIds keeps the order of the requested ids and drops any id that is not
     * stored. For example, asking for [s1, s2] against [s3, s2] gives [s2].
     */
    private val instances = object : ContentField {
        override fun observeInstance(instanceId: String) = stored.map { list -> list.firstOrNull { it.id == instanceId } }
        override fun getInstances() = stored.value
        override fun observeInstances() = stored
        override fun saveInstances(instances: List<Instance>) {
            stored.value = instances
        }
        override fun observeInstancesByIds(instanceIds: List<String>) =
            stored.map { list -> instanceIds.mapNotNull { id -> list.firstOrNull { it.id == id } } }
    }
    /**
     * observeItems ignores both of its arguments and returns the shared configuration flow. The
     * fetch returns null, the saves do nothing, and the live items never get a value.
     */
    private val configurations = object : RemoteDataSource {
        override fun observeItems(appId: String, libraryId: String) = configuration
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = null
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData()
    }
    /**
     * DatabaseTaskHandler runs each task at once on the calling thread, and the dispatchers are
     * unconfined, so the use case's work is done before the next line runs.
     */
    private val useCase = PlayVideoUseCase(
        sources.owners, configurations, instances, unused(), unused(), unused(), unused(), unused(), unused(),
        UnconfinedDispatchers, DatabaseTaskHandler { it.run() }, unused(),
    )

    /**
     * FeatureToggle.featuresManager is a global static. Resetting it to null stops the enabled
     * flag from carrying over into other tests in the same process.
     */
    @After
    fun tearDown() {
        FeatureToggle.featuresManager = null
    }

    @Test
    fun theGalleryShowsWhileAStoredInstanceIsOneOfItsSites() {
        // Only VIDEO_GALLERY reads as enabled. Every other flag reads false.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.VIDEO_GALLERY
        }
        // asLiveData collects the flow only while the LiveData is observed. Here that observation
        // comes through the mediator's observeForever below.
        val sites = useCase.observeVideoState().asLiveData()
        // The mediator gets a snapshot of the configuration as a fixed MutableLiveData, not the
        // flow. Only the sites source changes during the test.
        val explore = ExploreStateMediator(
            MutableLiveData(AuthState.Authenticated(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())),
            MutableLiveData(configuration.value),
            MutableLiveData(ContentRequest.ContentRequestIgnored(children = emptyList())),
            MutableLiveData<List<HighlightableFeatureWithState>>(emptyList()),
            sites.map<List<Instance>, List<*>> { it },
            MutableLiveData<List<*>>(emptyList<Any>()),
            MutableLiveData(ExploreState()),
        ).apply { observeForever {} }
        shadowOf(Looper.getMainLooper()).idle()
        // s3 is neither s1 nor s2, so the list is empty and no secondary module is shown.
        assertEquals("no stored instance is one of the gallery's sites", emptyList<Instance>(), sites.value)
        assertEquals(emptyList<ExploreFeatureModule>(), explore.value!!.secondaryModules)

        // s2 is one of the gallery's sites, so the sites list becomes [s2]. The gallery then
        // appears as a secondary module, with false as its second value.
        instances.saveInstances(listOf(Instance("s3", "Other", "other"), Instance("s2", "News site", "news")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Instance("s2", "News site", "news")), sites.value)
        assertEquals(listOf(ExploreFeatureModule(gallery, false)), explore.value!!.secondaryModules)
    }
}
