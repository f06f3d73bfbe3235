/*
 * Exercises AppDirectoryFacade with a signed-in owner of organisation o1 and a scripted remote
 * source keyed by page cursor. It also uses an in-memory store whose directory map and entry list
 * the tests read directly. Both database handlers run tasks on the calling thread, so each facade
 * call has delivered its result to its Outcome by the time it returns. The first test covers
 * paging, name order, replacement of stale directories and their entries, and listing one
 * directory's entries. The second shows that a failed page or a missing owner leaves the store
 * unchanged.
 */
package app.directory

import app.helpers.EnglishLanguages
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import app.feed2.LocalizedString
import app.helpers.InMemoryAppDirectoryStore
import app.helpers.LanguageProvider
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.UseCase

/**
 * The app directory (job 61) as its facade runs it: the directories are synced page by page from
 * the back end into the device's store, and one directory's entries are listed and read back.
 */
@RunWith(RobolectricTestRunner::class)
class AppDirectoryFacadeTest {
    private val sources = InMemoryOwnerSources(
        Owner(
            OwnerAccount(
                "a1", null, false, "ada@example.org", true, false,
                "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
            ),
            OwnerOrganization(
                "o1", null, null, "http://localhost", "instance-1", null, emptyList<Any>(), false, null, null,
                null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
            ),
            AdminPermissions(false, false),
        ),
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1"),
    )
    private val owners = sources.owners
    private val tokens = sources.tokens
    private val dispatchers = UnconfinedDispatchers
    private val english: LanguageProvider = EnglishLanguages

    /**
     * Every name and link is given only in English, which the EnglishLanguages provider resolves.
     */
    private fun text(value: String) = LocalizedString(mapOf("en" to value))
    private fun directory(id: String, name: String) = AppDirectory(id, text(name), true)
    private fun entry(id: String, directory: String, name: String) =
        AppDirectoryEntry(id, directory, text("https://apps.example.org/$id"), emptyList(), text(name), null, LinkKind.LINK)

    /** The back end's directories in pages of the given cursors, and the entries of each directory. */
    private val remotePages = mutableMapOf<String?, DirectoriesResult>()
    private val remoteEntries = mutableMapOf<String, List<AppDirectoryEntry>>()
    /**
     * Records the cursor, language and page size of each directory request, in call order.
     */
    private val asked = mutableListOf<List<Any?>>()
    private val remote = object : AppDirectoryRemoteDataSource {
        // Logs the call and then answers the page scripted for that cursor. getValue throws for a
        // cursor with no page, so an unexpected extra request fails the test.
        override fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?): DirectoriesResult {
            asked += listOf(cursor, lang, maxResults)
            return remotePages.getValue(cursor)
        }

        // A directory's entries come in one page with a null cursor. getValue throws for a
        // directory with no scripted entries.
        override fun fetchEntries(
            cursor: String?, callId: String?, maxResults: Int?, directory: String, sortOrder: String?,
        ) = PagedEntriesResult.PagedEntriesSuccess(remoteEntries.getValue(directory), null)
    }

    private val local = InMemoryAppDirectoryStore()
    private val directories = local.directories
    private val entries = local.entries
    /**
     * Tasks run inline, so the store is written before the callback fires.
     */
    private val handler = usecase.DatabaseTaskHandler { it.run() }
    private val facade = AppDirectoryFacade(OwnerUseCase(dispatchers, owners, tokens, unused(), unused()), remote, local, english, handler, handler)

    /**
     * Keeps the last success or error the facade reports, so a test can assert on whichever
     * arrived.
     */
    private class Outcome<R> : UseCase.Callback<R> {
        var response: R? = null
        var error: String? = null
        override fun onSuccess(response: R) {
            this.response = response
        }

        override fun onError(error: String) {
            this.error = error
        }
    }

    @Test
    fun syncStoresEveryPageSortedByNameAndDropsDirectoriesTheBackEndNoLongerHas() {
        // Seeds a directory and its entry that the back end no longer returns.
        local.saveDirectories(listOf(directory("old", "Old tools")))
        local.saveEntries(listOf(entry("e0", "old", "Old app")))
        // The first page is asked with a null cursor and points on to page-2. The null cursor of
        // page-2 ends the paging after exactly two requests.
        remotePages[null] = DirectoriesResult.DirectoriesSuccess(listOf(directory("hr", "Human resources")), "page-2")
        remotePages["page-2"] = DirectoriesResult.DirectoriesSuccess(listOf(directory("fin", "Finance")), null)

        val synced = Outcome<SyncAppDirectoriesUseCase.ResponseValue>()
        facade.getEntries(SyncAppDirectoriesUseCase.SyncRequestValues, synced)

        // The pages arrive with hr first, but the result lists fin first because it is ordered by
        // name: Finance before Human resources.
        assertEquals(listOf("fin", "hr"), synced.response?.appDirectories?.map { it.id })
        // Each request carries the language en and a page size of 30.
        assertEquals(listOf(listOf(null, "en", 30), listOf("page-2", "en", 30)), asked)
        assertEquals(setOf("fin", "hr"), directories.keys)
        // The old directory's entry e0 goes with it. Syncing directories stores no entries of its
        // own, so the entry list is empty.
        assertEquals(emptyList<AppDirectoryEntry>(), entries)

        val cached = Outcome<GetAppDirectoriesUseCase.ResponseValue>()
        facade.getCachedEntries(cached)
        assertEquals(listOf("Finance", "Human resources"), cached.response?.appDirectories?.map { it.name?.resolve(english) })

        // Scripted out of order and with mixed case: e2 is Payslips, e1 is holidays.
        remoteEntries["hr"] = listOf(entry("e2", "hr", "Payslips"), entry("e1", "hr", "holidays"))
        val listed = Outcome<ListAppDirectoriesUseCase.ResponseValue>()
        facade.listEntries(ListAppDirectoriesUseCase.RequestValues("hr"), listed)
        // The cached read below also holds exactly two entries, so listing the same directory
        // again does not duplicate what is stored.
        facade.listEntries(ListAppDirectoriesUseCase.RequestValues("hr"), listed)
        // By raw character codes, P (80) sorts before h (104). Getting e1 first shows that entries
        // are ordered by name regardless of case.
        assertEquals(listOf("e1", "e2"), listed.response?.appDirectoryEntries?.map { it.id })
        // Listing entries leaves the stored directories as they were.
        assertEquals(setOf("fin", "hr"), directories.keys)

        val read = Outcome<AppDirectoryEntriesUseCase.ResponseValue>()
        facade.filterCachedEntries(AppDirectoryEntriesUseCase.RequestValues("hr"), read)
        assertEquals(listOf("holidays", "Payslips"), read.response?.appDirectoryEntries?.map { it.name.resolve(english) })
    }

    @Test
    fun aFailedPageOrNobodySignedInLeavesTheStoredDirectoriesAlone() {
        local.saveDirectories(listOf(directory("hr", "Human resources")))
        remotePages[null] = DirectoriesResult.DirectoriesSuccess(listOf(directory("fin", "Finance")), "page-2")
        // The second page fails after the first has succeeded.
        remotePages["page-2"] = DirectoriesResult.DirectoriesError("server down")

        val failed = Outcome<SyncAppDirectoriesUseCase.ResponseValue>()
        facade.getEntries(SyncAppDirectoriesUseCase.SyncRequestValues, failed)
        assertEquals("server down", failed.error)
        // The fin directory from the first page was fetched but not stored, so a sync only
        // replaces stored directories after every page has succeeded.
        assertEquals(setOf("hr"), directories.keys)

        // Removes the signed-in owner.
        owners.clear()
        val signedOut = Outcome<ListAppDirectoriesUseCase.ResponseValue>()
        facade.listEntries(ListAppDirectoriesUseCase.RequestValues("hr"), signedOut)
        // No entries are scripted for hr in this test, so the owner check's error shows the facade
        // stops before asking the remote source.
        assertEquals("No user found", signedOut.error)
    }
}
