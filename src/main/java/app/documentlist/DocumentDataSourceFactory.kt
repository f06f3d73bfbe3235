/*
 * Creates a new DocumentDataSource whenever the paging library asks for one. It publishes that
 * source through sourceLiveData, so the view model can invalidate or retry whichever source is
 * current.
 */
package app.documentlist

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.documents3.PickerQuery
import java.util.concurrent.Executor

internal class DocumentDataSourceFactory(
    private val documentListViewModel: DocumentListViewModel,
    private val query: PickerQuery,
    private val retryExecutor: Executor
) : DataSource.Factory<String, Any>() {

    val sourceLiveData = MutableLiveData<DocumentDataSource>()

    override fun create(): DataSource<String, Any> {
        val value = DocumentDataSource(documentListViewModel, query, retryExecutor)
        // postValue applies later on the main thread, so sourceLiveData.value can briefly still
        // hold the previous source.
        sourceLiveData.postValue(value)
        return value
    }
}
