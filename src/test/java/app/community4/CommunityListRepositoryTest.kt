/*
 * Exercises CommunityListRepository's next-page task with sources built by delegating to unused()
 * and overriding only the method the task calls. The remote source logs "pageSize:cursor" and
 * returns the current answer, and the local source logs the start index and the ids it is given.
 * The task handler only queues work, so each test runs the queue itself, and this also lets a task
 * be cancelled before it runs. The callback records a success as "cursor:count" and an error as
 * "error:message".
 */
package app.community4

import app.community.Community
import app.helpers.unused
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * The community list's next pages (job 18) through CommunityListRepository and its page use cases:
 * the next page of the whole list is asked from the server by cursor and stored from the position
 * after the last one shown; a refused page and a page that arrives after its task was cancelled
 * store nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityListRepositoryTest {

    private val cyclists = Community(id = "c1", instanceId = "site1", isFollowing = false)
    private val runners = Community(id = "c2", instanceId = "site1", isFollowing = true)

    private val requests = mutableListOf<String>()
    /**
     * Mutable so that a test can swap in a failure or a different page before it creates its task.
     */
    private var answer: CommunityListResult = CommunityListResult.CommunityListSuccess(listOf(cyclists, runners), "cursor2")
    private val remote = object : CommunityRemoteDataSource by unused<CommunityRemoteDataSource>() {
        override fun getCommunitiesNextPage(pageSize: Int, cursor: String): CommunityListResult {
            requests += "$pageSize:$cursor"
            return answer
        }
    }

    private val stored = mutableListOf<Pair<Int, List<String>>>()
    private val local = object : CommunityListLocalDataSource by unused<CommunityListLocalDataSource>() {
        override fun insertGroupMembershipsAt(startIndex: Int, items: List<Community>) {
            stored += startIndex to items.map { it.id }
        }
    }

    private val queued = mutableListOf<Runnable>()
    /**
     * Queues tasks instead of running them, so nothing reaches the remote or local source until a
     * test runs the queue.
     */
    private val repository = CommunityListRepository(local, remote, DatabaseTaskHandler { queued += it }, unused())

    private val heard = mutableListOf<String>()
    private val callback = object : UseCase.Callback<FetchCommunityPageUseCase2.ResponseValue> {
        override fun onSuccess(response: FetchCommunityPageUseCase2.ResponseValue) {
            heard += "${response.cursor}:${response.resultCount}"
        }

        override fun onError(error: String) {
            heard += "error:$error"
        }
    }

    @Test
    fun theNextPageOfAllCommunitiesIsStoredFromItsPositionAndReported() {
        // Page size 30, cursor1 and start position 31: the two returned communities are expected
        // to be stored from 31, and the reply to carry cursor2 with a count of 2.
        repository.createWorkTask(FetchCommunityPageUseCase2.RequestValues(30, "cursor1", 31), callback)
        queued.forEach { it.run() }

        assertEquals(listOf("30:cursor1"), requests)
        assertEquals(listOf(31 to listOf("c1", "c2")), stored)
        assertEquals(listOf("cursor2:2"), heard)
    }

    @Test
    fun aRefusedPageOrOneForACancelledTaskStoresNothing() {
        // A refused page is passed to onError with its message and stores nothing.
        answer = CommunityListResult.CommunityListFailure("offline")
        repository.createWorkTask(FetchCommunityPageUseCase2.RequestValues(30, "cursor1", 31), callback)
        queued.forEach { it.run() }
        assertEquals(listOf("error:offline"), heard)

        answer = CommunityListResult.CommunityListSuccess(listOf(cyclists), null)
        // Clears the failed task from the queue so that only the cancelled task's work runs next.
        queued.clear()
        // cancel is called before the queued work runs; the test then checks that nothing is
        // stored and that the callback hears nothing new.
        repository.createWorkTask(FetchCommunityPageUseCase2.RequestValues(30, "cursor1", 31), callback).cancel()
        queued.forEach { it.run() }

        // Neither the refused page nor the cancelled one reached insertGroupMembershipsAt.
        assertEquals(emptyList<Pair<Int, List<String>>>(), stored)
        assertEquals(listOf("error:offline"), heard)
    }
}
