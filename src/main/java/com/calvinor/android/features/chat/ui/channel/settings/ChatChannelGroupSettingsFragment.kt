/*
 * Shows and edits a chat group's settings by rendering states from an activity-scoped
 * ChannelEditViewModel and sending user actions back to it as ChannelEditEvent commands. State
 * updates flow into handleState, which switches the StatefulView, enables or locks the inputs,
 * shows or hides the validate button and refreshes the member list. The list is a ConcatAdapter of
 * a header, the members and an add-member row. The add-member row opens a picker activity, whose
 * result comes back as an AddUser event. Views and adapters are bound in onViewCreated, before the
 * state observer can deliver anything.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import ui.list.EnableAdapter
import ui.list.ToggleAdapter
import analytics3.TrackingScreenData
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChannelCreationMode
import chat.ChannelEditEvent
import chat.ChannelEditState
import chat.ChatUserSimple
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.widget.ChatUserListAdapter
import com.calvinor.android.features.chat.widget.ChatUserView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import app.util3.ErrorMessage
import app.helpers.ErrorUtils
import javax.inject.Inject
import app.message.ErrorMessages
import app.account2.OwnerLocalDataSource
import app.chat.user.ChatUserSimpleParcelable
import app.chat.user.UserParcelMappers.toUserModel
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import textwatcher.SimpleTextWatcher
import app.feature4.FeatureToggle
import injectors.ChannelEditViewModel

/**
 * Fragment for configuring group settings in chat.
 */
@AndroidEntryPoint
class ChatChannelGroupSettingsFragment : Hilt_ChatChannelGroupSettingsFragment() {

    companion object {
        /**
         * Request code that onActivityResult uses to recognise the member picker's result.
         */
        private const val REQUEST_SELECT_USERS = 2080
    }

    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource
    private lateinit var container: View
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var createGroupText: View
    private lateinit var statefulview: StatefulView
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: TextInputEditText
    private lateinit var chatUserListAdapter: ChatUserListAdapter
    private lateinit var addMemberAdapter: ToggleAdapter
    private lateinit var chatUserListHeaderAdapter: EnableAdapter
    private lateinit var validateFabButton: ThemedFloatingActionButton

    /**
     * Last state handled, kept so openMemberPicker can pass the current members to the picker.
     */
    private var currentState: ChannelEditState? = null
    /**
     * Compared by equality in showError, so a repeated state carrying the same error does not
     * stack duplicate snackbars.
     */
    private var lastShownError: ErrorMessage? = null

    private val viewModel: ChannelEditViewModel by activityViewModels()
    private val trackingScreenData = TrackingScreenData("chat_create_group")
    /**
     * Attached only when saving is allowed; each text change sends the whole title as a
     * TitleChanged event.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.handleCommand(ChannelEditEvent.TitleChanged(s.toString()))
        }
    }

    // Handle channel edit state
    private fun handleState(state: ChannelEditState) {
        when (state) {
            // Initial and Saving both lock the title field and the add row and hide the validate
            // button.
            ChannelEditState.Initial,
            is ChannelEditState.Saving,
            -> {
                statefulview.state = 4
                editText.isEnabled = false
                addMemberAdapter.enable = false
                validateFabButton.hide()
            }
            is ChannelEditState.Edit -> {
                if (state.channel == null) {
                    toolbar.setTitle(ResourceIds.createGroupTitle)
                } else {
                    toolbar.setTitle(ResourceIds.groupSettingsTitle)
                }
                // The add row is enabled only for an existing channel when saving is allowed, so
                // it stays disabled while creating a new group.
                addMemberAdapter.enable = state.channel != null && viewModel.isSaveEnabled()
                createGroupText.setVisibleOrGone(state.channel == null)

                statefulview.state = 1
                editText.isEnabled = viewModel.isSaveEnabled()

                state.error?.let { showError(it) }

                val title = state.title
                // The title is copied in only while the field is blank, so later emissions never
                // overwrite what the user typed; with "Team" typed and a state title of "Tea", the
                // field keeps "Team".
                if (editText.text.toString().isBlank()) {
                    if (title != null && !title.isBlank()) {
                        editText.setText(state.title)
                    }
                }
                // The button shows only if saving is allowed and the title has non-whitespace
                // text; a title of "  " hides it.
                val showButton = viewModel.isSaveEnabled() &&
                    (title != null && !title.isBlank())
                val isVisible = validateFabButton.visibility == View.VISIBLE
                // show or hide is called only when the wanted visibility differs from the current
                // one.
                if (showButton != isVisible) {
                    if (showButton) {
                        validateFabButton.show()
                    } else {
                        validateFabButton.hide()
                    }
                } else {
                    ErrorUtils.noOp()
                }
                chatUserListAdapter.setUsers(state.users)
            }
            is ChannelEditState.Error -> {
                statefulview.state = 3
                editText.isEnabled = false
                addMemberAdapter.enable = false
                statefulview.setErrorTitle(ErrorMessages.resolveText(state.errorMessage, requireContext()))
            }
            is ChannelEditState.Finished -> {
                // Closes the host activity; the shared view model goes with it.
                requireActivity().finish()
            }
        }
        // Stored after every branch, including Finished and Error, so the picker sees no members
        // unless the last state was Edit.
        currentState = state
    }

    // Show error message
    private fun showError(error: ErrorMessage) {
        // The same error value is shown only once, until a different error replaces it in
        // lastShownError.
        if (error != lastShownError) {
            lastShownError = error
            Snackbar.make(
                container, ErrorMessages.resolveText(error, requireContext()), Snackbar.LENGTH_LONG,
            ).apply {
                addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(snackbar: Snackbar?, event: Int) {
                        // Runs however the snackbar is dismissed and reports the same error object
                        // back, so the view model can clear it.
                        viewModel.handleCommand(ChannelEditEvent.ErrorHandled(error))
                    }
                })
            }.show()
        }
    }

    // Open user profile
    private fun openUserProfile(userId: String) {
        // Does nothing if there is no owner or the user directory feature is off; otherwise opens
        // the profile within the owner's organization.
        ownerLocalDataSource.getOwner()?.also {
            if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
                startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, it.organizationInfo.id))
            }
        }
    }

    // Setup adapters
    private fun setupAdapters() {
        // Changing the add row's toggle opens the member picker.
        addMemberAdapter = ToggleAdapter().apply {
            onChanged = {
                openMemberPicker()
            }
        }

        // The row mode is picked once, from whether saving is allowed, and does not change for the
        // adapter's lifetime.
        val mode = if (viewModel.isSaveEnabled()) {
            ChatUserView.Mode.Action
        } else {
            ChatUserView.Mode.Idle
        }
        chatUserListAdapter = ChatUserListAdapter(mode).apply {
            setChannelName(viewModel.getChannelName())
        }
        chatUserListHeaderAdapter = EnableAdapter().apply {
            enable = true
        }

        chatUserListAdapter.setListener(
            object : ChatUserView.SimpleListener {
                override fun onSimpleClick(user: ChatUserSimple) {
                    openUserProfile(user.id)
                }

                override fun onSimpleAction(user: ChatUserSimple) {
                    // Removing a member goes through the view model, and the list updates only
                    // from the next Edit state.
                    viewModel.handleCommand(ChannelEditEvent.DeleteUser(user))
                }
            },
        )

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL),
        )
        // The order here fixes the screen order: header first, then members, then the add-member
        // row.
        recyclerView.adapter = ConcatAdapter(chatUserListHeaderAdapter, chatUserListAdapter, addMemberAdapter)
    }

    // Open member picker
    private fun openMemberPicker() {
        // Outside the Edit state, the picker gets an empty list of existing member ids.
        val state = currentState as? ChannelEditState.Edit
        val users = state?.users ?: listOf()
        val list = users.map { it.id }
        startActivityForResult(
            ChatSelectMemberActivity.createIntent(
                requireContext(),
                ChannelCreationMode.PICK,
                list,
            ),
            REQUEST_SELECT_USERS,
        )
    }

    // Handle activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's request code is handled here; every other code goes to the superclass.
        if (requestCode == REQUEST_SELECT_USERS) {
            if (resultCode == Activity.RESULT_OK) {
                // Null data, a missing extra or an empty list sends nothing; otherwise each
                // parcelable is mapped to a user model and all are added in one event.
                data?.getParcelableArrayListExtra<ChatUserSimpleParcelable>(
                    "com.calvinor.android.extra.Users",
                )
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { viewModel.handleCommand(ChannelEditEvent.AddUser(it.map { user -> user.toUserModel() })) }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResourceIds.chatChannelGroupSettingsFragment, container, false)
    }

    // Handle view creation
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyInsetPadding(bottom = true)

        // Registered before the lateinit views exist, which works because LiveData dispatches only
        // once the view lifecycle is started, after this method returns.
        viewModel.getState().observe(viewLifecycleOwner) { handleState(it) }
        toolbar = view.requireViewById<CalviNorToolbar>(ViewIds.toolbar)
        toolbar.setOnNavigationClickListener {
            activity?.finish()
        }
        container = view.requireViewById<View>(ViewIds.container)
        createGroupText = view.requireViewById<View>(ViewIds.createGroupText)
        recyclerView = view.requireViewById<RecyclerView>(ViewIds.recyclerView)
        statefulview = view.requireViewById<StatefulView>(ViewIds.statefulView)
        statefulview.setErrorActionText(ResourceIds.errorActionText)
        // The container is the content StatefulView shows in its data state, and it also anchors
        // error snackbars.
        statefulview.setDataView(container)
        validateFabButton = view.requireViewById<ThemedFloatingActionButton>(ViewIds.validateFabButton)
        validateFabButton.setOnClickListener {
            // The validate button only sends Dismissed; the screen closes when the view model
            // answers with Finished.
            viewModel.handleCommand(ChannelEditEvent.Dismissed)
        }
        editText = view.requireViewById<TextInputEditText>(ViewIds.editText)
        // In read-only mode the field gets no focus and no watcher, so nothing typed is sent as a
        // title change.
        if (viewModel.isSaveEnabled()) {
            editText.requestFocus()
            editText.addTextChangedListener(textWatcher)
        }
        // Runs last, after recyclerView is bound, because it configures that view.
        setupAdapters()
    }
}
