/*
 * Shows one chat channel as a message list with a text field, attachment pickers, a typing
 * indicator and an options menu, all driven by an activity-scoped ChatChannelDetailsViewModel.
 * User actions become ChannelDetailsEvent objects sent through viewModel.onEvent. Results come
 * back through eight LiveData streams observed in onViewCreated. The connection state and the
 * messages state are cached and rendered together by renderMessagesState. The attachment state is
 * cached and rendered by renderAttachmentState, and several button-enable rules read it. For the
 * camera, openCamera stores a target uri and file name, and onSaveInstanceState and onCreate carry
 * them across recreation for use in onActivityResult.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.compose.AndroidFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatAttachment
import chat.ChatChannel
import chat.ChatConnectionState
import chat.ChatConnectionStatus
import chat.ChatFile
import chat.ChatMessage
import chat.ChatUser
import chat.extensions.isGroup
import chatwidget.ConversationItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.chat.widget.AttachmentDocumentView
import com.calvinor.android.features.chat.widget.AttachmentImageView
import com.calvinor.android.features.chat.widget.AttachmentItemsAdapter
import com.calvinor.android.features.chat.widget.AttachmentView
import com.calvinor.android.features.chat.widget.ConversationItemsAdapter
import com.calvinor.android.features.chat.widget.ConversationTitleView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.widget.EndlessScrollListener
import ui.list.GridTypingAdapter
import com.calvinor.android.widget.NetworkStateAdapter as LoadMoreAdapter
import com.calvinor.android.widget.CalviNorEditText
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.OnCommitContentListener
import com.calvinor.android.widget.StatefulView
import app.links.CalviNorIntents
import app.links.TimeProvider
import app.util3.ErrorMessage
import app.message.ErrorMessages
import app.feature4.FeatureToggle
import files.AttachmentFileViews
import files.FileUtils
import coil.ImageLoader
import javax.inject.Inject
import launcher.IntentStarter
import app.store3.SimpleLoadingState
import app.feed2.ParseResult
import app.account2.OwnerUseCase
import app.helpers.toNonNullPair
import app.provider.AppFileProviderConfig
import permissions.PermissionStrings
import res.Ids
import res.Layouts
import res.Menus
import res.Strings
import res.Styles
import app.auth.AuthState
import textwatcher.SimpleTextWatcher
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener as TrackingManager
import tracking.TrackingScreen
import app.helpers.DateTimeFormatProvider
import app.helpers.KeyboardUtils
import app.helpers.ErrorUtils

/**
 * Hosts the conversation screen. It is embedded from Compose through Content in the companion,
 * which supplies the channel id, type and group flag as arguments.
 */
class ConversationFragmentLegacy : Hilt_ConversationFragmentLegacy() {

    // args
    private lateinit var channelId: String
    /**
     * Read from arguments in onCreate; onCreate throws if either the id or the type argument is
     * missing.
     */
    private lateinit var channelType: String
    /**
     * Derived from ARG_CHANNEL_IS_GROUP; a missing flag reads as false and gives OneToOne. It is
     * fixed for the fragment's life, unlike the per-channel isGroup check used for the options
     * menu.
     */
    private lateinit var channelMode: ChannelMode

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var timeProvider: TimeProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Scoped to the activity, so the same instance and its state survive this fragment's view
     * being destroyed and recreated.
     */
    private val viewModel: ChatChannelDetailsViewModel by activityViewModels()

    private val logger = TrackingScreen("chat_fragment")

    private lateinit var container: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var conversationLayoutManager: LinearLayoutManager
    private lateinit var attachmentRecyclerView: RecyclerView
    /**
     * The last error passed to showSnackbar. An equal error arriving again is not shown a second
     * time.
     */
    private var lastErrorMessage: ErrorMessage? = null
    private lateinit var attachmentItemsAdapter: AttachmentItemsAdapter
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var attachmentFileView: AttachmentDocumentView
    private lateinit var conversationItemsAdapter: ConversationItemsAdapter
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    private lateinit var isTypingAdapter: GridTypingAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var stateFulView: StatefulView
    private lateinit var inputField: CalviNorEditText
    private lateinit var sendMessageButton: ImageButton
    private lateinit var attachmentButton: AppCompatImageButton
    private lateinit var conversationTitleView: ConversationTitleView
    private lateinit var attachmentProgressBar: ProgressBar
    /**
     * Name of the file created for the camera in openCamera. It is needed in onActivityResult, and
     * it is saved and restored around recreation.
     */
    private var pictureFilename: String? = null
    /**
     * FileProvider uri the camera app writes to. It is read back in onActivityResult, and it is
     * saved and restored with pictureFilename.
     */
    private var newPictureUri: Uri? = null
    /**
     * Last progress value rendered for an upload, so an equal value does not touch the progress
     * bar again.
     */
    private var lastAttachmentProgress: Long? = null

    /**
     * Set by onCurrentUserChanged. bindConversation, the options sheet and the member list all
     * return early while this is null.
     */
    private var currentUser: ChatUser? = null
    /**
     * Null until the first channel delivery. onConversationChanged uses that null to send the
     * conversation analytics event only once.
     */
    private var conversationDetails: ChatChannel? = null
    /**
     * Last connection state, combined with messagesState whenever either one changes.
     */
    private var channelInfo: ChatConnectionState? = null
    /**
     * Cached copies of the last rendered states. The on...Changed handlers compare against them to
     * avoid re-rendering equal values. Both are cleared in onDestroyView so a recreated view
     * renders the first delivery again.
     */
    private var messagesState: ChannelDetailsUiState? = null
    private var attachmentState: AttachmentState? = null

    /**
     * Makes onStart request focus and show the keyboard once per view. It is reset in
     * onDestroyView.
     */
    private var focusRequested = false

    /**
     * Routes the three choices of the picker bottom sheet to the camera, file and image flows of
     * this fragment.
     */
    private val pickerChooserListener = object : ConversationPickerChooserBottomSheetFragment.Listener {
        override fun onTakePictureClick() {
            openCamera()
        }

        override fun onPickFileClick() {
            openFilePicker()
        }

        override fun onPickImageClick() {
            openImagePicker()
        }
    }

    /**
     * Handles the options bottom sheet. Analytics are tracked first, then either a channel event
     * goes to the view model or a group settings screen opens.
     */
    private val optionsListener = object : ConversationOptionsBottomSheetFragment.Listener {
        override fun onShowMembersClick() {
            trackingManager.onScreen(AnalyticsEvent2.ChatConversationMenuProfile)
            // Returns without action until both the current user and the channel have been
            // delivered.
            val currentUserId = currentUser?.id ?: return
            val channel = conversationDetails ?: return
            // Keeps every member except the current user. In a two-person channel this leaves one
            // user, so onUsersSelected opens that user's profile.
            val otherUsers = channel.members
                .filter { member -> member.user.id != currentUserId }
                .map { member -> member.user }
            onUsersSelected(otherUsers)
        }

        override fun onLeaveClick() {
            trackingManager.onScreen(AnalyticsEvent2.ChatConversationLeave)
            viewModel.onEvent(ChannelDetailsEvent.ChatConversationLeaveEvent)
        }

        override fun onEditGroupClick() {
            requireActivity().startActivity(ChatChannelGroupSettingsActivity.createForChannel(requireContext(), channelId, channelType))
        }

        override fun onUnmuteClick() {
            trackingManager.onScreen(AnalyticsEvent2.ChatConversationUnmute)
            viewModel.onEvent(ChannelDetailsEvent.ChatConversationUnmuteEvent)
        }

        override fun onMuteClick() {
            trackingManager.onScreen(AnalyticsEvent2.ChatConversationMute)
            viewModel.onEvent(ChannelDetailsEvent.ChatConversationMuteEvent)
        }

        override fun onGroupDetailsClick() {
            requireActivity().startActivity(ChatChannelGroupSettingsActivity.createForChannelReadOnly(requireContext(), channelId, channelType))
        }
    }

    /**
     * Keeps the send button in sync with the text and reports typing state to the view model on
     * every change.
     */
    private val inputTextWatcher = object : SimpleTextWatcher() {
        private var typingTimer: CountDownTimer? = null
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The send button is enabled when there is non-blank text or when the view model
            // reports an attachment.
            sendMessageButton.isEnabled = !s.isBlank() || viewModel.hasAttachments()
            viewModel.onEvent(ChannelDetailsEvent.TypingEvent(s.toString()))
            if (s.isBlank()) {
                // A StopTypingEvent follows the TypingEvent right away whenever the text is
                // blank, and after 3 seconds of no changes the timer sends another one.
                viewModel.onEvent(ChannelDetailsEvent.StopTypingEvent)
            }

            // Cancelling the previous timer restarts the 3-second window on each change. For
            // example, edits at 0 s and 2 s produce a single timed StopTypingEvent at about 5 s.
            typingTimer?.cancel()
            typingTimer = object : CountDownTimer(3_000, 1_000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    viewModel.onEvent(ChannelDetailsEvent.StopTypingEvent)
                }
            }.start()
        }
    }

    /**
     * Receives content committed by the keyboard and adds it as an image.
     */
    private val inputConnectionListener = object : OnCommitContentListener {
        override fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean {
            trackingManager.onScreen(AnalyticsEvent2.ChatConversationAddImage)
            // Each requireNotNull throws if FileUtils cannot resolve a name or a file for the
            // content uri.
            viewModel.onEvent(
                ChannelDetailsEvent.AddImageEvent(
                    requireNotNull(FileUtils.getFileName(inputContentInfo.contentUri, requireContext())),
                    requireNotNull(FileUtils.toFile(inputContentInfo.contentUri, requireContext())),
                    requireContext().contentResolver.getType(inputContentInfo.contentUri),
                ),
            )
            // Returning true reports the content as consumed.
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the camera target saved in onSaveInstanceState, so a picture taken while the
        // fragment was recreated can still be picked up in onActivityResult.
        savedInstanceState?.getString(IS_NEW_PICTURE_URI_KEY)?.let { newPictureUri = Uri.parse(it) }
        savedInstanceState?.getString(PICTURE_FILENAME_KEY)?.let { pictureFilename = it }
        channelType = requireNotNull(requireArguments().getString(ARG_CHANNEL_TYPE))
        channelId = requireNotNull(requireArguments().getString(ARG_CHANNEL_ID))
        // A group flag of true selects Group; false or absent selects OneToOne.
        channelMode = if (requireArguments().getBoolean(ARG_CHANNEL_IS_GROUP)) ChannelMode.Group else ChannelMode.OneToOne
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layouts.fragmentConversation, container, false)
    }

    /**
     * Binds every view and adapter, sends the initial LoadEvent, then starts observing. The
     * observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        toolbar = view.requireViewById<CalviNorToolbar>(Ids.toolbar)
        toolbar.showBackButton()
        toolbar.setOnNavigationClickListener {
            onBackClicked()
        }

        conversationTitleView = view.requireViewById<ConversationTitleView>(Ids.conversationTitle)
        conversationTitleView.setImageLoader(imageLoader)
        conversationTitleView.listener = object : ConversationTitleView.Listener {
            override fun onClick(view: View, participants: List<ChatUser>) {
                trackingManager.onScreen(AnalyticsEvent2.ChatConversationHeaderProfile)
                onUsersSelected(participants)
            }
        }

        attachmentProgressBar = view.requireViewById<ProgressBar>(Ids.attachmentProgress)
        // Upload progress is rendered on a 0–100 scale; renderAttachmentState switches to
        // indeterminate at exactly 100.
        attachmentProgressBar.max = 100

        container = view.requireViewById<ViewGroup>(Ids.container)
        stateFulView = view.requireViewById<StatefulView>(Ids.statefulView)
        inputField = view.requireViewById<CalviNorEditText>(Ids.inputField)
        inputField.addTextChangedListener(inputTextWatcher)
        inputField.setInputConnection(inputConnectionListener)
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEND)
        // Routes the keyboard's send action through onEditorAction, which applies the same enable
        // rule as the send button.
        inputField.setOnEditorActionListener { view, itemId, event ->
            onEditorAction(view, itemId, event)
        }
        sendMessageButton = view.requireViewById<ImageButton>(Ids.sendMessageButton)
        sendMessageButton.setOnClickListener { onSendClicked() }

        attachmentButton = view.requireViewById<AppCompatImageButton>(Ids.attachmentButton)
        attachmentButton.setOnClickListener { onAttachmentClicked() }

        // Initial enable rule, before any attachment state arrives. Text, an image upload
        // (Uploading) or an attached file (Error) each allow sending.
        sendMessageButton.isEnabled = !inputField.text.isNullOrBlank() || attachmentState is AttachmentState.Uploading || attachmentState is AttachmentState.Error

        conversationLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
            // With reverseLayout, adapter position 0 sits at the bottom of the list. Scrolls to
            // position 0 elsewhere in this class therefore move to the newest end.
            reverseLayout = true
        }

        recyclerView = view.requireViewById<RecyclerView>(Ids.conversationRecyclerView).apply {
            addItemDecoration(ConversationItemDecoration())
            layoutManager = conversationLayoutManager
            addOnScrollListener(object : EndlessScrollListener(conversationLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    viewModel.onEvent(ChannelDetailsEvent.ScrollToBottomEvent)
                }
            })
        }

        attachmentRecyclerView = view.requireViewById<RecyclerView>(Ids.attachmentRecyclerView).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }

        // channelMode is passed so the adapter can render group and one-to-one conversations
        // differently.
        conversationItemsAdapter = ConversationItemsAdapter(imageLoader, dateTimeFormatProvider, channelMode)
        conversationItemsAdapter.setOnAttachmentClickListener(
            object : AttachmentView.Listener {
                override fun onAttachmentClick(attachment: ChatAttachment) {
                    // requireNotNull throws if the clicked attachment has no assetUrl.
                    calviNorIntents.openAttachment(requireActivity(), requireNotNull(attachment.assetUrl), attachment.title, Strings.openAttachment)
                }

                override fun onImageClick(attachments: List<ChatAttachment>, index: Int) {
                    // Attachments without an imageUrl are dropped from the gallery list. The index
                    // is passed unchanged, so it counts positions in the original list.
                    startActivity(ImageFullscreenGalleryActivity.newIntent(requireContext(), index, attachments.mapNotNull { attachment -> attachment.imageUrl }))
                }
            },
        )

        // Shares the layout manager with the message list so it can place the typing row in the
        // reversed list.
        isTypingAdapter = GridTypingAdapter.create(conversationLayoutManager)
        loadMoreAdapter = LoadMoreAdapter(conversationLayoutManager).apply {
            retryListener =
                object : LoadMoreAdapter.OnRetryClickListener {
                    override fun onRetryClick(view: View) {
                        // The retry button of the load-more row re-requests the next page.
                        viewModel.onEvent(ChannelDetailsEvent.LoadMoreEvent)
                    }
                }
        }

        // Order matters. The typing row comes first, so it shows at the bottom below the newest
        // message. The load-more row comes last, so it shows at the top above the oldest message.
        concatAdapter = ConcatAdapter(isTypingAdapter, conversationItemsAdapter, loadMoreAdapter)
        recyclerView.setAdapter(concatAdapter)

        // The StatefulView switches between the list and its empty, error and hidden views
        // according to the STATE_ constants set in renderMessagesState.
        stateFulView.setDataView(recyclerView)
        stateFulView.setCustomEmptyView(Layouts.conversationEmpty)
        stateFulView.setErrorActionText(Strings.retry)
        stateFulView.setOnActionClickListener(
            object : StatefulView.OnActionClickListener {
                override fun onEmptyActionClick(view: StatefulView) = Unit

                override fun onErrorActionClick(view: StatefulView) {
                    // Retrying from the error view repeats the initial load with the same channel
                    // id and type.
                    viewModel.onEvent(ChannelDetailsEvent.LoadEvent(channelId, channelType))
                }
            },
        )

        attachmentItemsAdapter = AttachmentItemsAdapter(imageLoader)
        attachmentItemsAdapter.setOnRemoveListener(
            object : AttachmentImageView.ClickListener {
                override fun onClick(file: ChatFile) {
                    // Despite the listener name, a tap on an attached image sends an
                    // ImageClickEvent for that file.
                    viewModel.onEvent(ChannelDetailsEvent.ImageClickEvent(file))
                }
            },
        )
        attachmentRecyclerView.adapter = attachmentItemsAdapter

        attachmentFileView = view.requireViewById<AttachmentDocumentView>(Ids.attachmentFile).apply {
            removeListener =
                object : AttachmentDocumentView.RemoveListener {
                    override fun onClick(file: ChatFile) {
                        viewModel.onEvent(ChannelDetailsEvent.RemoveFileEvent(file))
                    }
                }
        }

        // Sent before observing; each LiveData still delivers its current value once the observer
        // is attached below.
        viewModel.onEvent(ChannelDetailsEvent.LoadEvent(channelId, channelType))

        // The first four observers go through cache-and-compare handlers. The last four act on
        // every delivery.
        viewModel.connectionState.observe(viewLifecycleOwner) { onChannelInfoChanged(it) }
        viewModel.messagesState.observe(viewLifecycleOwner) { onMessagesStateChanged(it) }
        viewModel.attachmentState.observe(viewLifecycleOwner) { onAttachmentStateChanged(it) }
        viewModel.channel.observe(viewLifecycleOwner) { onConversationChanged(it) }
        viewModel.typingUsers.observe(viewLifecycleOwner) { onTypingChanged(it) }
        viewModel.scrollToBottom.observe(viewLifecycleOwner) { onScrollToBottom(it) }
        viewModel.currentUser.observe(viewLifecycleOwner) { onCurrentUserChanged(it) }
        viewModel.inputText.observe(viewLifecycleOwner) { onInputTextChanged(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messagesState = null
        attachmentState = null
        // Reset so that onStart focuses the input field and shows the keyboard again for the next
        // view.
        focusRequested = false
        hideKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // putString with null stores null, and onCreate's let then skips restoring the value.
        outState.putString(IS_NEW_PICTURE_URI_KEY, newPictureUri?.toString())
        outState.putString(PICTURE_FILENAME_KEY, pictureFilename)
    }

    override fun onStart() {
        super.onStart()
        // Runs once per view, so returning from another activity does not refocus the field or
        // reopen the keyboard.
        if (!focusRequested) {
            inputField.requestFocus()
            KeyboardUtils.showKeyboard(requireContext(), inputField)
            focusRequested = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_PERMISSIONS_REQUEST_CODE -> {
                // An empty grantResults array, as after a cancelled request, counts as denied.
                if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(PermissionStrings.cameraPermissionDenied), Toast.LENGTH_LONG).show()
                } else {
                    // After the grant, this second call to openCamera passes the permission check
                    // and launches the camera.
                    openCamera()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Picker results are acted on only when data is present. The camera result depends only on
     * RESULT_OK, because the picture is written to newPictureUri rather than returned in data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PICK_IMAGE_REQUEST_CODE -> data?.also {
                trackingManager.onScreen(AnalyticsEvent2.ChatConversationAddImage)

                handlePickImageResult(data)
            }
            PICK_FILE_REQUEST_CODE ->
                data?.also {
                    trackingManager.onScreen(AnalyticsEvent2.ChatConversationAddFile)

                    val uri = data.data
                    if (uri != null) {
                        // Files whose size, as reported by FileUtils.getFileSize, is below 20 are
                        // added. Any larger size shows the fileTooLarge dialog instead.
                        if (FileUtils.getFileSize(uri, requireContext()) < 20L) {
                            viewModel.onEvent(
                                ChannelDetailsEvent.AddFileEvent(
                                    requireNotNull(FileUtils.getFileName(uri, requireContext())),
                                    requireNotNull(FileUtils.toFile(uri, requireContext())),
                                    requireContext().contentResolver.getType(uri),
                                ),
                            )
                        } else {
                            showErrorDialog(ErrorMessage.fromResource(Strings.fileTooLarge))
                        }
                    }
                }
            // Uses the uri and file name stored by openCamera, or restored in onCreate. Nothing
            // happens unless both are present.
            TAKE_IMAGE_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                trackingManager.onScreen(AnalyticsEvent2.ChatConversationTakePicture)

                (newPictureUri to pictureFilename).toNonNullPair()?.let { (uri, fileName) ->
                    val fileSize = FileUtils.getFileSize(uri, requireContext())
                    if (fileSize < 20L) {
                        viewModel.onEvent(ChannelDetailsEvent.AddImageEvent(fileName, requireNotNull(FileUtils.toFile(uri, requireContext())), requireContext().contentResolver.getType(uri)))
                    } else {
                        showErrorDialog(ErrorMessage.fromResource(Strings.fileTooLarge))
                    }
                }
            }

            else -> Unit
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handles both selection shapes. A multi-select result arrives in clipData; a single pick
     * arrives in data.data.
     */
    private fun handlePickImageResult(data: Intent) {
        val clipData = data.clipData
        if (clipData != null) {
            var hasFileSizeError = false
            // Items are checked one by one. For example, with three picked and one too large, two
            // AddImageEvents are sent and one someFilesTooLarge dialog is shown after the loop.
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)

                val fileSize = FileUtils.getFileSize(item.uri, requireContext())

                if (fileSize < 20L) {
                    viewModel.onEvent(
                        ChannelDetailsEvent.AddImageEvent(
                            requireNotNull(FileUtils.getFileName(item.uri, requireContext())),
                            requireNotNull(FileUtils.toFile(item.uri, requireContext())),
                            requireContext().contentResolver.getType(item.uri),
                        ),
                    )
                } else {
                    hasFileSizeError = true
                }
            }

            // At most one dialog is shown, however many items failed the size check.
            if (hasFileSizeError) {
                showErrorDialog(ErrorMessage.fromResource(Strings.someFilesTooLarge))
            }
        } else {
            val uri = data.data
            if (uri != null) {
                if (FileUtils.getFileSize(uri, requireContext()) < 20L) {
                    viewModel.onEvent(
                        ChannelDetailsEvent.AddImageEvent(
                            requireNotNull(FileUtils.getFileName(uri, requireContext())),
                            requireNotNull(FileUtils.toFile(uri, requireContext())),
                            requireContext().contentResolver.getType(uri),
                        ),
                    )
                } else {
                    showErrorDialog(ErrorMessage.fromResource(Strings.fileTooLarge))
                }
            }
        }
    }

    private fun onBackClicked() {
        activity?.finish()
    }

    /**
     * Returns true for the send action even when sending is disabled, so the action is consumed
     * either way. Other actions return false and go to the default handling.
     */
    private fun onEditorAction(
        view: TextView,
        itemId: Int,
        event: KeyEvent?,
    ): Boolean {
        return when (itemId) {
            EditorInfo.IME_ACTION_SEND -> {
                if (sendMessageButton.isEnabled) {
                    sendMessage()
                }
                true
            }
            else -> false
        }
    }

    private fun onSendClicked() {
        sendMessage()
    }

    private fun onAttachmentClicked() {
        showPickerChooser()
    }

    /**
     * One user opens their profile, but only when USER_DIRECTORY is enabled. Otherwise the group
     * settings open, editable for the creator and read-only for everyone else. Nothing happens
     * until the owner is signed in (Authenticated).
     */
    private fun onUsersSelected(users: List<ChatUser>) {
        val ownerState = ownerUseCase.getAuthState()
        if (ownerState is AuthState.Authenticated) {
            val owner = ownerState.owner
            // An empty list fails this size check and falls through to the group settings branch.
            if (users.size == 1) {
                val user = users.firstOrNull()
                if (user != null && FeatureToggle.USER_DIRECTORY.isEnabled()) {
                    startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.id, owner.organizationInfo.id))
                }
            } else {
                // Returns silently while the channel has not been delivered yet.
                val groupId = conversationDetails?.id ?: return
                val groupType = conversationDetails?.type ?: return
                // only the creator of the group may edit it
                if (conversationDetails?.createdBy?.id == owner.currentAccount.id) {
                    startActivity(ChatChannelGroupSettingsActivity.createForChannel(requireContext(), groupId, groupType))
                } else {
                    startActivity(ChatChannelGroupSettingsActivity.createForChannelReadOnly(requireContext(), groupId, groupType))
                }
            }
        }
    }

    /**
     * Reads the cached attachmentState. Uploading carries images and Error carries a document, and
     * they are reported as hasImage and hasFile.
     */
    private fun sendMessage() {
        val hasText = !viewModel.inputText.value.isNullOrEmpty()

        val hasImage = attachmentState is AttachmentState.Uploading

        val hasFile = attachmentState is AttachmentState.Error

        trackingManager.onScreen(AnalyticsEvent2.ChatConversationSendMessage(hasText, false, hasImage, hasFile))
        viewModel.onEvent(ChannelDetailsEvent.SendMessageEvent)
    }

    /**
     * Called with the channel's read-only flag. A read-only channel disables the field, send and
     * attach buttons; otherwise send needs text or an attachment. Attach stays off while a
     * document is attached (Error).
     */
    private fun setInputEnabled(enable: Boolean) {
        inputField.isEnabled = enable
        sendMessageButton.isEnabled = enable &&
            (!inputField.text.isNullOrBlank() || attachmentState is AttachmentState.Uploading || attachmentState is AttachmentState.Error)
        attachmentButton.isEnabled = enable && attachmentState !is AttachmentState.Error
    }

    /**
     * Needs both the channel and the current user. Until both arrive, the options menu item does
     * nothing.
     */
    private fun showConversationOptions(conversationType: ChannelMode) {
        val conversationDetails = conversationDetails ?: return
        val currentUser = currentUser ?: return

        ConversationOptionsBottomSheetFragment.newInstance(conversationType, conversationDetails, currentUser)
            .apply { setListener(optionsListener) }
            .show(requireActivity().supportFragmentManager, CONVERSATION_OPTIONS_FRAG_TAG)
    }

    private fun openFilePicker() {
        val mimeTypes = arrayOf("application/*", "text/*", "audio/*", "font/*", "example/*", "message/*", "model/*", "multipart/*")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        IntentStarter.startForResult(this, intent, PICK_FILE_REQUEST_CODE) { showFilePickerFailure() }
    }

    private fun showFilePickerFailure() {
        Snackbar.make(container, Strings.pickerUnavailable, Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * When images are already attached (Uploading), the chooser only offers image sources.
     */
    private fun showPickerChooser() {
        val openState = if (attachmentState is AttachmentState.Uploading) {
            ConversationPickerChooserBottomSheetFragment.PickerMode.ImagesOnly
        } else {
            ConversationPickerChooserBottomSheetFragment.PickerMode.All
        }
        ConversationPickerChooserBottomSheetFragment.newInstance(openState)
            .apply { setListener(pickerChooserListener) }
            .show(requireActivity().supportFragmentManager, CONVERSATION_FILE_PICKER_CHOOSER)
    }

    /**
     * Allows several images, which then come back as clipData handled in handlePickImageResult.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        IntentStarter.startForResult(this, intent, PICK_IMAGE_REQUEST_CODE) { showImagePickerFailure() }
    }

    private fun showImagePickerFailure() {
        Snackbar.make(container, Strings.pickerUnavailable, Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Without the CAMERA permission this only requests it, and onRequestPermissionsResult calls
     * back here once it is granted.
     */
    private fun openCamera() {
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED -> requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSIONS_REQUEST_CODE)
            else -> {
                val file = AppFileProviderConfig.createImageFile(requireContext(), dateTimeFormatProvider, timeProvider)
                // Both fields are set before launching, so onActivityResult and
                // onSaveInstanceState can see the target.
                pictureFilename = file.name
                newPictureUri = FileProvider.getUriForFile(
                    requireContext(),
                    AppFileProviderConfig.MEDIA_AUTHORITY,
                    file,
                )

                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                IntentStarter.startForResult(this, cameraIntent, TAKE_IMAGE_REQUEST_CODE) { showCameraFailure() }
            }
        }
    }

    private fun showCameraFailure() {
        Snackbar.make(container, Strings.cameraUnavailable, Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Maps each attachment state to the progress bar, the buttons, the image strip and the
     * document view. Idle clears both the images and the document.
     */
    private fun renderAttachmentState(state: AttachmentState?) {
        when (state) {
            is AttachmentState.Idle -> {
                sendMessageButton.isEnabled = !inputField.text.isNullOrBlank()
                attachmentProgressBar.isVisible = false

                attachmentButton.isEnabled = true
                attachmentItemsAdapter.submitItems(emptyList())

                attachmentItemsAdapter.setRemovable(true)
                AttachmentFileViews.bind(attachmentFileView, null)
            }
            is AttachmentState.Progress -> {
                // Each property is written only when its value changes. Progress values below 100
                // are shown directly; 100 switches the bar to indeterminate.
                if (!attachmentProgressBar.isVisible) {
                    attachmentProgressBar.isVisible = true
                }

                if (lastAttachmentProgress != state.progress) {
                    if (state.progress == 100L) {
                        if (!attachmentProgressBar.isIndeterminate) {
                            attachmentProgressBar.isIndeterminate = true
                        }
                    } else {
                        if (attachmentProgressBar.isIndeterminate) {
                            attachmentProgressBar.isIndeterminate = false
                        }
                        attachmentProgressBar.progress = state.progress.toInt()
                    }
                } else {
                    ErrorUtils.noOp()
                }
                lastAttachmentProgress = state.progress
            }
            is AttachmentState.Uploading -> {
                // An upload error hides the progress bar and shows a snackbar; the images already
                // attached stay in the strip.
                state.error?.let {
                    attachmentProgressBar.isVisible = false
                    showSnackbar(it)
                }

                // While the message is sending, attaching, sending and removing images are all
                // blocked.
                attachmentButton.isEnabled = !state.isSending
                sendMessageButton.isEnabled = !state.isSending
                attachmentItemsAdapter.setRemovable(!state.isSending)
                attachmentItemsAdapter.submitItems(state.images)
            }
            is AttachmentState.Error -> {
                state.error?.let {
                    attachmentProgressBar.isVisible = false
                    showSnackbar(it)
                }

                // With a document attached, no further attachment can be added until it is
                // removed.
                attachmentButton.isEnabled = false
                sendMessageButton.isEnabled = !state.isSending
                attachmentFileView.isEnabled = !state.isSending

                AttachmentFileViews.bind(attachmentFileView, state.file)
            }
            null -> ErrorUtils.noOp()
        }
    }

    /**
     * Combines the messages state with the connection status, and the first matching branch wins.
     * Hidden always hides. Disconnected plus Error hides instead of showing the error.
     * ConnectionFailed shows the connection error over any state except those two. For example,
     * Error with ConnectionFailed shows the connection error's text.
     */
    private fun renderMessagesState(state: ChannelDetailsUiState?, connectionState: ChatConnectionState?) {
        val connectionStatus = connectionState?.state
        when {
            state is ChannelDetailsUiState.Hidden -> stateFulView.setState(STATE_HIDDEN)
            connectionStatus is ChatConnectionStatus.Disconnected && state is ChannelDetailsUiState.Error -> stateFulView.setState(STATE_HIDDEN)
            connectionStatus is ChatConnectionStatus.ConnectionFailed -> {
                stateFulView.setState(STATE_ERROR)
                stateFulView.setErrorTitle(ErrorMessages.resolveText(connectionStatus.error, requireContext()))
            }
            state is ChannelDetailsUiState.Error -> {
                stateFulView.setState(STATE_ERROR)
                stateFulView.setErrorTitle(ErrorMessages.resolveText(state.error, requireContext()))
            }
            state is ChannelDetailsUiState.Empty -> {
                stateFulView.setState(STATE_EMPTY)
                setInputEnabled(!state.isReadOnly)
            }
            state is ChannelDetailsUiState.OnData -> {
                stateFulView.setState(STATE_DATA)
                // Only on the first data delivery, when the adapter is still empty, is the list
                // moved to position 0, the newest end. Later deliveries keep the user's scroll
                // position.
                if (conversationItemsAdapter.snapshot().items.isEmpty()) {
                    recyclerView.scrollToPosition(0)
                }
                conversationItemsAdapter.submitItems(state.items)

                // An error carried with the data is shown as a snackbar while the list stays
                // visible.
                state.error?.let { showSnackbar(it) }

                // The loading state of the older page drives the load-more row: Idle clears it,
                // Loading shows progress, and Error shows the resolved text with a retry button.
                when (val loadState = state.loadingState) {
                    is SimpleLoadingState.Idle -> loadMoreAdapter.networkState = ParseResult.Empty
                    is SimpleLoadingState.Loading -> loadMoreAdapter.networkState = ParseResult.Loading
                    is SimpleLoadingState.Error ->
                        loadMoreAdapter.networkState =
                            ParseResult.Error(ErrorMessages.resolveText(loadState.errorMessage, requireContext()))
                    null -> ErrorUtils.noOp()
                }

                setInputEnabled(!state.isReadOnly)
            }
            state is ChannelDetailsUiState.Loading -> showErrorDialog(ErrorMessage.fromResource(Strings.conversationUnavailable)) { requireActivity().finish() }
            state is ChannelDetailsUiState.Idle -> requireActivity().finish()
        }
    }

    /**
     * On dismissal the view model is told the error was seen, through ErrorDismissed carrying the
     * same message.
     */
    private fun showSnackbar(message: ErrorMessage) {
        if (lastErrorMessage == message) return

        lastErrorMessage = message
        val snackbar = Snackbar.make(container, ErrorMessages.resolveText(message, requireContext()), Snackbar.LENGTH_LONG)
        snackbar.addCallback(
            object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    viewModel.onEvent(ChannelDetailsEvent.ErrorDismissed(message))
                }
            },
        )
        snackbar.show()
    }

    @Suppress("SameParameterValue")
    private fun showErrorDialog(message: ErrorMessage, onConfirm: (() -> Unit)? = null) {
        // The dialog is not cancelable, so it closes only through OK, which then runs onConfirm if
        // one was given.
        MaterialAlertDialogBuilder(requireContext(), Styles.alertDialog)
            .setMessage(ErrorMessages.resolveText(message, requireContext()))
            .setCancelable(false)
            .setPositiveButton(Strings.ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm?.invoke()
            }
            .show()
    }

    private fun hideKeyboard() {
        // Does nothing when no view in the activity holds focus.
        val focus = requireActivity().currentFocus
        if (focus != null) {
            KeyboardUtils.hideKeyboard(requireContext(), focus)
        }
    }

    /**
     * Each of these two handlers renders with the other's cached value. A connection change
     * re-renders the last messages state, and a messages change uses the last connection state.
     */
    private fun onChannelInfoChanged(info: ChatConnectionState?) {
        if (channelInfo != info) renderMessagesState(messagesState, info)
        channelInfo = info
    }

    private fun onMessagesStateChanged(state: ChannelDetailsUiState?) {
        if (messagesState != state) renderMessagesState(state, channelInfo)
        messagesState = state
    }

    /**
     * Null deliveries are ignored and leave the cached state untouched.
     */
    private fun onAttachmentStateChanged(state: AttachmentState?) {
        state ?: return
        if (attachmentState != state) renderAttachmentState(state)
        attachmentState = state
    }

    /**
     * Also runs for later deliveries, such as membership or mute changes, rebinding the title and
     * menu each time.
     */
    private fun onConversationChanged(channel: ChatChannel?) {
        if (conversationDetails == null) {
            trackingManager.onScreen(
                AnalyticsEvent2.ChatConversation(
                    isGroup = (channelMode is ChannelMode.Group).toString(),
                    isFavorite = channel!!.isFavorite.toString(),
                    users = channel.members.map { it.user.id }.toString(),
                ),
            )
        }

        conversationDetails = channel
        bindConversation(channel!!)
    }

    /**
     * Needs the current user to build the title. If the channel arrives first,
     * onCurrentUserChanged binds it later.
     */
    private fun bindConversation(conversation: ChatChannel) {
        val currentUser = currentUser ?: return
        conversationTitleView.bind(conversation, currentUser)
        // Clearing first keeps repeated binds from stacking duplicate menu items. The new listener
        // also captures the latest channel.
        toolbar.clearMenu()
        toolbar.inflateMenu(Menus.conversation)
        toolbar.setOnMenuItemClickListener { onMenuItemClick(conversation, it) }
    }

    private fun onMenuItemClick(conversation: ChatChannel, item: MenuItem): Boolean {
        return when (item.itemId) {
            Ids.optionsMenuItem -> {
                // Uses the delivered channel's isGroup rather than channelMode, so the options
                // follow the channel's current kind.
                showConversationOptions(if (conversation.isGroup) ChannelMode.Group else ChannelMode.OneToOne)
                true
            }
            else -> false
        }
    }

    private fun onTypingChanged(typingUsers: List<ChatUser>) {
        if (typingUsers.isNotEmpty()) {
            isTypingAdapter.isTyping = true
            // Auto-scrolls to the typing row only when the user is already at the newest end.
            // Otherwise the scroll position is left alone.
            if (conversationLayoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.smoothScrollToPosition(0)
            }
        } else {
            isTypingAdapter.isTyping = false
        }
    }

    /**
     * A non-null message scrolls to position 0, the newest end of the reversed list.
     */
    private fun onScrollToBottom(message: ChatMessage?) {
        if (message != null) {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Stores the user before binding, because bindConversation returns early without one. A null
     * user finishes the activity.
     */
    private fun onCurrentUserChanged(currentUser: ChatUser?) {
        this.currentUser = currentUser
        conversationItemsAdapter.setCurrentUser(currentUser)
        conversationDetails?.let { bindConversation(it) }
        if (currentUser == null) {
            requireActivity().finish()
        }
    }

    /**
     * Text is set only when it differs. Setting it fires inputTextWatcher, which sends a
     * TypingEvent back to the view model, so equal values would otherwise echo.
     */
    private fun onInputTextChanged(text: String?) {
        if (inputField.text.toString() != text) {
            inputField.setText(text)
        }
    }

    companion object {

        private const val ARG_CHANNEL_ID = "arg:channel_id"
        private const val ARG_CHANNEL_TYPE = "arg:channel_type"
        /**
         * Public, unlike the other argument keys, which only Content writes.
         */
        const val ARG_CHANNEL_IS_GROUP = "arg:channel_is_group"

        /**
         * Request codes that route results in onActivityResult and onRequestPermissionsResult;
         * each flow needs its own distinct value.
         */
        private const val PICK_IMAGE_REQUEST_CODE = 56849
        private const val PICK_FILE_REQUEST_CODE = 64017
        private const val TAKE_IMAGE_REQUEST_CODE = 7425
        private const val CAMERA_PERMISSIONS_REQUEST_CODE = 64018
        /**
         * Bundle keys for the camera target, written in onSaveInstanceState and read in onCreate.
         */
        private const val IS_NEW_PICTURE_URI_KEY = "arg:new_picture_uri"
        private const val PICTURE_FILENAME_KEY = "arg:picture_filename"

        // states of the StatefulView
        private const val STATE_DATA = 1
        private const val STATE_EMPTY = 2
        private const val STATE_ERROR = 3
        private const val STATE_HIDDEN = 4

        /**
         * Tags of the two bottom sheets shown on the activity's fragment manager.
         */
        private const val CONVERSATION_OPTIONS_FRAG_TAG = "frag:selectConversationOptions"
        private const val CONVERSATION_FILE_PICKER_CHOOSER = "frag:ConversationFilePickerChooser"

        /**
         * Embeds this fragment in Compose, passing the channel arguments that onCreate requires.
         */
        @Composable
        fun Content(
            channelType: String,
            channelId: String,
            channelIsGroup: Boolean,
        ) {
            // Pads for the system bars and the keyboard, then marks the navigation-bar and IME
            // insets as consumed, so nested inset handling does not pad for them again.
            val modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .navigationBarsPadding()
                .imePadding()
                .consumeWindowInsets(WindowInsets.navigationBars)
                .consumeWindowInsets(WindowInsets.ime)
            val args = Bundle().apply {
                putString(ARG_CHANNEL_TYPE, channelType)
                putString(ARG_CHANNEL_ID, channelId)
                putBoolean(ARG_CHANNEL_IS_GROUP, channelIsGroup)
            }
            // The args bundle carries all three keys, so onCreate's requireNotNull checks pass for
            // any channel opened through here.
            AndroidFragment<ConversationFragmentLegacy>(modifier = modifier, arguments = args)
        }
    }
}
