/*
 * Shows the report details screen, where the user picks a reason for reporting an item, then edits
 * and submits the report. The fragment reads a ResourceItem from its arguments, turns it into a
 * ReportTarget and dispatches Init to a ReportViewModel shared with the host activity. It renders
 * every Ready state the view model publishes: a list built from header, reason and comment
 * adapters, full-screen views for already-reported and finished reports, and a single submit
 * button. The button's click handler and label change with the state. Every user action goes back
 * to the view model as a ReportAction and never changes the views directly.
 */
package com.calvinor.android.features.report.ui.details

import report.flow.ReportAction
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.report.ui.details.widget.FullscreenErrorView
import com.calvinor.android.features.report.ui.details.widget.ReportReasonAdapter
import com.calvinor.android.features.report.ui.details.widget.ReportReasonView
import com.calvinor.android.theme.data.CalviNorButton
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.setVisibleOrGone
import feed.state.ReportReason
import feed.state.ResourceItem
import app.util3.ErrorMessage
import javax.inject.Inject
import app.helpers.LanguageProvider
import app.livedata.observeNonNull
import app.store3.SimpleLoadingState
import mapper.ReportTargetFactory
import app.message.ErrorMessages
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import state.GlobalState
import state.ReportState
import app.report3.ReportTarget
import report.CommentReportAdapter
import report.HeaderReportAdapter
import viewmodel.ReportViewModel

class ReportDetailsFragment : Hilt_ReportDetailsFragment() {

    /**
     * Scoped to the host activity, so the report state outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<ReportViewModel>()

    private val titleAdapter = HeaderReportAdapter()

    private val trackingScreenData = TrackingScreenData("report_details")

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var container: ViewGroup
    private lateinit var submitButton: CalviNorButton
    private lateinit var reasonAdapter: ReportReasonAdapter
    private lateinit var commentAdapter: CommentReportAdapter
    private lateinit var alreadyReportedView: FullscreenErrorView
    private lateinit var endingScreen: FullscreenErrorView
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulView
    private lateinit var submitProgress: ThemedProgressBar
    private lateinit var reportToolbox: ConstraintLayout

    /**
     * Holds the last Ready state that was rendered; it is set only after renderState has finished
     * with it.
     */
    private var viewState: ReportState? = null

    @Inject
    lateinit var viewModelFactory: LanguageProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResourceIds.fragment_report_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was built without the bundle that newInstance writes, so the
        // screen cannot open without a target.
        val arguments = requireNotNull(requireArguments().getParcelable<ResourceItem>(ARG_ENTITY_IDENTIFIER))
        val reportTarget = ReportTargetFactory.create(arguments)

        toolbar = view.requireViewById(ViewIds.toolbar)
        container = view.requireViewById(ViewIds.container)
        submitButton = view.requireViewById(ViewIds.submit_button)
        submitProgress = view.requireViewById(ViewIds.submit_progress)
        alreadyReportedView = view.requireViewById(ViewIds.already_reported_view)
        endingScreen = view.requireViewById(ViewIds.ending_screen)
        reportToolbox = view.requireViewById(ViewIds.report_toolbox)

        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyWindowInsets)

        toolbar.setNavigationIcon(DrawableIds.ic_navigation)

        // The when is used as an expression, so it must cover every ReportTarget subtype; adding a
        // subtype stops this from compiling until it gets a title.
        val title = when (reportTarget) {
            is ReportTarget.Comment -> ResourceIds.report_comment_title
            is ReportTarget.Content -> ResourceIds.report_content_title
            is ReportTarget.Post -> ResourceIds.report_post_title
        }

        toolbar.setTitle(title)

        toolbar.setOnNavigationClickListener(::onNavigationClick)

        reasonAdapter = ReportReasonAdapter().apply {
            setOnReasonClickListener(
                object : ReportReasonView.ReasonClickListener {
                    override fun onReasonClick(reason: ReportReason) {
                        viewModel.dispatch(ReportAction.SetReason(reason))
                    }
                },
            )
        }

        commentAdapter = CommentReportAdapter()

        // The already-reported and ending screens share one listener, because both lead out of the
        // flow the same way.
        val onActionClickListener: () -> Unit = {
            viewModel.dispatch(ReportAction.OnAcceptToFinish)
        }

        alreadyReportedView.onActionClickListener = onActionClickListener
        endingScreen.onActionClickListener = onActionClickListener

        recyclerView = view.requireViewById(ViewIds.recycler_view)
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // Isolated view types keep the three adapters' view-type numbers apart, so equal numbers
        // in different adapters do not clash inside one RecyclerView.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
        // Items appear in adapter order: header first, then reasons, then comments.
        recyclerView.adapter = ConcatAdapter(config, listOf(titleAdapter, reasonAdapter, commentAdapter))

        statefulView = view.requireViewById<StatefulView>(ViewIds.stateful_view).apply {
            setDataView(container)
            setErrorActionText(ResourceIds.retry)
            setOnActionClickListener(
                object : StatefulView.OnActionClickListener {
                    override fun onErrorActionClick(view: StatefulView) {
                        viewModel.dispatch(ReportAction.RetryInit)
                    }

                    override fun onEmptyActionClick(view: StatefulView) {
                        /* no op */
                    }
                },
            )
        }

        // The observer is registered before Init is dispatched, so the state that Init produces
        // reaches handleGlobalState.
        viewModel.state.observeNonNull(viewLifecycleOwner, ::handleGlobalState)

        viewModel.dispatch(ReportAction.Init(reportTarget))
    }

    /**
     * Only the bottom padding of the toolbox changes, to the bottom system-bar inset, so the
     * submit controls stay above the navigation bar while the other paddings stay as they were.
     * The insets are returned unconsumed.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        insets.apply {
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            reportToolbox.setPadding(
                reportToolbox.paddingLeft,
                reportToolbox.paddingTop,
                reportToolbox.paddingRight,
                navigationBarsInsets.bottom,
            )
        }

    private fun onNavigationClick(view: View) = viewModel.dispatch(ReportAction.OnUpPressed)

    /**
     * States that are not Ready are ignored, so the screen keeps showing whatever it rendered
     * last.
     */
    private fun handleGlobalState(globalState: GlobalState) {
        if (globalState is GlobalState.Ready) {
            renderState(globalState.state)
            viewState = globalState.state
        }
    }

    /**
     * Set as the button handler only while reasons are being chosen; it moves the flow on to the
     * editing step.
     */
    private fun onSubmitClick(view: View) {
        viewModel.dispatch(ReportAction.OnNextTapped)
    }

    /**
     * Set as the button handler only in the Editing state, where the button sends the report.
     */
    private fun onDoneClick(view: View) {
        viewModel.dispatch(ReportAction.OnSubmitTapped)
    }

    private fun updateToolbarProgress(viewState: ReportState) {
        // The toolbar indicator is on while a submission is running, whether the state is a
        // full-screen Submitting or an Editing state whose submitState is Loading. For example,
        // Editing with Idle turns it off.
        val isLoading = when (viewState) {
            is ReportState.Submitting -> true
            is ReportState.Editing -> viewState.submitState is SimpleLoadingState.Loading
            else -> false
        }

        toolbar.setProgressIndicatorForId(
            4102,
            isLoading,
        )
    }

    private fun showSnackbar(message: ErrorMessage) {
        val text = ErrorMessages.resolveText(message, requireContext())
        Snackbar.make(
            container,
            text,
            Snackbar.LENGTH_LONG,
        ).show()
    }

    /**
     * The full-screen views are switched before the when block, so each state hides any
     * full-screen view left over from an earlier state.
     */
    private fun renderState(viewState: ReportState) {
        updateToolbarProgress(viewState)

        alreadyReportedView.setVisibleOrGone(viewState is ReportState.AlreadyReported)
        // Cleared to null for every other state, so a stale error is never kept.
        alreadyReportedView.errorItem = (viewState as? ReportState.AlreadyReported)?.error

        endingScreen.setVisibleOrGone(viewState is ReportState.Ended)

        when (viewState) {
            is ReportState.Ended -> {
                statefulView.setState(1)
                submitButton.isEnabled = false
            }

            is ReportState.Submitting -> {
                submitButton.isEnabled = false
                statefulView.setState(4)
            }

            is ReportState.AlreadyReported -> {
                statefulView.setState(1)
                submitButton.isEnabled = false
            }

            is ReportState.Failed -> {
                submitButton.isEnabled = false
                statefulView.setState(3)
                statefulView.setErrorSubtitle(ErrorMessages.resolveText(viewState.error, requireContext()))
            }

            is ReportState.ReasonSelection -> {
                statefulView.setState(1)
                titleAdapter.data = viewState.titleItems
                reasonAdapter.submitList(viewState.reasons)
                commentAdapter.data = null
                // The click handler and label are reassigned on every render, because the same
                // button means "next" here and "submit" while editing.
                submitButton.setOnClickListener(::onSubmitClick)
                submitButton.isEnabled = viewState.submitEnabled
                submitButton.text = requireContext().getText(ResourceIds.report_next)
            }

            is ReportState.Editing -> {
                statefulView.setState(1)
                titleAdapter.data = viewState.titleItems
                commentAdapter.data = viewState.commentItems
                reasonAdapter.submitList(null)
                submitButton.setOnClickListener(::onDoneClick)
                submitButton.text = requireContext().getText(viewState.submitTextRes)
                // This inline progress bar shows only while an edit submission is loading.
                submitProgress.setVisibleOrGone(viewState.submitState is SimpleLoadingState.Loading)

                // In the Error case the enabled flag is not touched, so the button keeps whatever
                // value the previous render gave it.
                when (val submitState = viewState.submitState) {
                    is SimpleLoadingState.Idle -> {
                        submitButton.isEnabled = viewState.submitEnabled
                    }

                    is SimpleLoadingState.Loading -> {
                        submitButton.isEnabled = viewState.submitEnabled
                    }

                    is SimpleLoadingState.Error -> {
                        // The snackbar is shown here, then the error is reported back to the view
                        // model. If the state kept the same Error value, every later emission
                        // would show the snackbar again.
                        showSnackbar(submitState.error)
                        viewModel.dispatch(ReportAction.OnSubmitErrorHandled(submitState.error))
                    }
                }
            }
        }
    }

    companion object {

        private const val ARG_ENTITY_IDENTIFIER = "arg:entityIdentifier"
        /**
         * This is the only shown way to set ARG_ENTITY_IDENTIFIER, which onViewCreated requires to
         * be present.
         */
        fun newInstance(entityIdentifier: ResourceItem): ReportDetailsFragment {
            return ReportDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ENTITY_IDENTIFIER, entityIdentifier)
                }
            }
        }
    }
}
