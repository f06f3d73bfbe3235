/*
 * Checks how MediaPickerViewModel loads the picker's categories, over a repository whose
 * fetchFolder answers from the folders map by instance id. Each Init dispatch is followed by
 * idling the main looper, so results posted to the main thread land in resultsData and stateData
 * before they are read. The test covers a successful filtered load, a failure while a list is
 * already shown, and a failure in a new view model that shows nothing yet.
 */
package com.calvinor.android.features.attachment

import android.net.Uri
import android.os.Looper
import app.documents3.DocumentCategory
import app.documents3.DocumentState
import app.documents3.DriveProvider
import app.documents3.DriveSection
import app.documents3.ErrorState
import app.documents3.FolderResult
import app.documents3.MediaFilter
import app.documents3.SearchResult
import app.media3.DocumentRepository
import app.media3.MediaPickerInteractor
import com.calvinor.android.http.model.ApiMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler

/**
 * The media picker's categories (job 58): opening the picker on an instance lists the categories
 * that can be picked (images only from the company drive); a failed load with nothing shown puts
 * the error in the list, and one that fails over a shown list queues it as a label.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPickerCategoriesTest {

    /**
     * Folder results by instance id; getValue throws for an id the test did not add.
     */
    private val folders = mutableMapOf<String, FolderResult>()

    /**
     * Only fetchFolder answers; upload and document loads throw, so categories must come from the
     * folder lookup alone.
     */
    private val repository = object : DocumentRepository {
        override fun uploadMedia(uri: Uri, folderId: String, documentType: String, mimeType: String): ApiMedia =
            throw UnsupportedOperationException()

        override fun loadDocuments(
            role: String, filter: MediaFilter, pattern: String?, pageSize: Int, appliedFilters: List<*>?, sort: String?,
        ): SearchResult = throw UnsupportedOperationException()

        override fun fetchFolder(folderId: String): FolderResult = folders.getValue(folderId)
    }

    /**
     * The interactor's task handler runs each task on the calling thread.
     */
    private val viewModel = MediaPickerViewModel.Factory(
        MediaPickerInteractor(repository, DatabaseTaskHandler { it.run() }),
    ).create(MediaPickerViewModel::class.java)

    @Test
    fun listsPickableCategoriesAndReportsFailures() {
        // Drive is pickable on the first provider, google is pickable on the second, and trash is
        // not pickable.
        val drive = category(DriveSection.MINE, canPick = true, DriveProvider.LUM_DRIVE)
        val google = category(DriveSection.SHARED, canPick = true, DriveProvider.GOOGLE_DRIVE)
        val trash = category(DriveSection.TRASH, canPick = false, DriveProvider.LUM_DRIVE)
        folders["instance-1"] = FolderResult.Success(listOf(drive, google, trash))
        folders["instance-2"] = FolderResult.Error("offline")

        // Under MediaFilter.IMAGES the expected list keeps only drive: trash cannot be picked, and
        // google is left out under this filter though it can be picked.
        viewModel.dispatch(DocumentState.Init(MediaFilter.IMAGES, "instance-1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(drive), viewModel.resultsData.value!!.data)
        assertFalse(viewModel.resultsData.value!!.isLoading)

        // Instance 2 answers with an error while drive is still listed.
        viewModel.dispatch(DocumentState.Init(MediaFilter.ALL, "instance-2"))
        shadowOf(Looper.getMainLooper()).idle()
        // The failed load keeps the shown list and reports its message through stateData as the
        // first error.
        assertEquals(listOf(drive), viewModel.resultsData.value!!.data)
        val state = viewModel.stateData.value as ErrorState.Error
        assertEquals("offline", state.firstError!!.text)

        // A new view model has no list yet, so the same failure is expected in the results
        // instead.
        val fresh = MediaPickerViewModel.Factory(
            MediaPickerInteractor(repository, DatabaseTaskHandler { it.run() }),
        ).create(MediaPickerViewModel::class.java)
        fresh.dispatch(DocumentState.Init(MediaFilter.ALL, "instance-2"))
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing shown, the error goes into the results' errorMessage and the data stays
        // empty.
        assertTrue(fresh.resultsData.value!!.data.isEmpty())
        assertEquals("offline", fresh.resultsData.value!!.errorMessage!!.text)
    }

    /**
     * The path is "/" plus the section's name, for example "/TRASH"; both counts are zero.
     */
    private fun category(section: DriveSection, canPick: Boolean, provider: DriveProvider) =
        DocumentCategory(section, canPick, 0, 0, provider, "/${section.name}", null)
}
