/*
 * Runs the app directory screens inside a real activity. Host supplies the shared Graph as its
 * component, plus a factory that returns the test's single view model. Graph injects each
 * directory fragment with the screen recorder and EnglishLanguages. The view model sits on an
 * AppDirectoryFacade over an in-memory remote source and store. The test adds the main fragment,
 * runs the main looper, checks the directory titles, clicks one row and checks the entry list that
 * replaces it. The view model and the recorder live in the companion because the framework creates
 * Host and Graph is an object, so neither is built by the test.
 */
package com.calvinor.android.features.app.directory

import analytics3.AnalyticsEvent2
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.chat.model.CommunityTag
import app.directory.AppDirectoryFacade
import app.directory.AppDirectoryRemoteDataSource
import app.directory.DirectoriesResult
import app.directory.PagedEntriesResult
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import app.directory6.AppDirectoryEntryFragmentFieldSetter
import app.directory6.AppDirectoryEntryFragmentInjector
import app.directory6.AppDirectoryFragmentFieldSetter
import app.directory6.AppDirectoryFragmentInjector
import app.directory6.AppDirectoryMainFragmentInjector
import app.directory6.AppDirectoryViewModel
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.helpers.InMemoryAppDirectoryStore
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.links.CalviNorIntents
import appresources.R
import coil.ImageLoader
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import usecase.DatabaseTaskHandler
import java.util.concurrent.Executor

/**
 * Job 61, the app directory, through its screens as the activity joins them: the flow opens on the
 * list of the organisation's directories, and picking one shows that directory's entries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class AppDirectoryScreensTest {

    /** The directory activity as its screens see it: a screen base that hands out the flow's view model and graph. */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        /**
         * The activity's component is read through GeneratedComponentManager, so returning Graph
         * makes every fragment in this activity resolve to the same object.
         */
        override fun generatedComponent(): Any = Graph
        /**
         * The factory ignores modelClass and hands back the companion's view model for every
         * request. It therefore only works while each screen asks for an AppDirectoryViewModel.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
            }
    }

    /** The generated graph's part that the directory screens reach, injecting as the component does. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, AppDirectoryMainFragmentInjector,
        AppDirectoryFragmentInjector, AppDirectoryEntryFragmentInjector, GeneratedComponent {
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        /**
         * Returns no flag values, so nothing overrides the fragment context fix setting.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * The main fragment takes nothing from the graph.
         */
        override fun inject(fragment: AppDirectoryMainFragment) = Unit
        override fun inject(fragment: AppDirectoryFragment) {
            // The list screen's presenter and analytics slots receive the recorder and
            // EnglishLanguages as they stand. The entry screen below gets the same pair, plus an
            // image loader and a dispatcher.
            AppDirectoryFragmentFieldSetter.setPresenter(fragment, tracking)
            AppDirectoryFragmentFieldSetter.setAnalytics(fragment, EnglishLanguages)
        }
        override fun inject(fragment: AppDirectoryEntryFragment) {
            AppDirectoryEntryFragmentFieldSetter.setAnalytics(fragment, EnglishLanguages)
            AppDirectoryEntryFragmentFieldSetter.setPresenter(fragment, tracking)
            // A new ImageLoader is built on each injection of an entry screen.
            AppDirectoryEntryFragmentFieldSetter.setImageLoader(fragment, ImageLoader.Builder(RuntimeEnvironment.getApplication()).build())
            AppDirectoryEntryFragmentFieldSetter.setDispatcher(fragment, CalviNorIntents())
        }
    }

    companion object {
        /**
         * lateinit, so it must be assigned before the activity is set up; otherwise the factory
         * throws UninitializedPropertyAccessException.
         */
        lateinit var viewModel: AppDirectoryViewModel
        val screens = mutableListOf<AnalyticsEvent2>()
        /**
         * The recorder appends each tracked screen to screens; this test asserts nothing about
         * that list.
         */
        val tracking = ScreenRecorder(screens)
    }

    /**
     * The injector is set while the test instance is being constructed, so it is in place before
     * any activity is built.
     */
    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = Graph }
    /**
     * The owner is given here as well as the token, so the owner use case starts signed in to
     * organisation o1.
     */
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner(),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val dispatchers = UnconfinedDispatchers

    /**
     * Each value is wrapped with only an English translation, which the English languages provider
     * resolves to the titles the assertions expect.
     */
    private fun text(value: String) = LocalizedString(mapOf("en" to value))
    /**
     * The remote returns hr before finance, yet the list is asserted as Finance first, so the
     * shown order is not the fetch order.
     */
    private val hr = AppDirectory("hr", text("Human resources"), true)
    private val finance = AppDirectory("fin", text("Finance"), true)
    /**
     * The entry belongs to directory hr and carries one tag, Pay. That tag is what later shows as
     * the entry's subtitle.
     */
    private val payslips =
        AppDirectoryEntry("e1", "hr", text("https://apps.example.org/e1"), listOf(CommunityTag("t1", text("Pay"))), text("Payslips"), null, LinkKind.LINK)

    /** The back end's directories and entries. */
    private val remote = object : AppDirectoryRemoteDataSource {
        // Returns both directories with a null cursor whatever the cursor, language or page size
        // asked for.
        override fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?) =
            DirectoriesResult.DirectoriesSuccess(listOf(hr, finance), null)

        // Only directory hr has an entry; any other directory id gets an empty page.
        override fun fetchEntries(cursor: String?, callId: String?, maxResults: Int?, directory: String, sortOrder: String?) =
            PagedEntriesResult.PagedEntriesSuccess(if (directory == "hr") listOf(payslips) else emptyList(), null)
    }

    private val local = InMemoryAppDirectoryStore()
    private val directories = local.directories
    private val entries = local.entries
    private val links = NoLinks

    /**
     * Reads only the RecyclerView's attached children and drops rows without a view of that id, so
     * a row that is not laid out would be missing.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).map { getChildAt(it) }.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theFlowListsTheDirectoriesAndPickingOneShowsItsEntries() {
        // Runs each task on the calling thread, so loads finish inside the calls that start them
        // and the looper idles below see their results.
        val direct = Executor { it.run() }
        val tasks = DatabaseTaskHandler(direct)
        val ownerUseCase = OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused())
        // Must be assigned before the activity is built, because Host's factory returns this
        // field.
        viewModel = AppDirectoryViewModel(
            AppDirectoryFacade(ownerUseCase, remote, local, EnglishLanguages, tasks, tasks),
            direct, tracking, ownerUseCase, links, EnglishLanguages,
        )

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow adds the fragment synchronously. The idle that follows then runs the work it
        // posted, such as the directory load and the adapter update.
        host.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, AppDirectoryMainFragment.newInstance(null))
            .commitNow()
        ShadowLooper.idleMainLooper()

        val list = host.requireViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Finance", "Human resources"), list.texts(R.id.app_directory_title))

        // Child 1 is Human resources by the order asserted above, so this opens directory hr, the
        // only one with entries.
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()

        // Looked up on the whole activity after idling, once the entry screen has taken over the
        // container.
        val entryList = host.requireViewById<RecyclerView>(R.id.app_directory_entry_list)
        assertEquals(listOf("Payslips"), entryList.texts(R.id.directory_entry_title))
        assertEquals(listOf("Pay"), entryList.texts(R.id.directory_entry_subtitle))
    }
}
