package app.offline.sync

import app.feed2.LocalizedString
import app.time.Timestamp
import com.calvinor.android.http.model.ApiStream
import com.calvinor.android.http.model.ApiStreamConfiguration
import com.calvinor.android.http.model.response.ApiStreamListResponse
import contract.StreamConfigUris
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The store of the stream list that the news streams rest on: a page of streams is kept in the
 * provider, and a stream that a later page does not list is deleted unless an earlier page listed
 * it.
 */
@RunWith(RobolectricTestRunner::class)
class StreamBatchFactoryTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    private fun page(vararg ids: String) = ApiStreamListResponse(null, null, false, ids.map { id ->
        ApiStream(ApiStreamConfiguration(id = id, creationDate = Timestamp.of(1L), label = LocalizedString(mapOf("en" to id))), emptyList())
    })

    private fun storedIds(): List<String> = resolver
        .query(StreamConfigUris.CONTENT_URI, arrayOf("stream_configuration_id"), null, null, "stream_configuration_id")!!
        .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }

    @Test
    fun aStreamThatNoPageListsIsDeletedAndTheOthersKept() {
        StreamBatchFactory(resolver).enqueueBatch(page("a", "b"), emptyList())
        assertEquals(listOf("a", "b"), storedIds())

        StreamBatchFactory(resolver).enqueueBatch(page("c"), listOf("a"))

        assertEquals(listOf("a", "c"), storedIds())
    }
}
