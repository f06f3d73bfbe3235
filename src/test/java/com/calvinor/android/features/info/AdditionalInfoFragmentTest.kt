/*
 * Hosts AdditionalInfoFragment in a Host activity inside Robolectric, with the application's
 * injector set to Graph, so the fragment's injection runs through Graph.injectFragment and
 * receives the companion's collaborators. The test builds the owner, report and localisation use
 * cases from in-memory sources and stores them in the companion before the fragment is added,
 * because injection reads those lateinit fields when the fragment attaches. After the fragment is
 * committed and the main looper is idled, the test reads the header name, the menu titles and the
 * first row's badge. It then clicks a row and checks the listener call and the recorded screen
 * event.
 */
package com.calvinor.android.features.info

import analytics3.AnalyticsEvent2
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.OrganizationToken
import app.auth.Region
import app.base.InjectingApplication
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.report.ReportLocalDataSource
import app.report.ReportRemoteDataSource
import app.report.ReportResult
import app.report6.ReportUseCase
import app.helpers.InMemoryLocalisations
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import deeplink.DeepLinkUseCase
import feed.state.RaltaVanData
import info.AdditionalInfoFragmentBinder
import info.AdditionalInfoFragmentInjector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Job 10, the More menu, through AdditionalInfoFragment as its activity hosts it: the signed-in
 * owner's header, the entries that the owner's rights and the features allow, the badge of pending
 * reports that the back end reports, and an entry that opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class AdditionalInfoFragmentTest {

    /** The More menu's activity as the fragment sees it: a screen base that hands out the graph. */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        /**
         * Returning Graph means component lookups made through the activity resolve to the same
         * object that the application hands out.
         */
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the menu reaches, injecting through the fragment's binder. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, AdditionalInfoFragmentInjector,
        DefaultViewModelFactories.FragmentEntryPoint, ViewModelComponentBuilder, ViewModelComponent, GeneratedComponent {
        /**
         * Each builder step returns Graph itself, so any chain of builder calls ends on the one
         * object that implements every component interface the fragment asks for.
         */
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Graph = this
        /**
         * An empty set stands for no configured values, so the context fix is not disabled.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * The factory is built over an empty map, so this graph supplies no view models by key.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), this)
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        /**
         * Reads the companion's lateinit fields at the moment the fragment is injected; if a test
         * has not assigned them yet, the access throws UninitializedPropertyAccessException, which
         * is why the test assigns them before it adds the fragment.
         */
        override fun injectFragment(instance: AdditionalInfoFragment) {
            AdditionalInfoFragmentBinder.setNavigator(instance, tracking)
            AdditionalInfoFragmentBinder.setLayoutConfig(instance, ownerUseCase)
            AdditionalInfoFragmentBinder.setImageLoader(instance, reportUseCase)
            AdditionalInfoFragmentBinder.setAnalytics(instance, deepLinks)
            AdditionalInfoFragmentBinder.setUserManager(instance, localisation)
            AdditionalInfoFragmentBinder.setDateFormatter(instance, features)
        }
    }

    /**
     * The collaborators live in the companion because Graph is an object and cannot take
     * constructor arguments; their values persist for as long as the test class is loaded.
     */
    companion object {
        lateinit var ownerUseCase: OwnerUseCase
        lateinit var reportUseCase: ReportUseCase
        lateinit var localisation: LocalisationRepository
        /**
         * ScreenRecorder appends the analytics events it receives to this list, and the test
         * expects exactly one event after its click.
         */
        val screens = mutableListOf<AnalyticsEvent2>()
        val tracking = ScreenRecorder(screens)

        /** The organisation has an invitation link configured. */
        val deepLinks = object : DeepLinkUseCase {
            // The flow emits a single link and then completes.
            override fun getDeepLinks() = flowOf<Any?>("https://links.example.org/invite")
            // Refresh reports success for any owner.
            override suspend fun refresh(owner: app.auth.Owner) = deeplink.DeepLinkRefreshResult.Success
        }

        /** The web version is not hidden. */
        val features = object : FavoritesFeature {
            // Answers false for every flag.
            override suspend fun isEnabled(featureFlag: FeatureFlag) = false
        }
    }

    /**
     * The injector is set as the test instance is built, so it is in place before any activity or
     * fragment is created.
     */
    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = Graph }
    private val dispatchers = UnconfinedDispatchers

    /** Ada is a site admin of organisation o1. */
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner().copy(adminPermissions = AdminPermissions(false, true)),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )

    /** The back end holds reports waiting for o1's moderators. */
    private val remoteReports = object : ReportRemoteDataSource {
        // Reports pending only for "o1", which is the organisation in the token above, so the menu
        // gets a true flag for the signed-in owner.
        override suspend fun fetchHasPendingReport(organizationId: String) = ReportResult.Success(organizationId == "o1")
    }

    /** The device's copy of the pending flag, by organisation and account. */
    private val storedReports = mutableMapOf<Pair<String, String>, MutableStateFlow<RaltaVanData?>>()
    private val localReports = object : ReportLocalDataSource {
        // getOrPut creates a flow holding null the first time a pair is seen, so observe and save
        // for the same pair share one flow and observers see later saves.
        private fun stored(organizationId: String, accountId: String) =
            storedReports.getOrPut(organizationId to accountId) { MutableStateFlow(null) }
        override fun observe(organizationId: String, accountId: String) = stored(organizationId, accountId)
        override fun save(organizationId: String, accountId: String, data: RaltaVanData) {
            stored(organizationId, accountId).value = data
        }
    }

    private val regions = InMemoryLocalisations(Region.WORLD)

    /**
     * The three toggles the test turns on; each flag not in this set answers false.
     */
    private val enabled = setOf(FeatureToggle.REPORT_MODERATOR, FeatureToggle.SAVED_ITEMS, FeatureToggle.HISTORY)

    @After
    fun tearDown() {
        FeatureToggle.featuresManager = null
    }

    /**
     * Lists only the rows attached as children right now, so an index counts from the first
     * laid-out row, not from the adapter's data.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun theMenuShowsTheOwnerAndTheEntriesTheyMayUseAndOpensOne() {
        FeatureToggle.featuresManager = object : FeaturesManager {
            // Membership in the enabled set decides every flag.
            override fun isFeatureEnabled(flags: FeatureToggle) = flags in enabled
        }
        ownerUseCase = OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused())
        // Reports are read for the owner in the shared sources, so the remote and local stubs
        // answer for o1 and that owner's account.
        reportUseCase = ReportUseCase(dispatchers, remoteReports, localReports, sources.owners, HostProviderOfNone)
        localisation = LocalisationRepository(dispatchers, regions)
        val opened = mutableListOf<String>()

        // setup runs the activity through create, start and resume, so it can take a fragment
        // transaction.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = AdditionalInfoFragment.newInstance()
        // Each callback appends a marker, so the test can check that exactly one entry fired and
        // which one it was.
        fragment.listener = object : AdditionalInfoFragment.InfoListener {
            override fun openSettings() { opened += "settings" }
            override fun valreZa() { opened += "invite" }
            override fun openHistory() { opened += "history" }
            override fun openSavedItems() { opened += "saved" }
            override fun openWebVersion(url: String) { opened += url }
            override fun signOut() { opened += "sign out" }
            override fun openProfile() { opened += "profile" }
            override fun openHelpCenter() { opened += "help" }
            override fun openReports() { opened += "reports" }
            override fun openJourneys() { opened += "journeys" }
        }
        // commitNow adds the fragment at once rather than on a later main-looper pass.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        // Runs the work posted to the main looper, so the header and the list are filled in before
        // the assertions read them.
        ShadowLooper.idleMainLooper()

        assertEquals("Ada Lovelace", host.requireViewById<TextView>(R.id.profile_group_name).text.toString())
        val list = host.requireViewById<RecyclerView>(R.id.connected_features)
        // mapNotNull skips any row that has no title view.
        val titles = list.rows().mapNotNull { it.findViewById<TextView>(R.id.info_item_title)?.text?.toString() }
        // Reports, Saved items and History match the three enabled toggles, and the menu lists
        // them in this order.
        assertEquals(listOf("Reports", "Saved items", "History", "Settings", "Help centre", "Sign out"), titles)
        // The pending reports entry is the one listed, with its badge.
        assertEquals(View.VISIBLE, list.rows()[0].requireViewById<View>(R.id.info_item_badge).visibility)

        // Row 2 is History in the list above, so this click is expected to call openHistory alone
        // and to record MoreTabHistory.
        list.rows()[2].performClick()
        assertEquals(listOf("history"), opened)
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.MoreTabHistory), screens)
    }
}

/** The organisation's hosts are not needed by the menu. */
private object HostProviderOfNone : app.account2.HostProvider {
    override fun getApiHost(): app.account2.HostData? = null
    override fun getPixelHost(): app.account2.HostData? = null
    override fun getCookieDomain() = ""
    override fun getMediaUploadBaseUrl() = ""
    override fun getAllowedHosts() = emptyList<String>()
}
