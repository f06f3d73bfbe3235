/*
 * Builds the welcome section's view model with a fixed clock and fixed date formats, dispatches
 * Init and runs the main looper, so each test starts after the first load of the owner. With an
 * owner signed in, the state carries a greeting by the owner's name and the long date with the
 * day. With no owner, a refresh on the shared flow sends the homepage a Loading and then an Error
 * section and leaves the state in error.
 */
package app.welcome

import android.content.Context
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.DateTimeFormatProvider
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.links.DayPart
import app.links.TimeProvider
import app.text.StringResolver
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import navigation2.UiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import welcome.Section
import welcome.SectionEvent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor

/**
 * The homepage's welcome section (job 11): it greets the signed-in owner by name for the part of
 * the day, with the date; a homepage refresh loads the owner again and tells the homepage how the
 * section stands.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeSectionViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // 2024-03-15 12:00 UTC
    private val clock = object : TimeProvider {
        override fun currentTimeMillis() = 1710504000000L
        // The day part is fixed apart from the time, so the expected greeting does not depend on
        // the time zone.
        override fun currentDayPart() = DayPart.AFTERNOON
    }
    private val formats = object : DateTimeFormatProvider {
        // Locale.US keeps month and day names in English whatever the device locale; every getter
        // builds a new formatter.
        private fun format(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US)
        override val fileDateWithTimeFormat get() = format("yyyyMMdd_HHmm")
        override val longDateFormat get() = format("MMMM d, yyyy")
        override val longDateWithDayFormat get() = format("EEEE, MMMM d, yyyy")
        override val longDateWithTimeFormat get() = format("MMMM d, yyyy HH:mm")
        override val longDateFormatWithoutYear get() = format("MMMM d")
        override val mediumDateFormat get() = format("MMM d, yyyy")
        override val shortDateFormat get() = format("M/d/yy")
        override val timeFormat get() = format("HH:mm")
        override val longDateWithDayAndTimeFormat get() = format("EEEE, MMMM d HH:mm")
    }
    private val tracker = ScreenRecorder()
    /**
     * The buffer lets the refresh's tryEmit succeed while the view model's collector is busy.
     */
    private val refreshes = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    private val sectionStates = mutableListOf<Any>()
    /**
     * The buffer holds both section states the view model sends, so neither emission is refused.
     */
    private val toHomepage = MutableSharedFlow<Any>(extraBufferCapacity = 4)

    private fun viewModel(sources: InMemoryOwnerSources) = WelcomeSectionViewModel(
        tracker, Executor { it.run() }, clock, formats,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        "w1", refreshes, toHomepage,
    ).apply {
        state.observeForever {}
        dispatch(SectionEvent.Init("w1"))
        // The looper is run so that Init's load is done before the test reads the state.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSignedInOwnerIsGreetedByNameWithTheDate() {
        val viewModel = viewModel(InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()))
        val greeting = viewModel.state.value as UiState.DataState
        assertEquals("Good afternoon, Ada", StringResolver.resolve(greeting.uiTitle, context))
        // The expected text follows the longDateWithDayFormat pattern.
        assertEquals("Friday, March 15, 2024", StringResolver.resolve(greeting.uiDateTime, context))
    }

    @Test
    fun aRefreshThatCannotLoadTheOwnerFailsTheSectionAndTellsTheHomepage() {
        // Only a token and no owner, so loading the owner fails and the state after Init is still
        // Loading.
        val viewModel = viewModel(InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken()))
        assertEquals(UiState.LoadingState, viewModel.state.value)
        val homepage = MainScope()
        // The collector starts and subscribes before the refresh, since a shared flow with no
        // replay keeps nothing for later subscribers.
        homepage.launch { toHomepage.collect { sectionStates += it } }
        idle()

        refreshes.tryEmit(Unit)
        idle()
        // The refresh first reports the section as loading, then as failed with the text No user
        // found.
        assertEquals(2, sectionStates.size)
        assertEquals(Section.Loading("w1"), sectionStates[0])
        assertEquals("No user found", (sectionStates[1] as Section.Error).errorMessage.text)
        assertEquals(UiState.ErrorState, viewModel.state.value)
        homepage.cancel()
    }
}
