package report.flow

import app.store3.Action

/**
 * The report flow's actions and results, which its store takes.
 */
internal interface ReportFlowAction : Action
