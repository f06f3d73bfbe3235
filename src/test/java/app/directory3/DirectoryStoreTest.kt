/*
 * Drives DirectoryStore over a real AppDirectoryFacade wired to a scripted remote source, an
 * in-memory store and a signed-in owner of organisation o1. The database handlers and the store's
 * executor run tasks inline, the dispatchers are unconfined and the PostedAtOnce rule is applied,
 * so the state can be read right after each dispatch. The view state moves between the directory
 * list and one directory's entry list. The tests check loading from cache and back end, link
 * resolution with tracking, error clearing and the mode that opens straight on one directory.
 */
package app.directory3

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.helpers.EnglishLanguages
import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.directory.AppDirectoryFacade
import app.directory.AppDirectoryRemoteDataSource
import app.directory.DirectoriesResult
import app.directory.PagedEntriesResult
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import app.feed2.LocalizedString
import app.helpers.InMemoryAppDirectoryStore
import app.helpers.LanguageProvider
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.util3.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/**
 * The app directory (job 61) as its store runs it: Init shows the cached directories and then the
 * synced ones, picking a directory opens its entry list and loads its entries, picking an entry
 * resolves its link for the screen to open, and opening it is tracked and clears the link.
 */
@RunWith(RobolectricTestRunner::class)
class DirectoryStoreTest {
    /**
     * Kotlin needs the get: target so JUnit finds the rule on a public getter.
     */
    @get:Rule val postedAtOnce = PostedAtOnce()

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
        InMemoryOwnerSources.sampleToken(),
    )
    private val dispatchers = UnconfinedDispatchers
    private val english: LanguageProvider = EnglishLanguages

    private fun text(value: String) = LocalizedString(mapOf("en" to value))
    private val finance = AppDirectory("fin", text("Finance"), true)
    private val hr = AppDirectory("hr", text("Human resources"), true)
    private fun entry(id: String, name: String) =
        AppDirectoryEntry(id, "hr", text("https://apps.example.org/$id"), emptyList(), text(name), null, LinkKind.LINK)

    /** The back end: its directories, and the entries of each directory or the error it answers. */
    private val remoteDirectories = mutableListOf<AppDirectory>()
    private val remoteEntries = mutableMapOf<String, PagedEntriesResult>()
    /**
     * Directories are always answered in full in one page with a null cursor, so each sync makes a
     * single request.
     */
    private val remote = object : AppDirectoryRemoteDataSource {
        override fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?) =
            DirectoriesResult.DirectoriesSuccess(remoteDirectories.toList(), null)

        // Answers the scripted success or error for the directory. getValue throws for one with
        // nothing scripted.
        override fun fetchEntries(
            cursor: String?, callId: String?, maxResults: Int?, directory: String, sortOrder: String?,
        ) = remoteEntries.getValue(directory)
    }

    private val local = InMemoryAppDirectoryStore()
    private val directories = local.directories
    private val entries = local.entries
    private val direct = Executor { it.run() }
    private val handler = usecase.DatabaseTaskHandler(direct)
    private val ownerUseCase = OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused())
    private val facade = AppDirectoryFacade(ownerUseCase, remote, local, english, handler, handler)
    private val links = NoLinks
    private val screens = mutableListOf<AnalyticsEvent2>()
    /**
     * Tracked events are appended to screens, which the tests compare against.
     */
    private val tracking = ScreenRecorder(screens)
    private val store = DirectoryStore(facade, links, ownerUseCase, english, direct, tracking)

    /**
     * Casts the current view state to the entry list. If the store is showing anything else, the
     * cast fails the test.
     */
    private fun entryList() = store.currentState.viewState as AppDirectoryState2.DirectoryEntryListState

    @Test
    fun theDirectoriesAreListedAndAnEntryOfOneIsOpened() {
        // Only hr is cached before Init, while the back end returns both directories.
        directories["hr"] = hr
        remoteDirectories += listOf(hr, finance)
        remoteEntries["hr"] = PagedEntriesResult.PagedEntriesSuccess(listOf(entry("e2", "Payslips"), entry("e1", "Holidays")), null)

        store.dispatch(AppDirectoryEvent.Init(AppDirectoryMode.Create))
        // After Init the displayed list holds both directories in name order, so the synced result
        // replaced the cached one.
        assertEquals(
            AppDirectoryState2.ListState.Displayed(null, listOf(finance, hr), false),
            store.state.value?.viewState,
        )
        assertEquals(listOf(finance, hr), store.currentState.directories)

        store.dispatch(AppDirectoryEvent.OnDirectorySelected(hr))
        val opened = entryList()
        assertEquals("hr", opened.directoryId)
        val displayed = opened.dataState as AppDirectoryState2.EntryState.Displayed
        // Scripted with e2 first, the entries are shown by name: Holidays (e1) before Payslips
        // (e2). Loading has finished.
        assertEquals(listOf("e1", "e2"), displayed.directoryEntries.map { (it as AppDirectoryEntry).id })
        assertEquals(false, displayed.isLoading)

        // The entry is picked by its localised link, which the store resolves into a Redirection
        // for the organisation.
        store.dispatch(AppDirectoryEvent.EntrySelected(text("https://apps.example.org/e1")))
        val redirection = AppDirectoryState2.Redirection("https://apps.example.org/e1", null, "o1")
        assertEquals(redirection, (entryList().dataState as AppDirectoryState2.EntryState.Displayed).clickedLink)

        // Reporting the redirection handled clears the link so the screen opens it once, and it
        // tracks one open event with the directory id and URL.
        store.dispatch(AppDirectoryEvent.OnEntrySelectedHandled(redirection))
        assertEquals(null, (entryList().dataState as AppDirectoryState2.EntryState.Displayed).clickedLink)
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.AppDirectoryEntryOpen("hr", "https://apps.example.org/e1")), screens)

        store.dispatch(AppDirectoryEvent.Dismiss)
        // Dismiss from the entry list returns to the same directory list.
        assertEquals(AppDirectoryState2.ListState.Displayed(null, listOf(finance, hr), false), store.currentState.viewState)
    }

    @Test
    fun withNoDirectoriesTheListShowsItsEmptyView() {
        store.dispatch(AppDirectoryEvent.Init(AppDirectoryMode.Create))
        // With nothing cached and nothing on the back end, Init ends in the Empty state.
        assertEquals(AppDirectoryState2.ListState.Empty, store.state.value?.viewState)
    }

    @Test
    fun aFailedEntryRefreshKeepsTheCachedEntriesWithItsErrorUntilTheErrorIsHandled() {
        remoteDirectories += hr
        // A cached entry for hr exists before the refresh fails.
        entries += entry("e1", "Holidays")
        remoteEntries["hr"] = PagedEntriesResult.PagedEntriesError("server down")
        store.dispatch(AppDirectoryEvent.Init(AppDirectoryMode.Create))

        store.dispatch(AppDirectoryEvent.OnDirectorySelected(hr))
        val failed = entryList().dataState as AppDirectoryState2.EntryState.Displayed
        // The failed refresh keeps the cached entry on screen and attaches the error.
        assertEquals(listOf("e1"), failed.directoryEntries.map { (it as AppDirectoryEntry).id })
        val error = failed.error!!

        // An error the state does not hold is ignored. Only handling the same error clears it.
        store.dispatch(AppDirectoryEvent.ErrorHandled(ErrorMessage.FACTORY.create("another error")))
        assertEquals(error, (entryList().dataState as AppDirectoryState2.EntryState.Displayed).error)
        store.dispatch(AppDirectoryEvent.ErrorHandled(error))
        assertEquals(null, (entryList().dataState as AppDirectoryState2.EntryState.Displayed).error)

        // With the cache emptied, after Back the entry state is Error carrying the server's
        // message, because no cached entries are left to display.
        entries.clear()
        store.dispatch(AppDirectoryEvent.Back)
        assertEquals("server down", (entryList().dataState as AppDirectoryState2.EntryState.Error).message.text)
    }

    @Test
    fun openedOnOneDirectoryTheStoreListsItsEntriesAndDismissClosesTheScreensList() {
        remoteEntries["hr"] = PagedEntriesResult.PagedEntriesSuccess(listOf(entry("e1", "Holidays")), null)

        // Opening on one directory skips the directory list, so no directories are loaded into the
        // state.
        store.dispatch(AppDirectoryEvent.Init(AppDirectoryMode.AppDirectoryDetails("hr", "Human resources")))
        assertEquals(null, store.currentState.directories)
        assertEquals("hr", entryList().directoryId)
        val displayed = entryList().dataState as AppDirectoryState2.EntryState.Displayed
        assertEquals(listOf("e1"), displayed.directoryEntries.map { (it as AppDirectoryEntry).id })

        store.dispatch(AppDirectoryEvent.Dismiss)
        // Dismiss here leaves the list Idle, since no directory list was ever loaded.
        assertEquals(AppDirectoryState2.ListState.Idle, store.currentState.viewState)
    }
}
