package app.content9

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.content.model.ContentItem
import app.content11.ContentStoreImpl
import app.content5.ContentIdentifier
import app.content8.AttachmentUploader
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.UseCase
import usecase.DatabaseTaskHandler

/**
 * Job 28, reading a content: the legacy content details screen asks its store (this ContentRepository over
 * ContentStoreImpl) for the content it opens; a content stored on the back-end stand-in arrives with its title,
 * and one the back end doesn't hold ends in an error.
 */
@RunWith(RobolectricTestRunner::class)
class ContentDetailsFetchTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val clock = SystemTimeProvider()
    private val store = ContentStoreImpl(
        session.owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), unused(), unused(), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )
    private val inline = DatabaseTaskHandler { it.run() }
    private val repository = ContentRepository(store, null, null, null, null, null, unused(), inline, inline)

    @After
    fun stop() = backend.stop()

    private fun open(id: String): Any {
        var result: Any = "nothing"
        repository.fetchContent(FetchContentUseCase.RequestValues(ContentIdentifier.ById(id)), object : UseCase.Callback<FetchContentUseCase.ResponseValue> {
            override fun onSuccess(response: FetchContentUseCase.ResponseValue) { result = response.content }
            override fun onError(error: String) { result = "error: $error" }
        })
        return result
    }

    @Test
    fun aStoredContentOpensWithItsTitleAndAMissingOneFails() {
        backend.put("/v1/content/items/c1", """{"id":"c1","type":"news","instance":"i1","title":{"en":"Welcome aboard"}}""")

        val content = open("c1") as ContentItem
        assertEquals("Welcome aboard", content.getDescription(EnglishLanguages))

        assertEquals(true, (open("c2") as String).startsWith("error: "))
    }
}
