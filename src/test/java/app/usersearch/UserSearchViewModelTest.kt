/*
 * Pages a user search through UserDirectoryRepository backed by an in-memory directory that
 * returns two users a page with the offset as cursor. Commands go to UserSearchViewModel, whose
 * paged list is captured from uiState; running the main looper delivers each page. Reading near
 * the end of the list makes the paged list ask for the page after the cursor, and both the list
 * and the view model's state then hold all three users.
 */
package app.usersearch

import android.os.Looper
import androidx.paging.PagedList
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.MainDispatchers
import app.helpers.unused
import app.scheduler.TaskScheduler
import app.search.store.SearchEvent2
import app.search.store.SearchLoadState
import app.database4.DatabaseFactory
import app.userdirectory.AccountLocalDataSource
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler
import user.SearchUserQuery
import user.UserResult
import user.UserSimple
import java.util.concurrent.Executor

/**
 * Searching users (job 44) as the search screen's view model runs it: the submitted keywords page
 * through the organisation's directory, the first page and then the page after its cursor, and the
 * store shows the users found, the next page added after the first.
 */
@RunWith(RobolectricTestRunner::class)
class UserSearchViewModelTest {
    private val ada = UserSimple(id = "u1", organizationId = "o1", fullName = "Ada Lovelace")
    private val alan = UserSimple(id = "u2", organizationId = "o1", fullName = "Alan Turing")
    private val grace = UserSimple(id = "u3", organizationId = "o1", fullName = "Grace Hopper")

    /** The organisation's directory on the server, two users a page. */
    private val directory = object : UserDirectory {
        override fun searchUsers(query: SearchUserQuery, organizationId: String, maxResults: Int, cursor: String?): UserResult {
            // Users must be in the asked organisation and have the keywords in their lowercased
            // full name; with keywords "a" all three match.
            val found = listOf(ada, alan, grace).filter { organizationId == it.organizationId && query.keywords in it.fullName.lowercase() }
            val start = cursor?.toInt() ?: 0
            val next = (start + 2).takeIf { it < found.size }
            // From offset 0 the page is the first two users with cursor "2" (2 < 3); from offset 2
            // it is the last user alone and, as 4 is not below 3, no cursor.
            return UserResult.Success(found.subList(start, minOf(start + 2, found.size)), next?.toString())
        }
    }

    private val direct = object : TaskScheduler {
        // Runs each command on the calling thread, so scheduled repository work is done before the
        // call returns.
        override fun execute(command: Runnable) = command.run()
    }

    @Test
    fun submittedKeywordsArePagedThroughTheDirectory() {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val handler = DatabaseTaskHandler(direct)
        val repository = UserDirectoryRepository(
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            app.userdirectory.UserLocalDataSource { },
            DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication())).inboxDao
                as AccountLocalDataSource,
            directory,
            sources.owners,
            handler,
            handler,
        )
        val viewModel = UserSearchViewModel(repository, direct, Executor { it.run() })
        var users: PagedList<UserSimple>? = null
        // The observer keeps uiState active and keeps the latest paged list for the assertions.
        viewModel.uiState.observeForever { users = it }

        // The keywords are set before Submitted, and only after both is the first page expected.
        viewModel.handleCommand(SearchEvent2.KeywordsChanged("a"))
        viewModel.handleCommand(SearchEvent2.Submitted)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ada, alan), users!!.toList())
        assertEquals(SearchLoadState.Results(listOf(ada, alan), false, null), viewModel.state.value!!.internalState)

        // Index 1 is the last loaded item, so reading around it makes the paged list load the page
        // after cursor "2".
        users!!.loadAround(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ada, alan, grace), users!!.toList())
        assertEquals(SearchLoadState.Results(listOf(ada, alan, grace), false, null), viewModel.state.value!!.internalState)
    }
}
