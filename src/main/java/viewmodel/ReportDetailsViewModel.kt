package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import report.flow.ReportAction
import report.flow.ReportStep
import state.ReportDetailsState
import report.flow.ReportViewModel as ReportStore

/**
 * The report screen's activity view model: it closes the screen once the report flow ends, and
 * takes the activity's back action. The store is the screen's, shared with the form's
 * ReportViewModel.
 */
internal class ReportDetailsViewModel(private val store: ReportStore) : ViewModel() {

    val state: LiveData<ReportDetailsState> = store.state.map {
        if (it.reportLevel is ReportStep.Finished) ReportDetailsState.Closed else ReportDetailsState.Content
    }

    fun dispatch(action: ReportAction) = store.dispatch(action)
}
