/*
 * Runs ContentRepository.fetchFolder against a BackendServer that holds a canned document provider
 * list. Every SyncEvent the repository reports is collected through a RequestEventListener. The
 * signed-in case checks that categories come out in server order, each mapped to its section,
 * drawable, string and drive provider, with rootPath and serializedProperties copied over. The
 * signed-out case reuses the same event list, so equal sizes before and after show that no request
 * event was reported. The owner comes from InMemoryOwnerSources, while HTTP calls go through the
 * HostApiClient holding the same token.
 */
package app.content8

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.api.ApiService
import app.auth.OrganizationToken
import app.documents3.DocumentCategory
import app.documents3.DriveProvider
import app.documents3.DriveSection
import app.documents3.FolderResult
import app.events.SyncEvent
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.media3.TextTransform
import com.calvinor.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import sync.requests.RequestEventListener

/**
 * Job 58, where to attach from: the media picker's document repository lists an instance's
 * categories from the document providers that the back-end stand-in holds, each under its
 * provider's title and icon, through the category list sync; without a signed-in owner it asks
 * nothing and answers the error.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCategoriesTest {
    /**
     * Port 0 gives a free port, and the token below is built on the base URL that results.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val token = OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1")
    /**
     * Shared by both repositories in the test, so its size can be compared across them.
     */
    private val events = mutableListOf<SyncEvent>()

    /**
     * OwnerUseCase reads owner and token from the given in-memory sources. That decides whether
     * fetchFolder asks the server at all. Thumbnail text passes through an identity TextTransform.
     */
    private fun repository(sources: InMemoryOwnerSources) = ContentRepository(
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        host.client, unused<ApiService>(), context.contentResolver, context, EnglishLanguages, TextTransform { it },
        RequestEventListener { events += it },
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theInstancesCategoriesAreListedUnderTheirProvidersAndNoneWithoutAnOwner() {
        host.tokens.setOrganizationToken(token)
        // The assertion below shows provider "drive" mapped to GOOGLE_DRIVE and "local" mapped to
        // LUM_DRIVE. TRASH keeps canPick false, and only LIBRARY carries serializedProperties,
        // "p"; the others come out as null.
        backend.put(
            "/v1/document/provider/list",
            """{"providers":[
                {"id":"drive","categories":[{"id":"MINE","canPick":true,"rootPath":"/drive/mine"},
                                            {"id":"TRASH","canPick":false,"rootPath":"/drive/trash"}]},
                {"id":"local","categories":[{"id":"LIBRARY","canPick":true,"rootPath":"/library","serializedProperties":"p"}]}]}""",
        )

        val signedIn = repository(InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), token))
        // The cast fails the test if fetchFolder answers anything other than Success.
        val categories = (signedIn.fetchFolder("instance-1") as FolderResult.Success).value
        assertEquals(
            listOf(
                DocumentCategory(DriveSection.MINE, true, R.drawable.ic_category_google_drive_mine, R.string.document_category_my_drive, DriveProvider.GOOGLE_DRIVE, "/drive/mine", null),
                DocumentCategory(DriveSection.TRASH, false, R.drawable.ic_category_google_drive_trash, R.string.document_category_trash, DriveProvider.GOOGLE_DRIVE, "/drive/trash", null),
                DocumentCategory(DriveSection.LIBRARY, true, R.drawable.ic_category_lum_drive_library, R.string.document_category_library, DriveProvider.LUM_DRIVE, "/library", "p"),
            ),
            categories,
        )
        // The category sync must have reported success as its latest event.
        assertTrue(events.last().isSucceeded())

        // The event count before the signed-out call; an empty InMemoryOwnerSources has neither
        // owner nor token.
        val asked = events.size
        val signedOut = repository(InMemoryOwnerSources())
        assertTrue(signedOut.fetchFolder("instance-1") is FolderResult.Error)
        // The count is unchanged, so the Error came without any reported request.
        assertEquals(asked, events.size)
    }
}
