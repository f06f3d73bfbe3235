/*
 * Checks the user-report reasons list by mapping a ReportUserState through the app's toScreenState
 * and binding each reason into its own view holder. The tests then read labels, checked state, the
 * click callback, and the disabled state while a report is being sent.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.report2.ReportReason
import app.reporting.ScreenState
import app.reporting.SubmitState
import app.reporting.toScreenState
import app.reportuser.ReportUserLevel
import app.reportuser.ReportUserState
import app.reportuser.SubmitLoadingState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 46, reporting a user: the report screen's reasons, as its state maps them, are listed with
 * their labels and the chosen one checked; a tap on a row reports its reason, and once the report
 * is sent the rows are disabled.
 */
@RunWith(RobolectricTestRunner::class)
class ReportUserReasonAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Collects every reason the adapter's listener reports. It is shared by all rows() calls
     * within a test.
     */
    private val tapped = mutableListOf<ReportReason>()

    /**
     * Builds a state for user "u2" with all reasons in enum order and the given submit state. If
     * the mapping gives any other screen, the casts throw. Each position is bound into a fresh
     * holder, so every row exists without any layout. The reason view inside each row is returned.
     */
    private fun rows(submit: SubmitLoadingState, selected: ReportReason?): List<ReportUserReasonView> {
        val state = ReportUserState(null, "u2", selected, ReportReason.values().toList(), submit, ReportUserLevel.Idle)
        val reasons = ((toScreenState(state) as ScreenState.Details).screenState as SubmitState.Data).reasons
        val adapter = ReportUserReasonAdapter()
        adapter.setOnClickListener(object : ReportUserReasonView.OnReasonClickListener {
            override fun onReasonSelected(reason: ReportReason) { tapped += reason }
        })
        adapter.submitList(reasons)
        // The list is only the parent that onCreateViewHolder needs. The adapter is never attached
        // to it.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        return reasons.indices.map { position ->
            val holder = adapter.onCreateViewHolder(list, 0)
            adapter.onBindViewHolder(holder, position)
            holder.itemView.requireViewById(ViewIds.item_report_post_reason_view)
        }
    }

    @Test
    fun theReasonsAreListedWithTheChosenOneCheckedAndATapReportsItsReason() {
        val shown = rows(SubmitLoadingState.Idle, selected = ReportReason.HACKED)

        assertEquals(
            ReportReason.values().map { context.getString(it.labelResId) },
            shown.map { it.requireViewById<TextView>(ViewIds.report_post_reasons_title).text.toString() },
        )
        // One entry per reason, so there are four reasons. HACKED is at index 1, which makes the
        // second radio button the checked one.
        assertEquals(listOf(false, true, false, false), shown.map { it.requireViewById<RadioButton>(ViewIds.report_post_reasons_radio_btn).isChecked })

        // The third row is tapped, and the listener reports ABUSIVE, the third enum value.
        shown[2].performClick()
        assertEquals(listOf(ReportReason.ABUSIVE), tapped)

        // While the report is sent, no reason can be chosen.
        assertEquals(listOf(false), rows(SubmitLoadingState.Loading, selected = ReportReason.HACKED).map { it.isEnabled }.distinct())
    }
}
