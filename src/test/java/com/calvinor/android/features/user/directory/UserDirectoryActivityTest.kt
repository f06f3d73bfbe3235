/*
 * Checks the people directory: with profiles marked as viewed, only those in the owner's
 * organisation are listed under the configured title and tapping one opens a profile; with none
 * viewed, the empty state shows. An injector graph fills in the activity's mobile configuration
 * use case and the fragment's tracker, and its view-model map builds an OwnerDirectoryViewModel
 * over a UserDirectoryRepository. The profiles and their viewed marks go into one app database,
 * which the repository reads back. Each test must store its data first and then call start(),
 * which installs the injector and builds the activity.
 */
package com.calvinor.android.features.user.directory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.customer.ExploreFeature
import app.customer.FeatureFlag
import app.customer.MobileConfiguration
import app.database4.DatabaseFactory
import app.feature3.MobileConfigRepository
import app.feature3.RemoteDataSource
import app.feature4.FeatureToggle
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.unused
import app.owner.viewmodel.OwnerDirectoryViewModel
import app.time.Timestamp
import app.userdirectory.AccountLocalDataSource
import app.userdirectory.UserDirectoryRepository
import app.util3.LocalizedString
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.widget.StatefulView
import directoryinjection.ActivityInjector
import directoryinjection.FragmentInjector
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.DatabaseTaskHandler

/**
 * The people directory as the home's directory tab opens it (UserDirectoryActivity): the screen and its fragment are
 * injected through their Hilt bases, the fragment's OwnerDirectoryViewModel comes from the component's view-model
 * map over the user directory, the profiles viewed in the owner's organisation show as rows under the configured
 * title and a tapped one opens that profile; with none, the directory's empty state shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class UserDirectoryActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * This handler runs database tasks inline, and the repository and configuration repository
     * both use it for its two handler roles.
     */
    private val handler = DatabaseTaskHandler(Executor { it.run() })

    /** The profiles viewed on this device: the app database's store of them, as the program keeps it. */
    private val profiles = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(context)).inboxDao
    /**
     * The same database object seen as the repository's local source, so profiles inserted through
     * profiles and marks made through viewed land in one store.
     */
    private val viewed = profiles as AccountLocalDataSource

    /**
     * The user local source is a lambda that does nothing, so the directory is built only from the
     * viewed profiles in the local database.
     */
    private fun viewModel() = OwnerDirectoryViewModel(
        UserDirectoryRepository(
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            app.userdirectory.UserLocalDataSource { },
            viewed,
            unused(),
            sources.owners,
            handler,
            handler,
        ),
        sources.owners,
    )

    /** The owner's stored mobile configuration: the directory feature, whose name is the screen's title. */
    private val configurations = object : RemoteDataSource {
        // The configuration holds a single user directory feature, named "People" in English; the
        // test expects that name on screen.
        val configuration = MobileConfiguration(
            "c1", "Config", 1, listOf(ExploreFeature.UserDirectoryFeature("f1", LocalizedString("en", "People", null))),
            null, null, null,
        )
        // Every read returns the same configuration, while saving and clearing do nothing, so the
        // stored configuration never changes during a test.
        override fun observeItems(appId: String, libraryId: String) = flowOf<MobileConfiguration?>(configuration)
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = configuration
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData(configuration)
    }

    /** The graph down to the directory's two injectors and the activity's view-model map. */
    private inner class Screen : ViewModelGraph(mapOf(OwnerDirectoryViewModel::class.java to { viewModel() })),
        ActivityInjector, FragmentInjector {

        override fun inject(userDirectoryActivity: UserDirectoryActivity) {
            // The activity reads its configuration through a real MobileConfigRepository over the
            // fixed configuration source.
            userDirectoryActivity.mobileConfigurationUseCase =
                MobileConfigRepository(sources.owners, unused(), configurations, unused(), handler, handler)
        }

        override fun injectUserDirectoryFragment(userDirectoryFragment: UserDirectoryFragment) {
            userDirectoryFragment.trackingManager = ScreenRecorder()
        }
    }

    @After
    fun reset() {
        // The global features manager is cleared so that toggles started in one test do not carry
        // into the next.
        FeatureToggle.featuresManager = null
    }

    private fun start(): UserDirectoryActivity {
        // The toggles have to be started with the new directory flag before the activity is built,
        // since building the activity is what reads them.
        sources.startToggles(FeatureFlag.USER_DIRECTORY_V2)
        (context as InjectingApplication).injector = activityGraph { Screen() }
        return Robolectric.buildActivity(UserDirectoryActivity::class.java, UserDirectoryActivity.newIntent(context)).setup().get()
    }

    /**
     * Collects text only from TextViews that are shown, so hidden views cannot satisfy or break
     * the checks.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theProfilesViewedInTheOrganisationShowAndATappedOneOpens() {
        // Ada is in organisation o1 and Grace in o2; the checks below expect only the o1 profile
        // to be listed.
        profiles.insertUserSimple("u1", "o1", "ada@example.com", "Ada Lovelace", "Ada", "Lovelace", null)
        profiles.insertUserSimple("u9", "o2", "grace@example.com", "Grace Hopper", "Grace", "Hopper", null)
        // Both profiles are marked viewed, so it is the organisation alone that leaves Grace out.
        viewed.markViewed("u1", "o1", Timestamp(1_000))
        viewed.markViewed("u9", "o2", Timestamp(2_000))
        val activity = start()

        val shown = await({ texts(activity.window.decorView) }) { "Ada Lovelace" in it }
        assertTrue("People" in shown)
        assertTrue("Grace Hopper" !in shown)

        val list = activity.requireViewById<RecyclerView>(R.id.adapters_recycler_view)
        // A single adapter item confirms that exactly one profile made it into the list.
        assertEquals(1, list.adapter!!.itemCount)
        // The height is AT_MOST, so the list takes only the height it needs and is then laid out
        // at that measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The last laid-out child is taken as the profile's row and clicked.
        list.getChildAt(list.childCount - 1).performClick()
        // The click starts the profile screen; Robolectric records the started intent instead of
        // launching it.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component!!.className)
    }

    @Test
    fun withNoProfileViewedTheDirectoryShowsItsEmptyState() {
        val activity = start()

        // Nothing is stored for this test, and the stateful view's state 2 is checked together
        // with the empty title shown below.
        assertEquals(2, await({ activity.requireViewById<StatefulView>(R.id.adapters_stateful_view).state }) { it == 2 })
        assertTrue(context.getString(R.string.user_directory_empty_title) in texts(activity.window.decorView))
    }
}
