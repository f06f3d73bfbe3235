/*
 * Opens SearchFragment on a tag inside a bare FragmentActivity and checks the search it triggers.
 * The host hands the fragment one prepared SearchViewModel through its default view-model factory.
 * It also supplies the Hilt fragment component that the fragment's generated base asks for. The
 * view model runs on an inline executor against a data source that records each query and returns
 * one user. The test then idles the main looper until the view model's state holds data, and
 * checks the request and the list.
 */
package com.calvinor.android.features.search.screen

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.helpers.EnglishLanguages
import app.helpers.MainDispatchers
import app.helpers.NoLinks
import app.helpers.PlainDates
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.search.SearchAction
import app.search.ui.SearchEvent2
import app.search.ui.SearchUiState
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.EntryIdentifier
import search.ResourceItem
import search.SearchEngine
import search.SearchFilterSelection
import search.SearchQueryFacet
import search.SearchUserInfo
import search.SearchViewModel
import search.datasource.SearchDataSource
import search.datasource.SearchResultModel
import searchinjectors.SearchFragmentComponent
import java.util.concurrent.Executor

/**
 * The search screen opened on a tag (job: search a tag): the fragment asks the activity's search
 * view model for the tag's results, and draws them. The host stands in for SearchActivity and the
 * back end is the test's own; the fragment, its Hilt base, the view model and its store are the app's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SearchFragmentTest {
    /**
     * viewModel must be set before anything asks the factory for a model, or the lateinit read
     * throws.
     */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        lateinit var viewModel: SearchViewModel
        /**
         * Every request returns the same instance whatever class is asked for, so only
         * SearchViewModel can be asked for without a failing cast.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
            }

        /**
         * The builder ignores the fragment, and each build gives a new Injector.
         */
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector()
            }
        }
    }

    /** The fragment declares nothing to inject, so the component's injection leaves it as it is. */
    class Injector : FragmentComponent, SearchFragmentComponent {
        override fun injectSearchFragment(searchFragment: SearchFragment) = Unit
    }

    /**
     * One entry per search call, holding its query with null turned into "".
     */
    private val requests = mutableListOf<String>()
    private val ada = ResourceItem.User(EntryIdentifier.User2("u1"), "u1", null, "Ada Lovelace", "ada@example.org", null)
    /**
     * Every call succeeds with the same single user, whatever the cursor, query or facets are.
     */
    private val backEnd = object : SearchDataSource {
        override suspend fun search(
            contextId: String?, callId: String?, cursor: Int?, query: String?, maxResults: Int, source: String?,
            searchfacets: List<SearchQueryFacet>?, orderby: String?, searchUserInfo: SearchUserInfo?,
            searchFilterSelections: List<SearchFilterSelection>?,
        ): SearchResultModel {
            requests += query.orEmpty()
            return SearchResultModel.SearchSuccess(SearchEngine.DEFAULT, 1, listOf(ada), emptyList(), emptyList(), emptyList(), null, null, false)
        }
    }
    private val tracking = ScreenRecorder()
    private val links = NoLinks
    private val dates = PlainDates

    @Test
    fun openedOnATagTheScreenSearchesItAndListsTheResults() {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector =
            object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
                // An empty set leaves Hilt's default for the fragment getContext fix in place.
                override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
            }
        // buildActivity only creates the instance, so the view model can be assigned before setup
        // runs the lifecycle.
        val controller = Robolectric.buildActivity(Host::class.java)
        val viewModel = SearchViewModel(
            Executor { it.run() }, owners, backEnd, links, unused<HostProvider>(), tracking, EnglishLanguages, dates,
        )
        controller.get().viewModel = viewModel
        controller.setup()
        // Init is dispatched before the fragment is added, so the view model is set up before the
        // fragment asks it to search.
        viewModel.dispatch(SearchAction.Init)

        // commitNow attaches the fragment at once, and the tag "lovelace" reaches it as its
        // argument.
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SearchFragment.newInstance("lovelace")).commitNow()
        // Polls for up to five seconds. Each round idles the main looper to run posted work, then
        // reads the state, which stays null until the value is a Search event. On timeout the loop
        // ends, and the cast below throws.
        val deadline = System.currentTimeMillis() + 5_000
        var state: SearchUiState? = null
        while (state !is SearchUiState.Data && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            state = (viewModel.state.value as? SearchEvent2.Search)?.screenState
            Thread.sleep(10)
        }

        // Exactly one search was made, with the tag as its query.
        assertEquals(listOf("lovelace"), requests)
        val data = state as SearchUiState.Data
        assertEquals("lovelace", data.currentSearch)
        // The list holds UI items mapped from the data item, and the title comes from the user's
        // display name.
        assertEquals("Ada Lovelace", (data.searchList.single() as ui.resourceitem.ResourceItem.User).title)
    }
}
