/*
 * Maps each report-flow state to the form's ReportState, always wrapped in GlobalState.Ready, and
 * forwards the form's actions to the shared store. The comment field sends text back through
 * commentWatcher. The watcher dispatches SetComment, and each Editing state hands the same watcher
 * to the field together with the comment the flow state holds.
 */
package viewmodel

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.report3.ReportTarget
import app.store3.SimpleLoadingState
import com.calvinor.android.R
import reducer.canSubmit
import report.UiErrorView
import report.UiReportComment
import report.UiReportHeader
import report.UiReportReason
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportStep
import state.GlobalState
import state.ReportState
import report.flow.ReportState as FlowState
import report.flow.ReportViewModel as ReportStore

/**
 * The report form's view model (ReportDetailsFragment): actions go to the report flow's store, and
 * its state comes back as the form to draw. The store is the screen's, shared with the activity's
 * ReportDetailsViewModel.
 */
internal class ReportViewModel(private val store: ReportStore) : ViewModel() {

    /** The comment field's watcher: what is typed goes to the flow as the report's comment. */
    private val commentWatcher = object : TextWatcher {
        // Only the finished text matters, so the two earlier callbacks do nothing.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // A null Editable is sent as a null comment, not as an empty string.
        override fun afterTextChanged(s: Editable?) = dispatch(ReportAction.SetComment(s?.toString()))
    }

    val state: LiveData<GlobalState> = store.state.map { GlobalState.Ready(it.toScreenState()) }

    fun dispatch(action: ReportAction) = store.dispatch(action)

    private fun FlowState.toScreenState(): ReportState {
        // Copied into locals so that the null check on target and the Error smart cast on initial
        // carry into the later branches. Those branches can then call target.titleRes() without a
        // null check.
        val target = entityIdentifier
        val initial = initialLoadingState
        // The branches are tried in order. A missing target or an unfinished first load comes
        // before everything else, and AlreadyReported comes before Success.
        return when {
            target == null || initial == LoadingState.Idle || initial == LoadingState.Loading -> ReportState.Submitting
            initial is LoadingState.Error -> ReportState.Failed(initial.errorMessage)
            // Already reported, whether found on the first load or on submit, shows the same fixed
            // view with a close label.
            initial == LoadingState.AlreadyReported || submitLoadingState == LoadingState.AlreadyReported ->
                ReportState.AlreadyReported(
                    UiErrorView(R.string.report_already_reported_title, R.string.report_already_reported_subtitle, R.string.report_close),
                )
            // A successful submit ends the form before the step is looked at.
            submitLoadingState == LoadingState.Success -> ReportState.Ended
            // At SelectReason with reasons A and B and B selected, only B's row is marked
            // selected, and submit is enabled. With no selection, submit is disabled.
            reportLevel == ReportStep.SelectReason -> ReportState.ReasonSelection(
                UiReportHeader(target.titleRes(), R.string.report_reasons_subtitle),
                reasons.map { UiReportReason(it, target, it == selectedReason, enabled = true) },
                submitEnabled = selectedReason != null,
            )
            else -> ReportState.Editing(
                UiReportHeader(R.string.report_comment_header_title, R.string.report_comment_header_subtitle),
                UiReportComment(comment, commentWatcher),
                R.string.report_submit,
                when (val submit = submitLoadingState) {
                    // Success and AlreadyReported are handled above, so in practice the else
                    // branch covers Idle. An Error submit state also makes submitEnabled false.
                    LoadingState.Loading -> SimpleLoadingState.Loading
                    is LoadingState.Error -> SimpleLoadingState.Error(submit.errorMessage)
                    else -> SimpleLoadingState.Idle
                },
                submitEnabled = submitLoadingState == LoadingState.Idle && canSubmit(),
            )
        }
    }

    /**
     * This when has no else and covers the Comment, Content and Post targets.
     */
    private fun ReportTarget.titleRes() = when (this) {
        is ReportTarget.Comment -> R.string.report_reasons_title_comment
        is ReportTarget.Content -> R.string.report_reasons_title_content
        is ReportTarget.Post -> R.string.report_reasons_title_post
    }
}
