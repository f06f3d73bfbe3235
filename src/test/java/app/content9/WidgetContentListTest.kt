package app.content9

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.content.model.ContentItem
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import contract.ContentItemUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * Job 30, a content widget's list (what the widget list screens load through ContentItemsLoader): the
 * repository's content list task asks the back end for the widget's picked contents (POST /v1/content/list)
 * through ContentStoreImpl and ContentListSync, stores them and hands them on as content items in the
 * picked order, without the ones that the back end no longer holds.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetContentListTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val clock = SystemTimeProvider()
    private val store = ContentStoreImpl(
        session.owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), unused(), unused(), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )
    private val handler = DatabaseTaskHandler { it.run() }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aWidgetsPickedContentsAreLoadedInTheirOrder() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        listOf("a", "b").forEach { id ->
            backend.put(
                "/v1/content/items/$id",
                """{"id":"$id","type":"news","instance":"i1","title":{"en":"Title $id"},"likes":2,""" +
                    """"publicationDate":"2026-01-02T03:04:05Z","authorDetails":{"id":"u1"}}""",
            )
        }
        var loaded: ContentListResponseValue? = null

        ContentRepository(store, null, null, null, null, null, unused(), handler, handler).loadContentList(
            ContentListTask.ContentListTaskArgs("page-1", "widget-1", null, 10, listOf("b", "gone", "a"), null),
            object : UseCase.SimpleCallback<ContentListResponseValue>() {
                override fun onResult(response: ContentListResponseValue) {
                    loaded = response
                }
            },
        )

        assertEquals(listOf("Title b", "Title a"), loaded!!.contents.map { (it as ContentItem).getDescription(EnglishLanguages) })
        val row = context.contentResolver.query(ContentItemUris.buildUri("a"), arrayOf("content_id"), null, null, null)!!
        assertTrue(row.use { it.moveToFirst() })
    }
}
