/*
 * Drives the people search screen under Robolectric. An in-process BackendServer answers the user
 * request, and Screen injects the activity and fragment and supplies a UserSearchViewModel built
 * by viewModel(). The test types keywords, submits them through the editor action, waits for the
 * result adapter's list and then clicks the first laid-out row. The scheduler and executors passed
 * in run each task on the calling thread. The backend and the static feature manager are reset
 * after each test.
 */
package com.calvinor.android.features.user.directory.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.customer.FeatureFlag
import app.feature4.FeatureToggle
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.scheduler.TaskScheduler
import app.user3.UserSearchProvider
import app.userdirectory.UserDirectoryRepository
import app.usersearch.UserSearchViewModel
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.SearchUserActivityInjector
import search.SearchUserFragmentInjector
import server.BackendServer
import sync.requests.RequestEventListener
import usecase.DatabaseTaskHandler

/**
 * Job 44, searching the people of the organisation as SearchUserActivity opens it: the screen and its fragment
 * are injected through their Hilt bases, the fragment's UserSearchViewModel comes from the component's
 * view-model map over the user directory and its server search (UserSearchProvider), the submitted keywords
 * reach the back-end stand-in, the users it answers show as rows, and a tapped row opens that user's profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SearchUserActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started when the test class is instantiated. Its baseUrl() is where the organisation token
     * points the client, and reset() stops it.
     */
    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Runs each task at once on the calling thread. The same instance is the view model's
     * scheduler and, through DatabaseTaskHandler, both of the repository's task handlers.
     */
    private val direct = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
    }

    /**
     * Builds a fresh instance whenever the view-model map's factory is called. Storing an
     * organisation token with id o1 aims host.client at the backend, which matches the o1 path the
     * test puts the user under.
     */
    private fun viewModel(): UserSearchViewModel {
        val host = HostApiClient(context)
        host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
        val handler = DatabaseTaskHandler(direct)
        // Arguments are positional. The server search goes through UserSearchProvider over
        // host.client, the client configured just above.
        val repository = UserDirectoryRepository(
            owners,
            app.userdirectory.UserLocalDataSource { },
            unused(),
            UserSearchProvider(owners, host.client, context, RequestEventListener { }, TestUserNames),
            sources.owners,
            handler,
            handler,
        )
        return UserSearchViewModel(repository, direct, Executor { it.run() })
    }

    /** The graph down to the search screen's two injectors and the fragment's view-model map. */
    private inner class Screen : ViewModelGraph(mapOf(UserSearchViewModel::class.java to { viewModel() })),
        SearchUserActivityInjector, SearchUserFragmentInjector {

        // The activity needs nothing injected here. Only the fragment gets a tracking manager, so
        // its screen tracking has a recorder to call.
        override fun inject(searchUserActivity: SearchUserActivity) = Unit

        override fun injectSearchUserFragment(searchUserFragment: SearchUserFragment) {
            searchUserFragment.trackingManager = ScreenRecorder()
        }
    }

    @After
    fun reset() {
        backend.stop()
        // FeatureToggle.featuresManager is static state. Resetting it to null keeps a later test
        // from seeing the toggles this one started.
        FeatureToggle.featuresManager = null
    }

    @Test
    fun submittedKeywordsReachTheServerAndTheUsersFoundOpenTheirProfile() {
        backend.put("/v2/organizations/o1/users/u1", """{"id":"u1","customer":"o1","firstName":"Ada","lastName":"Lovelace","fullName":"Ada Lovelace"}""")
        // Toggles and the injector are set before the activity is built, because setup() creates
        // the activity and its fragment, and their Hilt bases inject on creation.
        sources.startToggles(FeatureFlag.USER_DIRECTORY_V2)
        (context as InjectingApplication).injector = activityGraph { Screen() }
        val activity = Robolectric.buildActivity(SearchUserActivity::class.java, SearchUserActivity.createIntent(context)).setup().get()

        val keywords = activity.requireViewById<EditText>(R.id.calvinor_search_keywords)
        keywords.setText("ada")
        // Submits the keywords as the keyboard's search action would.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = activity.requireViewById<RecyclerView>(R.id.calvinor_user_results)
        val adapter = results.adapter as app.userdirectory2.UserDirectoryAdapter
        // Waits until the adapter's list maps to exactly the one name the backend answers.
        // currentList is read with ?. because it may be null before any result.
        val found = await({ adapter.currentList?.map { it.fullName } }) { it == listOf("Ada Lovelace") }
        assertEquals(listOf("Ada Lovelace"), found)

        // A RecyclerView creates no child views until it is measured and laid out. This exact
        // 1080-wide pass, up to 1920 high, produces the first row so it can be clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        results.layout(0, 0, 1080, results.measuredHeight)
        results.getChildAt(0).performClick()
        // Runs what the click posted to the main looper before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The shadow records activities started from this one. The intent it returns must name the
        // profile screen's class.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component!!.className)
    }
}
