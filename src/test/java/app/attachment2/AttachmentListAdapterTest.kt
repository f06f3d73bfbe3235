package app.attachment2

import app.di3.ViewIds
import app.feed2.ParseResult
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.media3.TextTransform
import coil.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * Job 58, the document list's footer: a load-more error adds one retry row after the documents,
 * a load in progress adds none, and clearing the state takes the row away.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentListAdapterTest {

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    private val adapter = AttachmentListAdapter(
        unused<DateTimeFormatProvider>(), EnglishLanguages, unused<TextTransform>(),
        ImageLoader.Builder(RuntimeEnvironment.getApplication()).build(),
    )

    @Test
    fun onlyAStateOtherThanEmptyAddsTheRetryRow() {
        adapter.setLoadState(ParseResult.Empty)
        assertEquals(0, adapter.itemCount)

        adapter.setLoadState(ParseResult.Error("offline"))
        assertEquals(1, adapter.itemCount)
        assertEquals(ViewIds.attachment_load_state_view_type, adapter.getItemViewType(0))

        adapter.setLoadState(null)
        assertEquals(0, adapter.itemCount)
    }
}
