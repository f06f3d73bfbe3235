/*
 * Drives the media picker's cart fragment in a host activity whose component is the Graph object,
 * which injects the fragment through the cart's members injector. The cart's files live in a
 * SelectionViewModel in the host activity's store: the test fetches that instance with the same
 * factory and dispatches selections to it, and the fragment's count text, insert button and rows
 * follow. The test then takes a file out by tapping its row, inserts the rest and taps the cart
 * header, checking what reaches the fragment's listener.
 */
package com.calvinor.android.features.attachment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.InjectingApplication
import app.documentlist.MediaPickerCartInjector as CartComponentInjector
import app.documents3.FileSelectionAction
import app.documents3.LocalizedDocument
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.media3.TextTransform
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Job 58, the media picker's cart, through its screen as the component injects it: the files picked
 * in the activity's cart are listed and counted, tapping a row takes the file out, and insert hands
 * the remaining files to the picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class MediaPickerCartScreenTest {

    /**
     * Host hands Graph back as its component, so the cart fragment's component lookup through its
     * activity ends at Graph.
     */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the cart reaches, injecting through the cart's members injector. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, CartComponentInjector,
        GeneratedComponent {
        /**
         * Each builder step returns this, so the builder, the fragment component and the built
         * graph are one object.
         */
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * Sets each field through the cart's members injector; only formats is shared, and the
         * image loader is built on the application context.
         */
        override fun inject(mediaPickerCartFragment: MediaPickerCartFragment) {
            MediaPickerCartInjector.injectCartListener(mediaPickerCartFragment, SelectionViewModel.Factory())
            MediaPickerCartInjector.injectCartCallback(mediaPickerCartFragment, formats)
            MediaPickerCartInjector.injectCartSelector(mediaPickerCartFragment, ImageLoader.Builder(RuntimeEnvironment.getApplication()).build())
            MediaPickerCartInjector.injectCartPresenter(mediaPickerCartFragment, EnglishLanguages)
            MediaPickerCartInjector.injectCartTracker(mediaPickerCartFragment, TextTransform { it })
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
    fun pickedFilesAreListedCountedTakenOutByTapAndInserted() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = MediaPickerCartFragment.create()
        val inserted = mutableListOf<List<LocalizedDocument.FileDocument>>()
        val expansions = mutableListOf<Boolean>()
        // The listener records every file list handed over for insertion and every expansion
        // change.
        screen.listener = object : MediaPickerCartFragment.SelectionListener {
            override fun onExpandedChanged(expanded: Boolean) { expansions += expanded }
            override fun onFilesSelected(files: List<LocalizedDocument.FileDocument>) { inserted += files }
        }
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, screen).commitNow()
        val view = screen.requireView()
        val count = view.requireViewById<TextView>(R.id.file_count)
        val insert = view.requireViewById<View>(R.id.insert_button)
        // With an empty cart the count reads zero and insert is disabled.
        assertEquals("0 files selected", count.text.toString())
        assertFalse(insert.isEnabled)

        // ViewModelProvider on the host returns the activity-scoped instance, so the dispatches
        // below reach the same cart the fragment shows, as the count change right after them
        // confirms.
        val cart = ViewModelProvider(host, SelectionViewModel.Factory())[SelectionViewModel::class.java]
        val report = file("report", "report.pdf")
        val photo = file("photo", "photo.jpg")
        cart.dispatch(FileSelectionAction.Select(report))
        cart.dispatch(FileSelectionAction.Select(photo))
        // Two picked files give the plural text and enable insert.
        assertEquals("2 files selected", count.text.toString())
        assertTrue(insert.isEnabled)

        val files = view.requireViewById<RecyclerView>(R.id.files)
        // Measures and lays the list out at 480 by 800, so a row is bound for each picked file.
        files.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        files.layout(0, 0, 480, 800)
        assertEquals(2, files.childCount)
        // Row 0 is report, the first file picked; tapping its icon takes it out, leaving one file
        // and the singular text.
        files.getChildAt(0).requireViewById<View>(R.id.file_item_icon).performClick()
        assertEquals("1 file selected", count.text.toString())

        insert.performClick()
        // Insert hands over the remaining files once, as one list holding only photo.
        assertEquals(listOf(listOf(photo)), inserted)
        view.requireViewById<View>(R.id.cart).performClick()
        // One tap on the cart header reports a single expansion change, to expanded.
        assertEquals(listOf(true), expansions)
    }

    /**
     * Builds a file with no renditions and no cropped files.
     */
    private fun file(id: String, path: String) =
        LocalizedDocument.FileDocument(id = id, docPath = path, documentFiles = emptyMap(), croppedDocumentFiles = null)
}
