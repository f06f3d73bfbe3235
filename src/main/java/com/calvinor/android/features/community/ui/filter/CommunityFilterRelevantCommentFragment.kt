/*
 * Shows a yes/no radio choice for the relevant-comment filter, backed by a nullable Boolean where
 * null means the filter is unset. Taps on the option rows and on the clear action send
 * UpdateRelevantComment commands to the activity-scoped OwnerSpacesViewModel. The fragment does
 * not set its state itself; it waits for filteredSpaces to deliver CommunityFilterData to
 * applyViewState, which stores the value and refreshes the buttons and the clear action.
 * updateViews also runs after view state restore, and up-navigation goes to the listener set
 * through setNavigationListener.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics3.TrackingScreenData
import androidx.fragment.app.activityViewModels
import app.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.ThemedRadioButton
import app.community.CommunityFilterAction
import app.community.CommunityFilterData
import dagger.hilt.android.AndroidEntryPoint
import app.spaces2.OwnerSpacesViewModel

@AndroidEntryPoint
class CommunityFilterRelevantCommentFragment : Hilt_CommunityFilterRelevantCommentFragment() {

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var yesRelevantCommentContainer: View
    private lateinit var yesRelevantCommentButton: ThemedRadioButton
    private lateinit var noRelevantCommentContainer: View
    private lateinit var noRelevantCommentButton: ThemedRadioButton
    private var navigationListener: OnNavigateUpListener? = null
    private val viewModel: OwnerSpacesViewModel by activityViewModels()

    private val screenTracker = TrackingScreenData(
        screenTag = "community_filter_relevant_comment",
    )

    /**
     * Has three states: true checks yes, false checks no, and null leaves both unchecked and hides
     * the clear action.
     */
    private var relevantComment: Boolean? = null

    fun setNavigationListener(listenerIn: OnNavigateUpListener?) {
        navigationListener = listenerIn
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community_filter_relevant_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById(R.id.toolbar)

        toolbar.setTitle(R.string.filter_relevant_comment_title)
        toolbar.setOnNavigationClickListener(::onNavigateUp)
        toolbar.inflateMenu(R.menu.community_filter_action_menu)

        val actionView = toolbar.menu.findItem(R.id.action_clear).actionView
        val clearButton = actionView?.findViewById<View>(R.id.icon_clear_button)
        clearButton?.setOnClickListener(clearClickListener)

        yesRelevantCommentButton = view.requireViewById(R.id.radioButton_true)
        yesRelevantCommentContainer = view.requireViewById(R.id.radioButton_true_container)
        // The click listener is attached to the row container, not the radio button; onOptionClick
        // tells the two rows apart by their ids.
        yesRelevantCommentContainer.setOnClickListener(optionClickListener)

        noRelevantCommentButton = view.requireViewById(R.id.radioButton_false)
        noRelevantCommentContainer = view.requireViewById(R.id.radioButton_false_container)
        noRelevantCommentContainer.setOnClickListener(optionClickListener)

        viewModel.filteredSpaces.observe(viewLifecycleOwner, ::applyViewState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Reapplies the held value after the framework restores saved view state, so the checked
        // buttons match relevantComment.
        updateViews()
    }

    private val clearClickListener = View.OnClickListener(::onClearClick)
    private val optionClickListener = View.OnClickListener(::onOptionClick)

    private fun onClearClick(view: View) {
        if (view.id == R.id.icon_clear_button) {
            viewModel.onCommand(CommunityFilterAction.UpdateRelevantComment(null))
        }
    }

    /**
     * A tap on the option already chosen sends nothing. With relevantComment true, tapping yes
     * does nothing and tapping no sends false; from null, either row sends its own value.
     */
    private fun onOptionClick(view: View) {
        if (view.id == R.id.radioButton_true_container) {
            if (relevantComment != true) {
                viewModel.onCommand(CommunityFilterAction.UpdateRelevantComment(true))
            }
        } else if (view.id == R.id.radioButton_false_container) {
            if (relevantComment != false) {
                viewModel.onCommand(CommunityFilterAction.UpdateRelevantComment(false))
            }
        }
    }

    private fun onNavigateUp(view: View) {
        navigationListener?.onNavigateUp()
    }

    private fun applyViewState(communityFilterData: CommunityFilterData) {
        // This is null when the query is absent or its field is unset, which clears both buttons.
        relevantComment = communityFilterData.query?.hasRelevantComment
        updateViews()
    }

    private fun setToolbarMenuVisible(isVisible: Boolean) {
        toolbar.setMenuItemVisibility(R.id.action_clear, isVisible)
    }

    private fun updateViews() {
        yesRelevantCommentButton.isChecked = relevantComment == true
        noRelevantCommentButton.isChecked = relevantComment == false
        // The clear action is shown for either chosen answer and hidden only when no answer is
        // set.
        setToolbarMenuVisible(relevantComment != null)
    }

    interface OnNavigateUpListener {
        fun onNavigateUp()
    }
}
