/*
 * Starts HomeActivity under Robolectric after replacing InjectingApplication's injector with the
 * inner class Screen. It checks the bottom bar's titles, the tab fragments and which of them are
 * hidden, and what a share intent starts. Screen acts as the activity component, the fragment
 * component and the view-model component, returning itself from each builder. Its map creates
 * HomeViewModel over a fixed MobileConfiguration and one stored instance, AppDirectoryViewModel
 * over a remote with a single directory, and WebpagesViewModel through the helper. A local
 * BackendServer answers the account, customer and admin calls made by the owner use case's remote.
 * start() sets FeatureToggle's global manager and the injector before building the activity.
 * reset() stops the server and clears that manager and the owner's account preferences.
 */
package com.calvinor.android.features.home

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account.SharedAccountPreferences
import app.account.RemoteAccountRepository
import app.account2.DefaultMobileConfigurationProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.configuration.FeatureStateStore
import app.content.stream.ContentStreamRepository
import app.customer.ExploreFeature
import app.customer.MobileConfiguration
import app.customer.WebpagesConfiguration
import app.data.ContentField
import app.database6.Database
import app.database7.createDatabase
import app.directory.AppDirectoryFacade
import app.directory.AppDirectoryRemoteDataSource
import app.directory.DirectoriesResult
import app.directory.PagedEntriesResult
import app.directory2.AppDirectory
import app.directory6.AppDirectoryFragmentFieldSetter
import app.directory6.AppDirectoryFragmentInjector
import app.directory6.AppDirectoryMainFragmentInjector
import app.directory6.AppDirectoryViewModel
import app.feature3.HighlightableFeatureController
import app.feature3.MobileConfigRepository
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryAppDirectoryStore
import app.helpers.MainDispatchers
import app.helpers.NoLearningLinks
import app.helpers.NoLinks
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.put
import app.helpers.InMemoryNotificationCentre
import app.helpers.notificationUseCases
import app.helpers.permissionUseCase
import app.helpers.systemNotifications
import app.helpers.webpagesViewModel
import app.message.ProfilePictureUrlBuilder
import app.owner2.OwnerRepositoryImpl
import app.search3.ConfigRepositoryImpl
import app.helpers.UnconfinedDispatchers
import app.helpers.activityGraph
import app.helpers.unused
import app.home.tabs.HomeActivityBinder
import app.home.tabs.HomeActivityInjector
import app.home.tabs.HomeViewModel
import app.hometab.DeepLinkResolver
import app.hometab.HomeTabController
import app.instance2.Instance
import app.notification.NotificationRemoteDataSource
import app.player2.PlayVideoUseCase
import app.util3.LocalizedString
import coil.ImageLoader
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.app.directory.AppDirectoryFragment
import com.calvinor.android.features.app.directory.AppDirectoryMainFragment
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.webpages.screen.WebpagesFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler
import webpages.WebpagesFragmentInjector
import webpages.compose.WebpagesViewModel

/**
 * Job 7, the home screen with its tabs, as the program opens it after sign-in: HomeActivity is
 * injected through its Hilt base, builds the tabs' view model through the component's view-model
 * map, and shows the signed-in owner's configured tabs in the bottom bar with their pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class HomeActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Runs each database task on the calling thread, so the work is finished inside the call that
     * posts it.
     */
    private val handler = DatabaseTaskHandler { it.run() }

    /** The notification service of the back-end stand-in, reached at the organisation token's cell. */
    private val backend = BackendServer.start(0)
    /**
     * The token points organisation o1 at the local server, so host.client's requests, including
     * those of ownerRemote, reach it.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }

    /** The owner's account and organisation, registered again from the same back end on the home's load. */
    private val ownerRemote =
        RemoteAccountRepository(UnconfinedDispatchers, context, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager())
    /**
     * The repository's configuration store is a SQLDelight database opened with a null name, which
     * the Android driver keeps in memory, so each test object starts with an empty one.
     */
    private val ownerUseCase = OwnerUseCase(
        MainDispatchers, sources.owners, sources.tokens, ownerRemote,
        OwnerRepositoryImpl(ConfigRepositoryImpl(createDatabase(AndroidSqliteDriver(Database.schema(), context, null))), ownerRemote),
    ).also {
        // These bodies are registered in also, during construction and before any activity runs.
        // The home screen's load then finds the user, the customer o1 and the admin flags already
        // in place.
        backend.put("/v1/user/get", """{"id":"a1","email":"ada@example.org","firstName":"Ada","fullName":"Ada King","lastName":"King","lang":"en"}""")
        backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one"}""")
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":false}""")
    }

    /**
     * Every text in this test is English, with no third value.
     */
    private fun text(value: String) = LocalizedString("en", value, null)

    /** The owner's stored mobile configuration: the app directories, learning (its web page) and a web page as main tabs. */
    private val configuration = MobileConfiguration(
        "c1", "Config", 1,
        listOf(
            ExploreFeature.AppDirectoriesFeature("d1", text("Apps")), ExploreFeature.LearningFeature("l1", text("Academy")),
            ExploreFeature.WebpagesFeature("w1", text("Intranet"), WebpagesConfiguration("office-building", "https://intranet.example.org")),
        ),
        null, null, null,
    )
    /**
     * Each method returns the same configuration whatever app id, library id or language it is
     * given. saveItems and clear do nothing, so the configuration never changes during a test.
     */
    private val configurations = object : RemoteDataSource {
        override fun observeItems(appId: String, libraryId: String) = flowOf<MobileConfiguration?>(configuration)
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = configuration
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData(configuration)
    }
    /**
     * The store starts with one instance, i1. Unlike a plain append, saveInstances replaces the
     * whole list.
     */
    private val instances = object : ContentField {
        val stored = MutableStateFlow(listOf(Instance("i1", "Academy", "academy")))
        override fun observeInstance(instanceId: String) = stored.map { list -> list.firstOrNull { it.id == instanceId } }
        override fun getInstances() = stored.value
        override fun observeInstances() = stored
        override fun saveInstances(instances: List<Instance>) {
            stored.value = instances
        }
        // The result follows the order of the requested ids and drops unknown ones. For example,
        // asking for [i2, i1] gives only i1's instance.
        override fun observeInstancesByIds(instanceIds: List<String>) =
            stored.map { list -> instanceIds.mapNotNull { id -> list.firstOrNull { it.id == id } } }
    }

    // The centre's local store: the home screen reads only the badge from it.
    private fun notifications() = notificationUseCases(
        context, sources.owners,
        NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks),
        InMemoryNotificationCentre(), Executor { it.run() },
    )

    /** The tabs' view model as the component's view-model map builds it (case 82). */
    private fun homeViewModel(): HomeViewModel {
        // The ProviderFactory answers any arguments with a Failure, and the default provider
        // returns an empty list. The configurations source is the only part of
        // MobileConfigRepository that holds an item.
        return HomeViewModel(
            Executor { it.run() },
            ownerUseCase,
            MobileConfigRepository(
                sources.owners,
                ProviderFactory { _, _, _ -> app.feature3.AccountLocalDataSource.Failure("offline") },
                configurations,
                object : DefaultMobileConfigurationProvider {
                    override fun getDefaultMobileConfigurations() = emptyList<MobileConfiguration>()
                },
                handler, handler,
            ),
            instances,
            ContentStreamRepository(sources.owners, configurations),
            HomeTabController(sources.owners, SharedAccountPreferences(context), handler),
            HighlightableFeatureController(sources.owners, FeatureStateStore(AppPreferences(context)), handler),
            notifications(),
            PlayVideoUseCase(
                sources.owners, configurations, instances, unused(), unused(), unused(), unused(), unused(), unused(),
                UnconfinedDispatchers, handler, unused(),
            ),
            permissionUseCase(context, sources.owners, sources.tokens),
            DeepLinkResolver(context),
            object : FavoritesFeature {
                // Favourites are off for every flag.
                override suspend fun isEnabled(featureFlag: FeatureFlag) = false
            },
        )
    }

    /** The back end's app directories. */
    private val directories = object : AppDirectoryRemoteDataSource {
        // Every fetch returns the same single directory, "hr", with no cursor, whatever cursor,
        // language or maximum is passed.
        override fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?) =
            DirectoriesResult.DirectoriesSuccess(listOf(AppDirectory("hr", app.feed2.LocalizedString(mapOf("en" to "Human resources")), true)), null)

        // Every directory's entries come back as an empty page with no cursor.
        override fun fetchEntries(cursor: String?, callId: String?, maxResults: Int?, directory: String, sortOrder: String?) =
            PagedEntriesResult.PagedEntriesSuccess(emptyList(), null)
    }

    /**
     * Each call builds a new view model with its own executor and recorder; only ownerUseCase and
     * handler are shared.
     */
    private fun appDirectoryViewModel(): AppDirectoryViewModel {
        val direct = Executor { it.run() }
        val tracking = ScreenRecorder(mutableListOf())
        return AppDirectoryViewModel(
            AppDirectoryFacade(ownerUseCase, directories, InMemoryAppDirectoryStore(), EnglishLanguages, handler, handler),
            direct, tracking, ownerUseCase, NoLinks, EnglishLanguages,
        )
    }

    /** The graph down to the home screen's injector, its view-model map and the web page tabs' injector and view model. */
    inner class Screen : ActivityComponent, GeneratedComponent, HomeActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponent, WebpagesFragmentInjector, AppDirectoryMainFragmentInjector, AppDirectoryFragmentInjector {
        /**
         * Kept from savedStateHandle for the WebpagesViewModel provider. Hilt's factory calls
         * savedStateHandle on the builder before build and getHiltViewModelMap, which is why the
         * provider's !! finds it set.
         */
        private var handle: SavedStateHandle? = null

        /**
         * HomeActivity's injected fields are set through the binder helper instead of a generated
         * component.
         */
        override fun onHomeActivity(homeActivity: HomeActivity) {
            HomeActivityBinder.bindNavigator(homeActivity, EnglishLanguages)
            HomeActivityBinder.bindProvider(homeActivity, NoLearningLinks)
            HomeActivityBinder.bindHandler(homeActivity, ImageLoader.Builder(context).build())
        }

        /**
         * The web page and directory main fragments get no fields. Only AppDirectoryFragment has a
         * presenter and analytics set.
         */
        override fun inject(webpagesFragment: WebpagesFragment) = Unit
        override fun inject(fragment: AppDirectoryMainFragment) = Unit
        override fun inject(fragment: AppDirectoryFragment) {
            AppDirectoryFragmentFieldSetter.setPresenter(fragment, ScreenRecorder(mutableListOf()))
            AppDirectoryFragmentFieldSetter.setAnalytics(fragment, EnglishLanguages)
        }
        /**
         * The fragment builder returns this Screen, so every fragment shares the activity's graph
         * and its handle field.
         */
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = this@Screen
        }

        /**
         * These three classes are created through getHiltViewModelMap. A class missing here would
         * not be built by this graph.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                mapOf(HomeViewModel::class.java to true, AppDirectoryViewModel::class.java to true, WebpagesViewModel::class.java to true), this,
            )
        /**
         * Each new view model's handle overwrites the previous one, so a provider sees the handle
         * from its own builder call.
         */
        override fun savedStateHandle(handle: SavedStateHandle) = also { this.handle = handle }
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun build(): Screen = this
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        /**
         * Every provider call builds a new instance from the test's fields.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            HomeViewModel::class.java to Provider<ViewModel> { homeViewModel() },
            AppDirectoryViewModel::class.java to Provider<ViewModel> { appDirectoryViewModel() },
            WebpagesViewModel::class.java to Provider<ViewModel> {
                webpagesViewModel(handle!!, ScreenRecorder(), notifications(), systemNotifications(context, sources.owners))
            },
        )
    }

    @After
    fun reset() {
        // The features manager and the account preferences outlive the test object, so they are
        // cleared here or later tests would inherit them.
        backend.stop()
        FeatureToggle.featuresManager = null
        SharedAccountPreferences(context).clear(InMemoryOwnerSources.sampleOwner().currentAccount.id)
    }

    private fun start(intent: Intent): HomeActivity {
        // Only COMMUNITY and WEB_PAGES are enabled; every other toggle reads as off.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.COMMUNITY || flags == FeatureToggle.WEB_PAGES
        }
        (context as InjectingApplication).injector = activityGraph { Screen() }
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Idling the main looper lets posted work and fragment transactions finish before the tabs
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tabs(activity: HomeActivity): List<String> {
        // !! makes the test fail if the bar is missing, and the assertion requires the bar to be
        // visible before its titles are read.
        val bar = activity.findViewById<BottomNavigationView>(com.calvinor.android.R.id.home_bottom_navigation)!!
        assertEquals(View.VISIBLE, bar.visibility)
        return (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() }
    }

    @Test
    fun theHomeScreenShowsTheOwnersConfiguredTabs() {
        val activity = start(HomeActivity.createIntent(context))

        // The titles follow the configuration's feature order: the directory, the learning feature
        // and the web page feature.
        assertEquals(listOf("Apps", "Academy", "Intranet"), tabs(activity))
        val pages = activity.supportFragmentManager.fragments
        assertEquals(
            listOf(AppDirectoryMainFragment::class.java, WebpagesFragment::class.java, WebpagesFragment::class.java),
            pages.map { it.javaClass },
        )
        // Only the first tab's page is shown. The learning tab and the web page tab are both
        // WebpagesFragment pages and are both hidden.
        assertEquals(listOf(false, true, true), pages.map { it.isHidden })
    }

    /** Job 14: what another app shares opens the community picker once, and the home's tabs come back. */
    @Test
    fun sharedTextOpensTheCommunityPickerOnceAndTheTabsComeBack() {
        // A plain-text ACTION_SEND on the home intent, as another app's share would send it.
        val share = HomeActivity.createIntent(context).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Our new office opens on Monday")
        val activity = start(share)

        // nextStartedActivity hands back the next started intent and removes it from the queue.
        // The second call returning null shows the picker was started only once.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(CommunityListActivity::class.java.name, picker.component!!.className)
        assertEquals(listOf("Apps", "Academy", "Intranet"), tabs(activity))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
