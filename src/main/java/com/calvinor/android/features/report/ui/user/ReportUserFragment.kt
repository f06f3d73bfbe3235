/*
 * Shows the list of report reasons and a submit button, turns user taps into ReportActions on the
 * activity-scoped view model, and renders the ReportUserState carried by GlobalState.Open.
 * onViewCreated wires the views and shows a loading row ahead of the reasons. It then starts
 * observing and dispatches Init with the user id from the arguments. A Content state swaps the
 * loading row for the reasons and drives the submit button and progress bar. A Done state shows
 * the ending screen, whose action dispatches Reset.
 */
package com.calvinor.android.features.report.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reportuser.ReportAction
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.report.ui.user.widget.FullscreenErrorView
import com.calvinor.android.features.report.ui.user.widget.ReportUserReasonAdapter
import com.calvinor.android.features.report.ui.user.widget.ReportUserReasonView
import com.calvinor.android.theme.data.CalviNorButton
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.setVisibleOrGone
import app.util3.ErrorMessage
import app.helpers.LanguageProvider
import javax.inject.Inject
import app.livedata.observeNonNull
import app.message.ErrorMessages
import app.report2.ReportReason
import resources.R
import states.GlobalState
import states.ReportUserState
import app.store3.SimpleLoadingState
import viewholder.SimpleItemAdapter
import viewmodel.ChatChannelGroupSettingsViewModel

/**
 * Content: list of reasons and a submit button.
 *
 *
 * Once the report has been submitted, displays a [FullscreenErrorView] as ending screen.
 */
class ReportUserFragment : Hilt_ReportUserFragment() {

    @Inject
    lateinit var tracker: LanguageProvider

    private lateinit var container: ViewGroup
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var submitButton: CalviNorButton
    private lateinit var reasonAdapter: ReportUserReasonAdapter
    private lateinit var endingScreen: FullscreenErrorView
    private lateinit var recyclerView: RecyclerView
    private lateinit var submitProgress: ThemedProgressBar
    /**
     * The same instance as the host activity's, so the Cancel sent from this toolbar reaches the
     * activity's close handling.
     */
    private val viewModel: ChatChannelGroupSettingsViewModel by activityViewModels()

    /**
     * Assigned after each render of an Open state, so while renderState runs it still holds the
     * previous state.
     */
    private var currentState: ReportUserState? = null

    /**
     * Its data is set to true before any state arrives and to null on Content, which toggles the
     * row that sits in front of the reasons.
     */
    private val loadingAdapter = SimpleItemAdapter()

    private val trackingScreenData = TrackingScreenData("report_user")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_report_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was created without newInstance, which is what stores this
        // argument.
        val userId = requireNotNull(requireArguments().getString(ARG_USER_ID))

        toolbar = view.requireViewById(R.id.tb_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setTitle(R.string.report_user_report_user)
        toolbar.setOnNavigationClickListener {
            // The close icon dispatches Cancel, like the activity's up navigation.
            viewModel.dispatch(ReportAction.Cancel)
        }

        container = view.requireViewById(R.id.fl_container)

        submitButton = view.requireViewById(R.id.btn_submit)
        submitButton.setOnClickListener {
            // Submit carries no data, and the chosen reason is sent earlier through SetReason when
            // a reason is tapped.
            viewModel.dispatch(ReportAction.Submit)
        }
        submitProgress = view.requireViewById(R.id.progress_submit)

        reasonAdapter = ReportUserReasonAdapter()
        reasonAdapter.setOnClickListener(object : ReportUserReasonView.OnReasonClickListener {
            override fun onReasonSelected(reason: ReportReason) {
                viewModel.dispatch(ReportAction.SetReason(reason))
            }
        })

        endingScreen = view.requireViewById(R.id.fullscreen_error_view)
        // Reset is dispatched from the ending screen shown in the Done state.
        endingScreen.onActionClickListener = {
            viewModel.dispatch(ReportAction.Reset)
        }

        recyclerView = view.requireViewById(R.id.rv_reasons)

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        loadingAdapter.data = true
        // With isolated view types, the ConcatAdapter keeps the view type ids of the loading
        // adapter and the reason adapter apart, so they cannot collide.
        val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        recyclerView.adapter = ConcatAdapter(
            config,
            listOf(loadingAdapter, reasonAdapter)
        )

        // States that are not Open, such as Close, are ignored here and left to the activity.
        viewModel.state.observeNonNull(viewLifecycleOwner) {
            if (it is GlobalState.Open) {
                renderState(it.state)
                currentState = it.state
            }
        }

        // Dispatched after the observer is registered, and again each time the view is recreated,
        // always with the same argument id.
        viewModel.dispatch(ReportAction.Init(userId))
    }

    private fun showSnackbar(error: ErrorMessage) {
        Snackbar.make(container, ErrorMessages.resolveText(error, requireContext()), Snackbar.LENGTH_LONG).show()
    }

    private fun updateToolbarProgress(state: ReportUserState) {
        // True only for Content whose submit is Loading; Done and the other submit states hide the
        // indicator.
        val shouldShowProgress =
            state is ReportUserState.Content && state.submitState is SimpleLoadingState.Loading
        // 4102: id of the toolbar progress indicator
        toolbar.setProgressIndicatorForId(4102, shouldShowProgress)
    }

    private fun renderState(state: ReportUserState) {

        updateToolbarProgress(state)

        // The ending screen is visible only in Done and gone in every other state.
        endingScreen.setVisibleOrGone(state is ReportUserState.Done)

        when (state) {
            is ReportUserState.Content -> {
                loadingAdapter.data = null
                reasonAdapter.submitList(state.reasons)
                submitProgress.setVisibleOrGone(state.submitState is SimpleLoadingState.Loading)
                when (val submit = state.submitState) {
                    is SimpleLoadingState.Error -> {
                        // After the snackbar, OnSubmitErrorHandled is dispatched with the same
                        // message to report that the error was shown; submitButton.isEnabled is
                        // not touched in this branch.
                        showSnackbar(submit.errorMessage)
                        viewModel.dispatch(ReportAction.OnSubmitErrorHandled(submit.errorMessage))
                    }
                    SimpleLoadingState.Idle,
                    SimpleLoadingState.Loading -> {
                        // In Idle and Loading the button follows state.enabled, while the progress
                        // bar above already reflects Loading.
                        submitButton.isEnabled = state.enabled
                    }
                }
            }
            ReportUserState.Done -> {
                // Done disables submit, so the same report cannot be sent again from the ending
                // screen.
                submitButton.isEnabled = false
            }
        }
    }

    /**
     * The companion is named FACTORY, which is why the activity calls
     * ReportUserFragment.FACTORY.newInstance.
     */
    companion object FACTORY {

        private const val ARG_USER_ID = "arg:userId"

        /**
         * The activity looks the fragment up by this tag before adding one.
         */
        const val TAG = "frag:reportUser"

        fun newInstance(userId: String): ReportUserFragment {
            val fragment = ReportUserFragment()
            val bundle = Bundle()
            bundle.putString(ARG_USER_ID, userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
