package com.calvinor.android.features.attachment

import app.documents3.FileSelectionAction
import app.documents3.LocalizedDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The media picker's cart (job 58): files picked to attach are kept once each, in the order they
 * were first picked, and can be taken out one by one or all at once.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPickerSelectionTest {

    @Test
    fun pickedFilesStayOnceInPickingOrderUntilUnpickedOrEmptied() {
        val viewModel = SelectionViewModel.Factory().create(SelectionViewModel::class.java)
        val report = file("report", "report.pdf")
        val photo = file("photo", "photo.jpg")

        viewModel.dispatch(FileSelectionAction.Select(report))
        viewModel.dispatch(FileSelectionAction.Select(photo))
        val renamed = report.copy(docPath = "report-v2.pdf")
        viewModel.dispatch(FileSelectionAction.Select(renamed))
        assertEquals(listOf(renamed, photo), viewModel.state.value!!.documents)

        viewModel.dispatch(FileSelectionAction.Unselect(photo))
        assertFalse(viewModel.state.value!!.containsDocument(photo))
        assertTrue(viewModel.state.value!!.containsDocument(report))

        viewModel.dispatch(FileSelectionAction.Empty)
        assertEquals(emptyList<LocalizedDocument.FileDocument>(), viewModel.state.value!!.documents)
    }

    private fun file(id: String, path: String) =
        LocalizedDocument.FileDocument(id = id, docPath = path, documentFiles = emptyMap(), croppedDocumentFiles = null)
}
