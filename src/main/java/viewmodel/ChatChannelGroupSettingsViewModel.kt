package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.fakereport.FakeReportUseCase
import app.reporting.ReportViewModel
import app.reporting.ScreenState
import app.reporting.SubmitState
import app.reportuser.ReportAction
import app.reportuser.ReportUserStore
import java.util.concurrent.Executor
import states.GlobalState
import states.ReportUserState

/**
 * The report-a-user screen's view model, shared by its activity and fragment: actions go to the
 * report store, and its state comes back as the screen to show.
 */
class ChatChannelGroupSettingsViewModel(
    ownerUseCase: OwnerUseCase,
    fakeReportUseCase: FakeReportUseCase,
    executor: Executor,
) : ViewModel() {

    private val store = ReportUserStore(ownerUseCase, fakeReportUseCase, viewModelScope, executor)

    /**
     * A finished flow closes the screen; a hidden submit section is the ending screen.
     */
    val state: LiveData<GlobalState?> = ReportViewModel(store).map { screenState ->
        when (screenState) {
            null -> null
            is ScreenState.Finished -> GlobalState.Close
            is ScreenState.Details -> GlobalState.Open(
                when (val submit = screenState.screenState) {
                    SubmitState.Hidden -> ReportUserState.Done
                    is SubmitState.Data -> ReportUserState.Content(
                        submit.reasons,
                        submit.canSubmit,
                        submit.submitLoadingState,
                    )
                },
            )
        }
    }

    fun dispatch(action: ReportAction) {
        store.dispatch(action)
    }
}
