package app.documentlist

import android.os.Parcel
import app.documents3.ExplorerAction
import app.documents3.FileExplorerFolder
import app.documents3.FileExplorerViewState
import app.documents3.ItemPickMode
import app.documents3.MediaFilter
import app.documents3.ViewEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The media picker's file explorer history (job 58), as the component builds its view model: each
 * opened folder is reported and the one left goes on the back stack, going back returns to it, and
 * the state saved in a parcel comes back whole when the screen is recreated.
 */
@RunWith(RobolectricTestRunner::class)
class FileExplorerHistoryTest {

    private fun folder(path: String) = FileExplorerFolder.Path(path, MediaFilter.ALL, ItemPickMode.Selection, null, path)

    @Test
    fun foldersOpenedInTurnAreLeftOneByOneAndTheSavedStateComesBack() {
        val viewModel = HistoryViewModel()
        val drive = folder("/drive")
        val reports = folder("/drive/reports")

        viewModel.dispatch(ViewEffect.NavigateTo(drive))
        viewModel.dispatch(ViewEffect.NavigateTo(reports))
        ShadowLooper.idleMainLooper()
        assertEquals(ExplorerAction.NavigateTo(reports), viewModel.getEvents().value)
        val inReports = viewModel.getState().value!!
        assertEquals(reports, inReports.currentFolder)
        assertEquals(listOf(drive), inReports.previousFolders.toList())

        val parcel = Parcel.obtain()
        parcel.writeParcelable(inReports, 0)
        parcel.setDataPosition(0)
        val saved = parcel.readParcelable<FileExplorerViewState>(FileExplorerViewState::class.java.classLoader)
        parcel.recycle()
        assertEquals(inReports, saved)

        viewModel.dispatch(ViewEffect.Finish)
        ShadowLooper.idleMainLooper()
        assertEquals(drive, viewModel.getState().value!!.currentFolder)
        assertEquals(ExplorerAction.Empty, viewModel.getEvents().value)

        val recreated = HistoryViewModel()
        recreated.dispatch(ViewEffect.Restore(saved!!))
        recreated.dispatch(ViewEffect.Finish)
        recreated.dispatch(ViewEffect.Finish)
        ShadowLooper.idleMainLooper()
        assertNull(recreated.getState().value!!.currentFolder)
    }
}
