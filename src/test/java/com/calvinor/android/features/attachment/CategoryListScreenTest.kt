/*
 * Adds the categories screen to a Host activity whose component is the shared Graph. Graph gives
 * the screen a screen recorder and a view-model factory over a MediaPickerInteractor, which reads
 * a map-backed DocumentRepository. Only fetchFolder works: it returns whatever the test stored
 * under the folder id, here the instance id, and the other two repository calls throw. The test
 * stores three categories, one of them not pickable, and lays out the list at a fixed size. It
 * then checks that each provider's title row is followed by its pickable categories and taps the
 * last row.
 */
package com.calvinor.android.features.attachment

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.InjectingApplication
import app.documentlist.CategoryListInjector
import app.documents3.DocumentCategory
import app.documents3.DriveProvider
import app.documents3.DriveSection
import app.documents3.FolderResult
import app.documents3.MediaFilter
import app.documents3.SearchResult
import app.helpers.ScreenRecorder
import app.media3.DocumentRepository
import app.media3.MediaPickerInteractor
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import com.calvinor.android.http.model.ApiMedia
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
import usecase.DatabaseTaskHandler

/**
 * Job 58, picking where to attach from, through the categories screen as the component injects it:
 * the instance's pickable categories are listed under their source's title, and tapping one hands
 * it to the picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class CategoryListScreenTest {

    /**
     * The activity's component is Graph, so the screen added to it is injected by Graph.
     */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the categories screen reaches, injecting through its members injector. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, CategoryListInjector,
        GeneratedComponent {
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        override fun inject(categoryListFragment: CategoryListFragment) {
            // The recorder and the factory are the screen's only injected members.
            CategoryListFragmentMembersInjector.injectTrackingManager(categoryListFragment, tracking)
            CategoryListFragmentMembersInjector.injectViewModelFactory(
                categoryListFragment,
                MediaPickerViewModel.Factory(MediaPickerInteractor(repository, DatabaseTaskHandler { it.run() })),
            )
        }

        /**
         * Lives on the object, so entries persist for the whole run. getValue throws
         * NoSuchElementException for an unknown id, so the screen must ask for exactly the id the
         * test stored.
         */
        val folders = mutableMapOf<String, FolderResult>()

        private val repository = object : DocumentRepository {
            // Upload and search throw, so the listing must reach the repository only through
            // fetchFolder.
            override fun uploadMedia(uri: Uri, folderId: String, documentType: String, mimeType: String): ApiMedia =
                throw UnsupportedOperationException()

            override fun loadDocuments(
                role: String, filter: MediaFilter, pattern: String?, pageSize: Int, appliedFilters: List<*>?, sort: String?,
            ): SearchResult = throw UnsupportedOperationException()

            override fun fetchFolder(folderId: String): FolderResult = folders.getValue(folderId)
        }

        private val tracking = ScreenRecorder()
    }

    /**
     * The injector is set while the test instance is being constructed, before the host activity
     * is built.
     */
    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = Graph }

    @Test
    fun pickableCategoriesAreListedUnderTheirSourceAndATapPicksOne() {
        // Label ids are borrowed from the attachment strings, so the rows read File and Image; the
        // video label, given to trash, should never appear.
        val mine = category(DriveSection.MINE, canPick = true, DriveProvider.LUM_DRIVE, R.string.attachment_file)
        val trash = category(DriveSection.TRASH, canPick = false, DriveProvider.LUM_DRIVE, R.string.attachment_video)
        val shared = category(DriveSection.SHARED, canPick = true, DriveProvider.GOOGLE_DRIVE, R.string.attachment_image)
        // The key is the same instance id the screen is created with below.
        Graph.folders["instance-1"] = FolderResult.Success(listOf(mine, trash, shared))

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = CategoryListFragment.newInstance(MediaFilter.ALL, "instance-1")
        val picked = mutableListOf<DocumentCategory>()
        screen.listener = object : CategoryListFragment.Listener {
            override fun onClose() = Unit
            override fun onCategorySelected(category: DocumentCategory) { picked += category }
        }
        // commitNow adds the screen synchronously, and the idle then runs the folder load and
        // adapter update it posted.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = screen.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView creates its rows only when laid out; 480 by 1600 leaves room for all
        // four.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Provider title rows are plain TextViews, and category rows hold their title under
        // category_title.
        val titles = rows.map { row -> (row as? TextView ?: row.requireViewById(R.id.category_title)).text.toString() }
        // LUM_DRIVE's title comes first, then its pickable MINE category; trash is dropped because
        // it cannot be picked; then Google Drive's title and its SHARED category.
        assertEquals(listOf("Company drive", "File", "Google Drive", "Image"), titles)

        // Row 3 is Image, the shared category, so exactly that category must be reported.
        rows[3].performClick()
        assertEquals(listOf(shared), picked)
    }

    /**
     * Every category gets the folder icon and a path of a slash followed by its section's name.
     */
    private fun category(section: DriveSection, canPick: Boolean, provider: DriveProvider, label: Int) =
        DocumentCategory(section, canPick, R.drawable.ic_file_type_folder, label, provider, "/${section.name}", null)
}
