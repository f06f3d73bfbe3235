/*
 * Turns the store's report states into screen states as a LiveData. Each store emission is kept,
 * mapped with toScreenState and published, and a null state publishes null.
 */
package app.reporting

import androidx.lifecycle.MediatorLiveData
import app.reportuser.ReportUserState
import app.store3.Store

class ReportViewModel(
    store: Store<ReportUserState, *>,
) : MediatorLiveData<ScreenState?>() {

    private var reportState: ReportUserState? = null

    init {
        addSource(store.state, ::applyReportState)
    }

    private fun applyReportState(m: ReportUserState?) {
        reportState = m
        publishDetails()
    }

    private fun publishDetails() {
        value = reportState?.let { toScreenState(it) }
    }
}
