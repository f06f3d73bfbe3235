package app.ralbedor

import analytics3.AnalyticsEvent2
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.calltoaction.state.CallToActionState
import app.calltoaction.state.ScreenState
import app.community.CommunityPrivacy
import app.community.select.CommunityRef
import app.datetime.DateTimeFormatter
import app.dategrouping.DatedEntry
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.history.Event
import app.messaging.ChatCacheStore
import app.messaging.HistoryLoader
import app.messaging.LoadResult
import app.messaging.MessagePager
import app.resource.ResourceItem
import app.resource.ResourceOrigin
import app.resource.SubjectType
import app.time.Timestamp
import app.util3.LocalizedString
import history2.HistoryFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The history (job 50) as its view model runs it: opened, it loads the owner's first page and
 * shows it grouped by the day it was viewed; a tapped entry opens until the screen has opened it;
 * the list's end loads the next page from the cursor; back finishes. The page source and the
 * device's store are the test's own; the loader, the store and the screen's mapping are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())

    private fun community(id: String, day: Long) = ResourceItem.Community(
        resourceItemId = "h-$id",
        consultationDate = Timestamp(day * 86_400_000L),
        communityId = CommunityRef.ById(id),
        title = LocalizedString("en", "Community $id", null),
        excerpt = null,
        thumbnailUrl = null,
        site = ResourceOrigin.Site("s1", LocalizedString("en", "Site", null), LocalizedString("en", "site", null)),
        communityPrivacy = CommunityPrivacy.OPEN,
    )

    /** Pages of the history by cursor, as the back end hands them: the first two entries, then one more. */
    private val requests = mutableListOf<String>()
    private val pages = object : MessagePager {
        override suspend fun loadMessages(
            userId: String?, organizationId: String, contentTypes: List<SubjectType>, filter: HistoryFilter, limit: Int, cursor: String?,
        ): LoadResult {
            requests += "$organizationId/$userId@$cursor"
            return if (cursor == null) {
                LoadResult.Success(listOf(community("c1", 2), community("c2", 1)), "next", hasMore = true)
            } else {
                LoadResult.Success(listOf(community("c3", 1)), null, hasMore = false)
            }
        }
    }
    private val stored = MutableStateFlow<List<ResourceItem>>(emptyList())
    private val cache = object : ChatCacheStore {
        override fun load(channelId: String?, userId: String?): Flow<*> = stored
        override fun save(channelId: String?, userId: String?, messages: MutableList<Any?>?) = Unit
        override fun update(channelId: String?, userId: String?, messages: MutableList<Any?>?) = Unit
        override fun remove(channelId: String?, userId: String?) = Unit
        override fun clear() = Unit
    }
    private val days = object : DateTimeFormatter {
        override fun formatRelativeDate(instant: kotlinx.datetime.Instant) = unused<String>()
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis / 86_400_000L}"
    }
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val tracking = ScreenRecorder(screens)

    private val viewModel = HistoryViewModel(
        owners, HistoryLoader(MainDispatchers, cache, pages, sources.owners), tracking, days, Executor { it.run() },
    )

    private fun await(check: (ScreenState?) -> Boolean): ScreenState? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = viewModel.state.value
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun ScreenState?.entries() = (((this as? ScreenState.History)?.screenState as? CallToActionState.Data)
        ?.historyList as? Map<String, List<DatedEntry>>)

    @Test
    fun theHistoryLoadsOpensAnEntryLoadsMoreAndFinishes() {
        viewModel.state.observeForever { }

        viewModel.dispatchAction(Event.Retry)
        val shown = await { it.entries() != null }
        assertEquals(mapOf("day 2" to listOf("h-c1"), "day 1" to listOf("h-c2")), shown.entries()!!.mapValues { (_, v) -> v.map { it.item.resourceItemId } })
        assertEquals(true, ((shown as ScreenState.History).screenState as CallToActionState.Data).canLoadMore)
        assertEquals(listOf("o1/a1@null"), requests)

        shown.entries()!!.getValue("day 1").single().onClick()
        assertEquals(ScreenState.OpenEntry(community("c2", 1)), await { it is ScreenState.OpenEntry })
        viewModel.dispatchAction(Event.OpenEntryHandled("h-c2"))
        await { it is ScreenState.History }
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.HistoryEvent.OpenEntry), screens)

        viewModel.dispatchAction(Event.Load)
        val more = await { it.entries()?.get("day 1")?.size == 2 }
        assertEquals(listOf("o1/a1@null", "o1/a1@next"), requests)
        assertEquals(false, ((more as ScreenState.History).screenState as CallToActionState.Data).canLoadMore)

        viewModel.dispatchAction(Event.Back)
        assertEquals(ScreenState.Finished(false), await { it is ScreenState.Finished })
    }
}
