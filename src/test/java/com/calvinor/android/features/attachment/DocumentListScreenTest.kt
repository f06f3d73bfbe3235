/*
 * Drives the document list fragment under Robolectric inside a host activity whose component is
 * the Graph object, which plays every Hilt fragment and view-model component role itself so each
 * builder call returns Graph. The fragment's view model comes from Graph's view-model map, over a
 * document repository that answers each page from the pages map by path and cursor and records
 * every request in asked. The test fills pages first, attaches the fragment and lays the list out
 * again and again until both pages show. It then checks the titles, the order of requests and the
 * query that a folder tap hands to the listener.
 */
package com.calvinor.android.features.attachment

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.base.InjectingApplication
import app.content9.ContentRepository
import app.documentlist.DocumentListInjector
import app.documentlist.DocumentListViewModel
import app.documents3.FolderResult
import app.documents3.LocalizedDocument
import app.documents3.MediaFilter
import app.documents3.PickMode
import app.documents3.PickerQuery
import app.documents3.SearchResult
import app.feed2.LocalizedString
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.helpers.unused
import app.links.CalviNorIntents
import app.media3.DocumentRepository
import app.media3.MediaPickerInteractor
import app.media3.TextTransform
import app.scheduler.TaskScheduler
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import com.calvinor.android.http.model.ApiMedia
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import usecase.DatabaseTaskHandler
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Job 58, the documents of a folder, through the document list screen with the view model that the
 * component's view-model map builds for it: the folder's first page is listed, the next page is
 * fetched from the cursor that the first one gave, and tapping a sub-folder opens its path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class DocumentListScreenTest {

    /**
     * Host hands Graph back as its component, so the fragment's component lookup through its
     * activity ends at Graph.
     */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the document list reaches: its members injector and the view-model map. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, DocumentListInjector,
        DefaultViewModelFactories.FragmentEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        /**
         * Each builder step returns this, so the builder, the fragment component and the built
         * graph are one object.
         */
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Graph = this
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * The key map names DocumentListViewModel with true, so the fragment's default factory
         * treats it as a Hilt view model and builds it through the view-model component that Graph
         * itself supplies.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(DocumentListViewModel::class.java to true), this)
        /**
         * The handle and lifecycle are dropped and Graph is returned, so every view-model
         * component is Graph and reads the same view-model map.
         */
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        /**
         * No view model here takes assisted arguments, so the assisted map is empty.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

        /** As the component's case builds it: the content repository, the picker's interactor and the task scheduler. */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            DocumentListViewModel::class.java to Provider<ViewModel> {
                // Each call of the provider builds a new view model; the task handler's lambda
                // runs each task on the calling thread, so loads do not wait on a background
                // executor.
                DocumentListViewModel(content, MediaPickerInteractor(documents, DatabaseTaskHandler { it.run() }), scheduler)
            },
        )

        /**
         * Sets the fragment's fields through its members injector; only formats is shared, and
         * every other value is a new instance on each injection.
         */
        override fun inject(fragment: DocumentListFragment) {
            DocumentListFragmentMembersInjector.injectCartViewModelFactory(fragment, SelectionViewModel.Factory())
            DocumentListFragmentMembersInjector.injectLanguageProvider(fragment, EnglishLanguages)
            // The transform returns its input, so media URLs reach the image loader unchanged.
            DocumentListFragmentMembersInjector.injectMediaUrlBuilder(fragment, TextTransform { it })
            DocumentListFragmentMembersInjector.injectDateTimeFormatProvider(fragment, formats)
            // The image loader is built on the application context, not on the host activity.
            DocumentListFragmentMembersInjector.injectImageLoader(fragment, ImageLoader.Builder(RuntimeEnvironment.getApplication()).build())
            DocumentListFragmentMembersInjector.injectAppIntents(fragment, CalviNorIntents())
        }

        /** The folder pages the drive holds, by path and then by cursor ("" for the first page). */
        val pages = mutableMapOf<String, Map<String, SearchResult>>()
        /**
         * Each loadDocuments call appends "path@cursor", with a null cursor as empty, so the first
         * page of "/drive" reads "/drive@" and the next one "/drive@page-2".
         */
        val asked = mutableListOf<String>()

        /**
         * Only loadDocuments answers; upload and fetchFolder throw, so a test path that reached
         * them would fail.
         */
        private val documents = object : DocumentRepository {
            override fun uploadMedia(uri: Uri, folderId: String, documentType: String, mimeType: String): ApiMedia =
                throw UnsupportedOperationException()

            override fun loadDocuments(
                docPath: String, searchTypes: MediaFilter, serializedProperties: String?, maxResults: Int, sortOrder: List<*>?, cursor: String?,
            ): SearchResult {
                // The request is recorded before the lookup, so it shows in asked even when no
                // page matches it.
                asked += "$docPath@${cursor.orEmpty()}"
                // getValue throws NoSuchElementException for an unknown path or cursor, so a load
                // the test did not plan for fails rather than returning an empty page.
                return pages.getValue(docPath).getValue(cursor.orEmpty())
            }

            override fun fetchFolder(folderId: String): FolderResult = throw UnsupportedOperationException()
        }

        /** Widget pages are not asked for on a folder's path. */
        private val content = ContentRepository(null, null, null, null, null, null, unused(), DatabaseTaskHandler { it.run() }, DatabaseTaskHandler { it.run() })

        /**
         * Each command runs at once on the calling thread, in the order it is submitted.
         */
        private val scheduler = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
        }

        /**
         * Each getter builds a new SimpleDateFormat in Locale.US, so no format instance is shared
         * between callers.
         */
        private val formats = object : DateTimeFormatProvider {
            private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US)
            override val fileDateWithTimeFormat get() = format("yyyyMMdd_HHmm")
            override val longDateFormat get() = format("MMMM d, yyyy")
            override val longDateWithDayFormat get() = format("EEEE, MMMM d, yyyy")
            override val longDateWithTimeFormat get() = format("MMMM d, yyyy HH:mm")
            override val longDateFormatWithoutYear get() = format("MMMM d")
            override val mediumDateFormat get() = format("MMM d, yyyy")
            override val shortDateFormat get() = format("M/d/yy")
            override val timeFormat get() = format("HH:mm")
            override val longDateWithDayAndTimeFormat get() = format("EEEE, MMMM d HH:mm")
        }
    }

    /**
     * JUnit creates a new test instance for each test, so this initializer installs Graph as the
     * application's injector before every test body runs.
     */
    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = Graph }

    @Test
    fun aFolderIsListedPageByPageAndASubFolderOpensItsPath() {
        val reports = folder("reports", "/drive/reports", "Reports")
        val budget = file("budget", "/drive/budget.xlsx", "Budget")
        val notes = file("notes", "/drive/notes.txt", "Notes")
        // The first page, under cursor "", holds reports and budget and names "page-2" as the next
        // cursor; that page holds notes and a null cursor, which ends the paging.
        Graph.pages["/drive"] = mapOf(
            "" to SearchResult.Success(listOf(reports, budget), "page-2"),
            "page-2" to SearchResult.Success(listOf(notes), null),
        )

        // setup takes the host through create, start and resume, so the fragment can be committed
        // at once.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The query lists "/drive" in pick mode with every media type; a tapped sub-folder is
        // expected to carry the same mode and filter.
        val screen = DocumentListFragment.newInstance(PickerQuery.PathQuery("/drive", PickMode.Pick, MediaFilter.ALL, null), "Drive")
        val opened = mutableListOf<Pair<PickerQuery, String?>>()
        // The listener records each opened folder's query with its title.
        screen.setListener(object : DocumentListFragment.Listener {
            override fun onFolderSelected(query: PickerQuery, title: String?) { opened += query to title }
            override fun onClose() = Unit
        })
        // commitNow attaches the fragment synchronously, and idling the looper runs the work it
        // posted, such as the first page load.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, screen).commitNow()
        ShadowLooper.idleMainLooper()

        // data_view is the RecyclerView that shows the rows.
        val list = screen.requireView().requireViewById<RecyclerView>(R.id.data_view)
        fun rows(): List<View> {
            // Measures and lays the list out at 480 by 1600, then idles the looper, so the
            // adapter's latest list is bound to child views before they are read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            ShadowLooper.idleMainLooper()
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        // Rows without a document_title view are skipped, so only document rows count.
        fun titles() = rows().mapNotNull { it.findViewById<TextView>(R.id.document_title)?.text?.toString() }
        // The adapter diffs each new page list on its own thread and hands the result to the main
        // looper, so the rows are read again until both pages are shown.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 seconds until three titles show; the assertions after it
        // run either way, so a timeout appears as a title mismatch.
        while (titles().size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf("Reports", "Budget", "Notes"), titles())
        // The second request uses the cursor that the first page returned, and each page is asked
        // for exactly once.
        assertEquals(listOf("/drive@", "/drive@page-2"), Graph.asked)

        // Row 0 is the reports folder; its click must hand the listener a path query for the
        // sub-folder, with the list's mode and filter and the folder's title.
        rows()[0].performClick()
        assertEquals(listOf(PickerQuery.PathQuery("/drive/reports", PickMode.Pick, MediaFilter.ALL, null) to "Reports"), opened)
    }

    /**
     * The text is stored under the "en" key only.
     */
    private fun name(text: String) = LocalizedString(mapOf("en" to text))

    private fun file(id: String, path: String, title: String) = LocalizedDocument.FileDocument(
        id = id, docPath = path, name = name(title), documentFiles = emptyMap(), croppedDocumentFiles = null,
    )

    /**
     * Positional arguments: only id, path and name are set; every other field is null.
     */
    private fun folder(id: String, path: String, title: String) = LocalizedDocument.FolderDocument(
        id, null, null, null, path, name(title), null, null, null, null, null, null,
    )
}
