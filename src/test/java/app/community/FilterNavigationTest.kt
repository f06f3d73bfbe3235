package app.community

import android.os.Looper
import app.spaces2.SearchKeywordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Moving between the community filter's screens (job 20), as the navigation fragment drives its
 * view model: a chosen filter type is shown and navigated to, back returns to the keyword, a
 * dismissed event is cleared, and a restored view state sends no navigation.
 */
@RunWith(RobolectricTestRunner::class)
class FilterNavigationTest {
    private val navigation = SearchKeywordViewModel()

    private fun shownType(): CommunityFilterType {
        shadowOf(Looper.getMainLooper()).idle()
        return navigation.keywordState.value!!.currentFilterType
    }

    @Test
    fun aFilterTypeOpensBackReturnsToTheKeywordAndRestoreOnlyShows() {
        navigation.handleCommand(CommunityFilterEvent.NavigateTo(CommunityFilterType.TAG))
        assertEquals(CommunityFilterType.TAG, shownType())
        assertEquals(FilterNavigationEvent.NavigateTo(CommunityFilterType.TAG), navigation.resultState.value)

        navigation.handleCommand(CommunityFilterEvent.Back)
        assertEquals(CommunityFilterType.KEYWORD, shownType())
        assertEquals(FilterNavigationEvent.Back, navigation.resultState.value)

        navigation.handleCommand(CommunityFilterEvent.Dismiss)
        assertNull(navigation.resultState.value)

        navigation.handleCommand(CommunityFilterEvent.Restore(CommunityFilterNavigationViewState(CommunityFilterType.POST_TYPE)))
        assertEquals(CommunityFilterType.POST_TYPE, shownType())
        assertNull(navigation.resultState.value)
    }
}
