/*
 * Runs the home screen's reducers one event at a time against one blank HomeState and checks the
 * field each event owns. AttachmentReducer turns a share into a SharedData whose kind follows the
 * MIME type. ItemReducer and SubtitleReducer store and clear a received URL. StatusReducer,
 * LabelReducer and StatusFilterReducer move the three loading states. No store or middleware is
 * involved: each reducer is called as a plain function from state and event to a new state, so
 * every check is a single call.
 */
package app.reducers3

import app.home.HomeEvent
import app.home.HomeState
import app.home.PermissionAction
import app.home.ScreenLevel
import app.home.ConfigLoadAction
import app.home.OwnerAction
import app.home.TabAction
import app.util3.ErrorMessage
import app.home.tabs.HomeTab
import androidx.fragment.app.Fragment
import app.util3.LocalizedString
import app.share.SharedData
import app.share.SharedDataType
import app.store3.SimpleLoadingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Share into the app (job 14): what the home screen keeps of a share intent. */
@RunWith(RobolectricTestRunner::class)
class AttachmentReducerTest {

    /**
     * Every loading state is Idle and every optional field is null, so any non-null or non-Idle
     * value after a call comes from the reducer under test.
     */
    private val idle = HomeState(
        permissionState = PermissionAction.Dismiss,
        ownerState = null,
        refreshOwnerState = SimpleLoadingState.Idle,
        loadingMobileConfigurationState = SimpleLoadingState.Idle,
        mobileConfiguration = null,
        loadingSelectedTabState = SimpleLoadingState.Idle,
        selectedTab = null,
        urlReceived = null,
        level = ScreenLevel.RootLevel,
        refreshingNewsFeatureState = false,
        shareDataReceived = null,
        showSearch = false,
    )

    @Test
    fun aSharedLinkIsKeptApartFromTextAndTheMimeTypePicksTheKind() {
        val link = AttachmentReducer.reducer(
            idle, HomeEvent.OnSharedDataReceived("text/plain", "A page", "https://example.org/a", null)
        )
        // The URL-shaped third argument lands in the fourth SharedData slot and the third slot
        // stays null; "text/plain" makes the kind TEXT.
        assertEquals(SharedData(SharedDataType.TEXT, "A page", null, "https://example.org/a", null), link.shareDataReceived)

        val images = AttachmentReducer.reducer(
            idle, HomeEvent.OnSharedDataReceived("image/png", null, "two photos", listOf("content://a", "content://b"))
        )
        // An "image/..." type gives IMAGE; here the third argument stays in the third slot and the
        // URI list is kept in order.
        assertEquals(
            SharedData(SharedDataType.IMAGE, null, "two photos", null, listOf("content://a", "content://b")),
            images.shareDataReceived
        )
        // With no MIME type at all the kind falls back to FILE.
        assertEquals(SharedDataType.FILE, AttachmentReducer.reducer(idle, HomeEvent.OnSharedDataReceived(null, "f", null, null)).shareDataReceived?.type)
    }

    @Test
    fun anEmptyShareChangesNothingAndClearingDropsTheSharedData() {
        // The type is text but there is nothing to share, so the result equals the input state and
        // no empty SharedData is stored.
        assertEquals(idle, AttachmentReducer.reducer(idle, HomeEvent.OnSharedDataReceived("text/plain", null, null, null)))
        val shared = AttachmentReducer.reducer(idle, HomeEvent.OnSharedDataReceived("video/mp4", null, null, listOf("content://v")))
        // OnSharedDataCleared sets the field back to null whatever kind was held.
        assertNull(AttachmentReducer.reducer(shared, HomeEvent.OnSharedDataCleared).shareDataReceived)
    }

    @Test
    fun aReceivedUrlIsStoredAndSelectingATabClearsIt() {
        val withUrl = ItemReducer.reducer(idle, HomeEvent.OnNewUrlReceived("https://example.org/deep"))
        assertEquals("https://example.org/deep", withUrl.urlReceived)
        val tab = HomeTab(7, LocalizedString("en", "Home", null), 0, null, false) { Fragment() }
        val selected = SubtitleReducer.reducer(withUrl, HomeEvent.OnTabSelected(tab))
        // The tab's numeric id 7 is stored as the string "7".
        assertEquals("7", selected.selectedTab)
        assertNull(selected.urlReceived)
    }

    @Test
    fun theHomeLoadingStatesFollowTheirActions() {
        val error = ErrorMessage.FACTORY.fromMessage("offline")
        assertEquals(SimpleLoadingState.Loading, StatusReducer.reducer(idle, ConfigLoadAction.ConfigLoading).loadingMobileConfigurationState)
        assertEquals(SimpleLoadingState.Error(error), StatusReducer.reducer(idle, ConfigLoadAction.ConfigLoadFailed(error)).loadingMobileConfigurationState)
        // Closing a tab puts the selected-tab load back into Loading.
        assertEquals(SimpleLoadingState.Loading, LabelReducer.reducer(idle, TabAction.TabClosed).loadingSelectedTabState)
        // A tab already selected wins over the one the preferences answer.
        val selected = LabelReducer.reducer(idle.copy(selectedTab = "news"), TabAction.TabSelected("chat"))
        assertEquals("news", selected.selectedTab)
        assertEquals(SimpleLoadingState.Idle, selected.loadingSelectedTabState)
        // The owner failure's error is copied unchanged into refreshOwnerState.
        assertEquals(SimpleLoadingState.Error(error), StatusFilterReducer.reducer(idle, OwnerAction.OwnerFailed(error)).refreshOwnerState)
    }
}
