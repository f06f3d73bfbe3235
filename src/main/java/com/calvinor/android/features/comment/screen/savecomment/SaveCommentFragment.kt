/*
 * Lets the user write a new comment or edit an existing one, with text, mentions of users, a link
 * preview, files, videos and images. The caller stores the target item and mode in the argument
 * bundle, onCreate reads them back, and onViewCreated binds the views and dispatches either
 * CreateComment or EditComment to the presenter. From then on the fragment keeps no comment model
 * of its own: text edits, cursor moves, picker and camera results and button taps become
 * EditorAction dispatches. Each distinct EditorState the presenter emits is drawn again by
 * renderState. Only the last rendered state and the pending camera output file are held locally,
 * and the text watcher and state observer are attached in onViewStateRestored, after the views
 * they touch have been bound.
 */
package com.calvinor.android.features.comment.screen.savecomment

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.R
import com.calvinor.android.features.attachment.AddLinkDialogFragment
import com.calvinor.android.features.attachment.AttachmentTypePickerBottomSheetFragment
import com.calvinor.android.features.attachment.FilePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.ImagePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.attachment.VideoPickerChooserBottomSheetFragment
import app.documents3.LocalizedDocument
import app.documents3.MediaFilter
import app.documents3.DocumentSource2 as SecuredRepository
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.features.community.widget.SavePostCommentInfoView
import com.calvinor.android.features.post.ui.save.widget.UserListAdapter
import com.calvinor.android.features.post.ui.save.widget.WatchableCursorEditText
import com.calvinor.android.widget.OnCommitContentListener as InputConnectionListener
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.widget.setSpannedTextPreservingWatcher
import com.calvinor.android.widget.setVisibleOrGone
import app.comment2.ResourceItem
import app.links.CalviNorIntents
import app.links.TimeProvider
import app.comments2.CommentVoteState
import app.comments2.EditorAction
import app.comments2.SaveCommentData
import comment.editor.EditorState
import app.provider.AppFileProviderConfig
import coil.ImageLoader
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import launch.startActivityForResultSafely
import app.media2.toItemUiModel
import app.livedata.observeNonNull
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.documentlist.LinkPreviewWatcher
import app.documentlist.isVideoItem
import app.postedit.UserListState
import permission.R as PermissionR
import app.feed2.MentionUtils.findMentionEnd
import app.feed2.MentionUtils.findMentionSpanAt
import app.feed2.MentionUtils.findMentionStart
import app.feed2.MentionUtils.formatMentions
import app.feed2.MentionUtils.isWhitespace as isMentionDelimiter
import app.feed2.MentionUtils.mentionSymbol
import analytics3.AnalyticsEvent2 as AnalyticsEvent
import analytics3.AnalyticsListener
import app.post3.DividerDecoration
import app.post3.LinkSpan
import user.UserSimple
import app.content7.hasLocalizedTitle
import app.content7.isBare
import ui.command.CommentBaseViewModel
import kotlin.math.max

/**
 * Fragment responsible for creating or editing a comment, displaying previews of files, images
 * and mentions.
 */
internal abstract class SaveCommentFragment : Hilt_SaveCommentFragment() {

    /**
     * Passed to the image list and the link preview when the views are bound, so both load
     * pictures through the same loader.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Used with dateTimeFormatProvider only to create the output file for camera photo and video
     * captures.
     */
    @Inject
    lateinit var timeProvider: TimeProvider

    /**
     * Resolves localized comment content, decides which files count as videos, and supplies the
     * default language under which every added file, image, video and link is dispatched.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Formats link preview data and, together with timeProvider, builds camera output file names.
     */
    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    /**
     * Opens the link preview's URL when the preview is tapped.
     */
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Receives a screen event built by the subclass each time the fragment comes to the
     * foreground.
     */
    @Inject
    lateinit var trackingManager: AnalyticsListener

    /**
     * Required argument: onCreate throws if it is missing, and its resourceId keys the tracking
     * event.
     */
    private lateinit var commentableItemId: ResourceItem
    /**
     * Required argument read in onCreate and forwarded to the presenter with the create or edit
     * action.
     */
    private lateinit var instanceId: String
    /**
     * Read with getInt, so it is 0 when the argument is absent; it is shown in the info view on
     * every Data render.
     */
    private var communitiesShareNumber: Int = 0
    /**
     * Selects the mode in onViewCreated: null dispatches CreateComment and any value dispatches
     * EditComment for that comment.
     */
    private var commentId: String? = null
    /**
     * Forwarded unchanged in both modes; null when the comment has no parent.
     */
    private var parentCommentId: String? = null
    /**
     * Set only by setAddArguments; setEditArguments always stores null here, and EditComment does
     * not receive it.
     */
    private var replyCommentAuthor: UserSimple? = null
    /**
     * Optional and forwarded as is to the presenter in both modes.
     */
    private var securedRepository: SecuredRepository? = null

    /**
     * Name of the file created for the pending camera capture; handed to the presenter as the file
     * text when the capture succeeds.
     */
    private var newFileName: String? = null
    /**
     * Content URI given to the camera app as its output, for photos and videos alike. Both pending
     * fields are written before the capture starts, saved in onSaveInstanceState so they survive
     * recreation while the camera app is open, and cleared once the result arrives.
     */
    private var newPictureUri: Uri? = null

    /**
     * All view references are bound in onViewCreated; as lateinit properties, reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var scrollContainer: ViewGroup
    private lateinit var statefulView: StatefulView
    private lateinit var contentView: WatchableCursorEditText
    private lateinit var videoFilesView: VideoFilesListView
    private lateinit var documentFilesView: DocumentFilesListView
    private lateinit var documentImagesView: DocumentImagesListView
    private lateinit var linkView: LinkPreviewView
    private lateinit var toolboxContainer: ViewGroup
    private lateinit var attachItemButtonView: View
    private lateinit var addMentionButtonView: View
    private lateinit var infoView: SavePostCommentInfoView
    private lateinit var progressView: ProgressBar
    private lateinit var publishButtonView: View
    private lateinit var mentionUserListStatefulView: StatefulView
    private lateinit var mentionUserListContainer: ConstraintLayout
    private lateinit var mentionUserRecyclerView: RecyclerView
    private lateinit var mentionSearchUserAdapter: UserListAdapter

    /**
     * Attached in onViewCreated, detached and attached again around each programmatic text
     * replacement in renderContent, and detached in onDestroyView.
     */
    private val linkPreviewWatcher = LinkPreviewWatcher()

    /**
     * Last state drawn by renderState, null until the first emission. It is compared with each new
     * emission to skip repeats, and click handlers check it so actions run only in the Data state.
     */
    private var state: EditorState? = null
    /**
     * Notified only when the publish state reaches Published; it is not written to the saved
     * state, so after recreation it stays null until set again.
     */
    private var listener: SaveCommentListener? = null

    /**
     * Every user action goes through its dispatch, and its state stream drives all rendering.
     */
    abstract val presenter: CommentBaseViewModel

    /**
     * Builds the screen event that setInForeground reports for the given commented resource id.
     */
    protected abstract fun createTrackingEvent(resourceId: String): AnalyticsEvent

    /**
     * Reports the screen only when foreground is true; it reads commentableItemId, which is set in
     * onCreate.
     */
    override fun setInForeground(foreground: Boolean) {
        super.setInForeground(foreground)
        if (foreground) {
            val event = createTrackingEvent(commentableItemId.resourceId)
            trackingManager.onScreen(event)
        }
    }

    /**
     * Passing null stops publish notifications.
     */
    fun setSaveCommentListener(listener: SaveCommentListener?) {
        this.listener = listener
    }

    /**
     * Create mode: commentId is forced to null, so onViewCreated dispatches CreateComment.
     */
    fun setAddArguments(
        commentableItemId: ResourceItem,
        communitiesShareNumber: Int,
        parentCommentId: String?,
        replyCommentAuthor: UserSimple?,
        instanceId: String,
        securedRepository: SecuredRepository? = null
    ): SaveCommentFragment {
        return setArguments(
            commentableItemId = commentableItemId,
            communitiesShareNumber = communitiesShareNumber,
            parentCommentId = parentCommentId,
            replyCommentAuthor = replyCommentAuthor,
            commentId = null,
            instanceId = instanceId,
            securedRepository = securedRepository
        )
    }

    /**
     * Edit mode: the reply author is dropped and commentId identifies the comment the presenter
     * loads.
     */
    fun setEditArguments(
        commentableItemId: ResourceItem,
        communitiesShareNumber: Int,
        parentCommentId: String?,
        commentId: String,
        instanceId: String,
        securedRepository: SecuredRepository? = null
    ): SaveCommentFragment {
        return setArguments(
            commentableItemId = commentableItemId,
            communitiesShareNumber = communitiesShareNumber,
            parentCommentId = parentCommentId,
            replyCommentAuthor = null,
            instanceId = instanceId,
            commentId = commentId,
            securedRepository = securedRepository
        )
    }

    /**
     * Replaces the fragment's whole argument bundle with these values and returns the same
     * instance for chaining; the later call passes the Bundle to the framework's own setArguments.
     */
    fun setArguments(
        commentableItemId: ResourceItem,
        communitiesShareNumber: Int,
        parentCommentId: String?,
        replyCommentAuthor: UserSimple?,
        commentId: String?,
        instanceId: String,
        securedRepository: SecuredRepository?
    ): SaveCommentFragment {

        val arguments = Bundle().apply {
            putParcelable(ARG_SECURED_REPOSITORY, securedRepository)
            putParcelable(ARG_COMMENTABLE_ITEM_ID, commentableItemId)
            putInt(ARG_COMMUNITIES_SHARE_NUMBER, communitiesShareNumber)
            putString(ARG_COMMENT_ID, commentId)
            putString(ARG_INSTANCE_ID, instanceId)
            putString(ARG_PARENT_COMMENT_ID, parentCommentId)
            putParcelable(ARG_REPLY_COMMENT_AUTHOR, replyCommentAuthor)
        }
        // Must run before the fragment is created, because onCreate reads the values back with
        // requireArguments.
        setArguments(arguments)
        return this
    }

    /**
     * Reads the arguments back; requireNotNull throws IllegalArgumentException when the commented
     * item or the instance id is missing, while the other values may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = requireArguments()
        securedRepository = arguments.getParcelable(ARG_SECURED_REPOSITORY)
        commentableItemId =
            requireNotNull(arguments.getParcelable(ARG_COMMENTABLE_ITEM_ID))
        communitiesShareNumber = arguments.getInt(ARG_COMMUNITIES_SHARE_NUMBER)
        commentId = arguments.getString(ARG_COMMENT_ID)
        instanceId = requireNotNull(arguments.getString(ARG_INSTANCE_ID))
        parentCommentId = arguments.getString(ARG_PARENT_COMMENT_ID)
        replyCommentAuthor = arguments.getParcelable(ARG_REPLY_COMMENT_AUTHOR)

        // Restores the pending camera output so that a capture started before the process or
        // activity was recreated can still be matched in onActivityResult.
        if (savedInstanceState != null) {
            newFileName = savedInstanceState.getString(STATE_NEW_FILE_NAME)
            newPictureUri = savedInstanceState.getParcelable(STATE_NEW_PICTURE_URI)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain every id looked up in onViewCreated, since each lookup ends with
        // !!.
        return inflater.inflate(R.layout.f_save_comment, container, false)
    }

    override fun onDestroyView() {
        // Detached before super so the watcher releases the content view while it still exists.
        linkPreviewWatcher.unwatchLinks(contentView)
        super.onDestroyView()
    }

    /**
     * Routes each result by its request code; codes not listed here fall through to super only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The capture result is used only on RESULT_OK and only when a pending URI exists; the
            // saved file name becomes the file text.
            REQUEST_CODE_CAMERA_PHOTO_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    newPictureUri?.let { uri ->
                        onDocumentImageAddedFromLocal(uri, newFileName)
                    }
                }
                // Cleared on success and on cancel alike, so a later capture never reuses a stale
                // URI.
                newFileName = null
                newPictureUri = null
            }
            REQUEST_CODE_CAMERA_VIDEO_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    newPictureUri?.let { uri ->
                        onDocumentVideoAddedFromLocal(uri, newFileName)
                    }
                }
                newFileName = null
                newPictureUri = null
            }
            // A multi-select result carries its URIs in clipData, a single pick in data; each URI
            // becomes its own dispatch, so three picked files give three AddLocalFile actions.
            REQUEST_CODE_FILE_PICKER -> {
                // Handled whenever an intent comes back; a cancelled picker usually returns no
                // intent, and then nothing is dispatched.
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) { index ->
                            val uri = clipData.getItemAt(index).uri
                            onFileAddedFromCamera(uri)
                        }
                    } else {
                        data.data?.let(::onFileAddedFromCamera)
                    }
                }
            }
            // Same shape as the file branch, but each URI is added as an image.
            REQUEST_CODE_IMAGE_PICKER -> {
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) { index ->
                            val uri = clipData.getItemAt(index).uri
                            onDocumentImageAddedFromLocal(uri)
                        }
                    } else {
                        data.data?.let(::onDocumentImageAddedFromLocal)
                    }
                }
            }
            // Same shape again; videos go through onDocumentVideoAddedFromLocal, which dispatches
            // AddLocalFile.
            REQUEST_CODE_VIDEO_PICKER -> {
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) { index ->
                            val uri = clipData.getItemAt(index).uri
                            onDocumentVideoAddedFromLocal(uri)
                        }
                    } else {
                        data.data?.let(::onDocumentVideoAddedFromLocal)
                    }
                }
            }
            // The in-app media picker returns documents rather than URIs; an empty or missing
            // selection dispatches nothing.
            REQUEST_CODE_MEDIA_PICKER -> if (resultCode == Activity.RESULT_OK) {
                data?.also { intent ->
                    getSelectedDocuments(intent).takeIf { it.isNotEmpty() }?.let {
                        presenter.dispatch(EditorAction.AddMediaPickerFiles(it))
                    }
                }
            }
            // The images filter adds its selection as images.
            REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE -> if (resultCode == Activity.RESULT_OK) {
                data?.also { intent ->
                    getSelectedDocuments(intent).takeIf { it.isNotEmpty() }?.let {
                        presenter.dispatch(EditorAction.AddMediaPickerImages(it))
                    }
                }
            }
            // The video filter adds its selection as files, the same action used for the
            // unfiltered picker.
            REQUEST_CODE_MEDIA_PICKER_DOCUMENT_FILE -> if (resultCode == Activity.RESULT_OK) {
                data?.also { intent ->
                    getSelectedDocuments(intent).takeIf { it.isNotEmpty() }?.let {
                        presenter.dispatch(EditorAction.AddMediaPickerFiles(it))
                    }
                }
            }
        }
        // Called after every branch, so the base class also sees each result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the first grant result is checked, since each request asks for the camera permission
     * alone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_CAMERA_VIDEO_CAPTURE_PERMISSIONS -> {
                val permissionResult = grantResults.firstOrNull()
                // An empty result array, which the platform delivers when the request is
                // interrupted, is treated as a denial.
                if (permissionResult == null || permissionResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        context,
                        getString(PermissionR.string.permission_denied),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // On grant the capture method runs again; it checks the permission once more
                    // and then launches the camera.
                    startCameraVideoCapture()
                }
            }
            REQUEST_CODE_CAMERA_PHOTO_CAPTURE_PERMISSIONS -> {
                val permissionResult = grantResults.firstOrNull()
                if (permissionResult == null || permissionResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        context,
                        getString(PermissionR.string.permission_denied),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    startCameraPhotoCapture()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The pending camera output is always saved; the comment draft is saved only in the Data
     * state, so an Idle or Error screen comes back with savedComment null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_NEW_FILE_NAME, newFileName)
        outState.putParcelable(STATE_NEW_PICTURE_URI, newPictureUri)
        val editorState = state
        if (editorState is EditorState.Data) {
            outState.putParcelable(STATE_COMMENT_DATA, editorState.commentData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the bottom by the window insets so the bottom panels are not hidden under system
        // bars.
        view.applyInsetPadding(bottom = true)

        val context = view.context
        coordinatorLayout = view.findViewById(R.id.coordinator_layout)!!
        toolbar = view.findViewById(R.id.toolbar)!!
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setTitle(R.string.save_comment_title)
        toolbar.setOnNavigationClickListener(toolbarNavigationListener)
        scrollContainer = view.findViewById(R.id.save_comment_scroll_container)!!
        statefulView = view.findViewById(R.id.save_comment_stateful_view)!!
        // The scroll container is the data view that the stateful view shows or hides.
        statefulView.setDataView(scrollContainer)
        statefulView.setErrorTitle(R.string.save_comment_error_title)

        mentionUserListContainer = view.findViewById(R.id.mention_user_list_container)!!
        // Both bottom panels share one layout listener, which sets the scroll container's bottom
        // margin from whichever panel is showing.
        mentionUserListContainer.addOnLayoutChangeListener(layoutChangeListener)
        mentionUserRecyclerView = view.findViewById(R.id.mention_user_recycler_view)!!
        mentionUserRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The divider's color, height and margin come from resources and are converted to whole
        // pixels.
        val color = ContextCompat.getColor(context, R.color.divider)
        val dividerHeightInPx = resources.getDimension(R.dimen.divider_height).toInt()
        val margin = resources.getDimension(R.dimen.divider_margin).toInt()
        mentionUserRecyclerView.addItemDecoration(
            DividerDecoration(color, dividerHeightInPx, margin)
        )
        mentionSearchUserAdapter = UserListAdapter()
        // Tapping a suggested user dispatches SetMentionUser through mentionUserSelectedListener.
        mentionSearchUserAdapter.setListener(mentionUserSelectedListener)
        mentionUserRecyclerView.adapter = mentionSearchUserAdapter
        // Lets list items scroll through the RecyclerView's padding area.
        mentionUserRecyclerView.clipToPadding = false
        mentionUserListStatefulView = view.findViewById(R.id.save_comment_mention_stateful_view)!!
        mentionUserListStatefulView.setDataView(mentionUserRecyclerView)

        contentView = view.findViewById(R.id.save_comment_content)!!
        // Content committed from the keyboard, such as an inserted image, is added as an image
        // attachment.
        contentView.setInputConnection(inputConnectionListener)
        // Links typed into the content are reported to onLinkDetected.
        linkPreviewWatcher.watchLinks(contentView, linkDetectedListener)
        videoFilesView = view.findViewById(R.id.save_comment_video_files)!!
        videoFilesView.setLanguageProvider(languageProvider)
        videoFilesView.onClickListener = videoFileClickListener
        videoFilesView.onDeleteClickListener = videoFileDeleteListener
        documentFilesView = view.findViewById(R.id.save_comment_document_files)!!
        documentFilesView.languageProvider = languageProvider
        documentFilesView.onClickListener = documentFileClickListener
        documentFilesView.onDeleteClickListener = documentFileDeleteListener
        documentImagesView = view.findViewById(R.id.save_comment_document_images)!!
        // The boolean passed last configures the adapter; its meaning is defined by
        // DocumentImagesListView.
        documentImagesView.bindAdapter(languageProvider, imageLoader, true)
        documentImagesView.onDocumentImageClickListener = documentImageClickListener
        linkView = view.findViewById(R.id.save_comment_link)!!
        linkView.setImageLoader(imageLoader)
        linkView.setOnClickListener(linkClickListener)
        linkView.onDeleteClickListener = ::onLinkDeleteClicked
        // Puts the preview in edit mode, which goes with its delete callback.
        linkView.isEditMode = true
        toolboxContainer = view.findViewById(R.id.save_comment_toolbox)!!
        toolboxContainer.addOnLayoutChangeListener(layoutChangeListener)
        attachItemButtonView = view.findViewById(R.id.save_comment_attach_item)!!
        attachItemButtonView.setOnClickListener(attachItemClickListener)
        addMentionButtonView = view.findViewById(R.id.save_comment_add_mention)!!
        addMentionButtonView.setOnClickListener(addMentionClickListener)
        infoView = view.findViewById(R.id.save_comment_info)!!
        progressView = view.findViewById(R.id.save_comment_progress)!!
        publishButtonView = view.findViewById(R.id.save_comment_publish)!!
        // Publishing is also guarded by the Data-state check inside the listener.
        publishButtonView.setOnClickListener(publishClickListener)

        // Hide the toolbox until content is ready
        toolboxContainer.visibility = View.INVISIBLE
        // Restores the pending camera output again from the same saved keys read in onCreate.
        if (savedInstanceState != null) {
            newFileName = savedInstanceState.getString(STATE_NEW_FILE_NAME)
            newPictureUri = savedInstanceState.getParcelable(STATE_NEW_PICTURE_URI)
        }
        // Local copy so the null check below smart-casts the mutable property.
        val commentId = commentId
        // Null on first creation; after recreation it holds the draft saved in
        // onSaveInstanceState, which the presenter receives as savedComment.
        val savedData = savedInstanceState?.getParcelable<SaveCommentData>(STATE_COMMENT_DATA)

        // Dispatched on every view creation, so the presenter receives the saved draft again
        // whenever the view is rebuilt.
        if (commentId == null) {
            presenter.dispatch(
                EditorAction.CreateComment(
                    securedRepository = securedRepository,
                    commentableItemId = commentableItemId,
                    communitiesShareNumber = communitiesShareNumber,
                    parentCommentId = parentCommentId,
                    replyCommentAuthor = replyCommentAuthor,
                    instanceId = instanceId,
                    savedComment = savedData
                )
            )
        } else {
            presenter.dispatch(
                EditorAction.EditComment(
                    securedRepository = securedRepository,
                    commentableItemId = commentableItemId,
                    communitiesShareNumber = communitiesShareNumber,
                    parentCommentId = parentCommentId,
                    commentId = commentId,
                    instanceId = instanceId,
                    savedComment = savedData
                )
            )
        }
    }

    /**
     * Runs after the framework has put back the EditText's saved text, so attaching the watcher
     * here keeps that restored text from being dispatched as a user edit.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        contentView.addTextChangedListener(textWatcher)
        contentView.cursorChangeListener = cursorChangeListener
        contentView.onFocusChangeListener = focusChangeListener

        // States equal to the last one are skipped; state is assigned before renderState so render
        // helpers and listeners read the new value.
        presenter.state.observeNonNull(viewLifecycleOwner) { newState ->
            if (state != newState) {
                state = newState
                renderState(newState)
            }
        }
    }

    /**
     * The mention button works only while the content has focus.
     */
    private val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        addMentionButtonView.isEnabled = hasFocus
        if (!hasFocus) {
            // Losing focus is reported so the presenter can react, for instance by leaving mention
            // search.
            presenter.dispatch(EditorAction.ContentFocus)
        } else {
            // Gaining focus reports the current text and cursor, so the presenter can decide again
            // whether a mention query is under the cursor.
            val editorState = (state as? EditorState.Data)
            editorState?.let {
                if (contentView.text != null) {
                    presenter.dispatch(
                        EditorAction.ContentCursorPositionChange(
                            editorState.shouldShowMention,
                            SpannableString.valueOf(
                                requireNotNull(
                                    contentView.text
                                )
                            ),
                            contentView.selectionStart
                        )
                    )
                }
            }
        }
    }

    /**
     * Keeps selections from splitting a mention: each end goes to the index that findMentionStart
     * or findMentionEnd returns.
     */
    private val cursorChangeListener = object : WatchableCursorEditText.CursorChangeListener {
        override fun onSelectionRangeChanged(startSelection: Int, endSelection: Int) {
            val content = contentView.text
            if (content != null) {
                val startMentionIndex =
                    findMentionStart(
                        SpannableString.valueOf(content),
                        startSelection
                    )
                val endMentionIndex =
                    findMentionEnd(SpannableString.valueOf(content), endSelection)
                // setSelection runs only when an end actually moved, so calling it again with the
                // same range cannot loop.
                if (startMentionIndex != startSelection || endMentionIndex != endSelection) {
                    contentView.setSelection(startMentionIndex, endMentionIndex)
                }
            }
        }

        // A collapsed cursor is moved to the index findMentionEnd returns for it, so it cannot
        // rest inside a mention.
        override fun onCursorMoved(selectionPosition: Int) {
            val content = contentView.text
            if (content != null) {
                val endMentionIndex =
                    findMentionEnd(SpannableString.valueOf(content), selectionPosition)
                // The presenter hears about the cursor only once it sits where findMentionEnd
                // leaves it; a moved cursor is reported after it settles.
                if (endMentionIndex != selectionPosition) {
                    contentView.setSelection(endMentionIndex)
                } else {
                    val editorState = (state as? EditorState.Data)
                    editorState?.let {
                        presenter.dispatch(
                            EditorAction.ContentCursorPositionChange(
                                editorState.shouldShowMention,
                                SpannableString.valueOf(content),
                                selectionPosition
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Works in two phases: beforeTextChanged records the mention span at the edit point and its
     * bounds in the old text, and onTextChanged uses and then clears that record.
     */
    private val textWatcher = object : TextWatcher {

        // Mention span found at the start of the pending edit, or null.
        private var toBeRemovedMentionLinkSpan: LinkSpan? = null
        // True when the pending edit deletes into a mention, which makes onTextChanged remove the
        // whole mention.
        private var spanCharAtIndexDeletion = false
        // Bounds of the recorded span in the text as it was before the edit.
        private var toBeDeletedSpanEndIndex: Int? = null
        private var toBeDeletedSpanStartIndex: Int? = null

        // getSpanStart and getSpanEnd return -1 for a span that is not attached to the text, so
        // these bounds hold -1 rather than null when no mention sits at the edit point.
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            charSequence?.let {
                toBeRemovedMentionLinkSpan =
                    findMentionSpanAt(SpannableString.valueOf(it), start)
                toBeDeletedSpanEndIndex =
                    SpannableString.valueOf(it).getSpanEnd(toBeRemovedMentionLinkSpan)
                toBeDeletedSpanStartIndex =
                    SpannableString.valueOf(it).getSpanStart(toBeRemovedMentionLinkSpan)
            }
            // Set when the text shrinks and the recorded mention ends after the edit. Example: a
            // mention spans 6 to 12 and one character at 10 is deleted, so start is 10, before is
            // 1 and count is 0; 1 > 0 and 12 > 10 make this true. With no mention the end is -1
            // and the check fails.
            spanCharAtIndexDeletion = charSequence != null && before > count && toBeDeletedSpanEndIndex != null && toBeDeletedSpanEndIndex!! > start + count
        }

        // When the sequence is a SpannableStringBuilder, which is what an EditText normally
        // passes, edits go straight into the live text; otherwise a copy is changed and only
        // dispatched.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val sourceEditable = when (charSequence) {
                is SpannableStringBuilder -> charSequence
                else -> SpannableStringBuilder(SpannableString.valueOf(charSequence))
            }

            // Deleting a character inside a mention removes the whole mention
            if (spanCharAtIndexDeletion) {
                toBeRemovedMentionLinkSpan?.let { linkSpan ->
                    val spanStart = sourceEditable.getSpanStart(linkSpan)
                    val spanEnd = sourceEditable.getSpanEnd(linkSpan)
                    // The span is removed before the replace, so the mention styling never spans
                    // an empty range.
                    sourceEditable.removeSpan(linkSpan)
                    if (spanStart != -1 && spanEnd != -1) {
                        sourceEditable.replace(spanStart, spanEnd, "")
                    }
                    // The presenter also drops the user from the comment's mention details, keyed
                    // by the user id.
                    linkSpan.item?.also { mentionedUser ->
                        presenter.dispatch(EditorAction.RemoveMentionedUser(mentionedUser.id))
                    }
                }
            } else {
                // For other edits that touch a mention, the span is set back to its recorded
                // bounds with exclusive flags, so characters typed at either edge are not drawn
                // into the mention.
                val spanAt =
                    findMentionSpanAt(SpannableString.valueOf(charSequence), start)
                if (toBeRemovedMentionLinkSpan != null && spanAt != null) {
                    val toBeDeletedSpanStartIndex =
                        toBeDeletedSpanStartIndex ?: sourceEditable.getSpanStart(spanAt)
                    val toBeDeletedSpanEndIndex =
                        toBeDeletedSpanEndIndex ?: sourceEditable.getSpanEnd(spanAt)
                    sourceEditable.removeSpan(spanAt)
                    sourceEditable.setSpan(
                        spanAt,
                        toBeDeletedSpanStartIndex,
                        toBeDeletedSpanEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Reset after each change so the next edit starts without a stale span or bounds.
            toBeRemovedMentionLinkSpan = null
            spanCharAtIndexDeletion = false
            toBeDeletedSpanEndIndex = null
            toBeDeletedSpanStartIndex = null

            // Every text change, including a removed mention, reaches the presenter, which then
            // emits a new state that renderContent compares with the text.
            presenter.dispatch(
                EditorAction.SetContent(
                    content = sourceEditable
                )
            )
        }

        override fun afterTextChanged(s: Editable?) { }
    }

    /**
     * Forwards each URL found by the watcher to onLinkDetected.
     */
    private val linkDetectedListener = LinkPreviewWatcher.LinkListener { url ->
        onLinkDetected(url)
    }

    /**
     * Opens the URL of the preview that is shown; openLink ignores a missing URL.
     */
    private val linkClickListener = View.OnClickListener {
        if (state is EditorState.Data) {
            openLink(linkView.link?.url)
        }
    }

    /**
     * Browse opens the in-app media picker for all media; upload opens the system document picker.
     */
    private val filePickerListener = object : FilePickerChooserBottomSheetFragment.ChooserListener {
        override fun onBrowseSelected() = startMediaPicker(MediaFilter.ALL)
        override fun onUploadSelected() = showFilePicker()
    }

    private val videoFileClickListener = object : VideoFilesListView.ItemClickListener {
        override fun onItemClick(view: VideoFileView, item: LocalizedDocument.FileDocument) {
        }
    }

    private val documentFileClickListener = object : DocumentFilesListView.OnItemClickListener {
        override fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
        }
    }

    /**
     * Videos and other files both come from commentData.files, so either list removes its item
     * with the same RemoveFile action.
     */
    private val videoFileDeleteListener = object : VideoFilesListView.ItemDeleteListener {
        override fun onDelete(view: VideoFileView, fileToDelete: LocalizedDocument.FileDocument) {
            presenter.dispatch(EditorAction.RemoveFile(file = fileToDelete))
        }
    }

    private val documentFileDeleteListener = object : DocumentFilesListView.OnDeleteClickListener {
        override fun onDeleteClick(view: DocumentFileView, fileToDelete: LocalizedDocument.FileDocument) {
            presenter.dispatch(EditorAction.RemoveFile(file = fileToDelete))
        }
    }

    private val inputConnectionListener = object : InputConnectionListener {
        // Returning true tells the keyboard the content was accepted.
        override fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean {
            onDocumentImageAddedFromLocal(inputContentInfo.contentUri)
            return true
        }
    }

    /**
     * Files opens the in-app picker filtered to images, gallery opens the system picker, and
     * camera starts a photo capture, asking for permission first when needed.
     */
    private val imagePickerListener = object : ImagePickerChooserBottomSheetFragment.ImagePickerListener {
        override fun onFilesSelected() = startMediaPicker(MediaFilter.IMAGES)
        override fun onGallerySelected() = showImagePicker()

        override fun onCameraSelected() {
            startCameraPhotoCapture()
        }
    }

    private val documentImageClickListener = object : DocumentImagesListView.SimpleDocumentImageClickListener() {
        // A long press removes the image from the comment.
        override fun onDocumentImageLongClick(view: View, image: LocalizedDocument.FileDocument) {
            presenter.dispatch(EditorAction.RemoveImage(image))
        }
    }

    /**
     * The choices map in order to the in-app picker filtered to video, the system video picker and
     * a camera video capture.
     */
    private val videoPickerListener = object : VideoPickerChooserBottomSheetFragment.ChoiceListener {
        override fun onFirstChoice() = startMediaPicker(MediaFilter.VIDEO)
        override fun onSecondChoice() = showVideoPicker()
        override fun onThirdChoice() {
            startCameraVideoCapture()
        }
    }

    private val toolbarNavigationListener = CalviNorToolbar.NavigationClickListener(::onNavigateUp)

    // Keeps the scrollable content above the bottom panel that is currently displayed
    private val layoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        val isToolboxWithoutMentions =
            v == toolboxContainer && mentionUserListContainer.visibility != View.VISIBLE
        val isMentionListWithoutToolbox =
            v == mentionUserListContainer && toolboxContainer.visibility != View.VISIBLE

        if (isToolboxWithoutMentions || isMentionListWithoutToolbox) {
            val bottomMargin = v.height

            val params =
                scrollContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMargin
            // The layout params are assigned again so the view picks up the new margin.
            scrollContainer.layoutParams = params
            scrollContainer.invalidate()
        }
    }

    /**
     * Sends the chosen user with the current text and cursor so the presenter can place the
     * mention; requireNotNull throws if the content has no text.
     */
    private val mentionUserSelectedListener: (UserSimple) -> Unit = { userSimple ->
        val editorState = (state as? EditorState.Data)
        editorState?.let {
            presenter.dispatch(
                EditorAction.SetMentionUser(
                    editorState.shouldShowMention,
                    userSimple,
                    SpannableString.valueOf(requireNotNull(contentView.text)),
                    contentView.selectionStart
                )
            )
        }
    }

    private val addMentionClickListener = View.OnClickListener { insertMention() }

    /**
     * Ignored until the presenter has emitted a Data state.
     */
    private val attachItemClickListener = View.OnClickListener {
        if (state is EditorState.Data) {
            showAttachmentTypePicker()
        }
    }

    /**
     * Each attachment type opens its own chooser or, for links, the add-link dialog.
     */
    private val attachmentTypeListener = object : AttachmentTypePickerBottomSheetFragment.ItemListener {
        override fun onImagePicked() {
            showImagePickerChooser()
        }

        override fun onLinkPicked() {
            showAddLinkDialog()
        }

        override fun onFilePicked() {
            showFilePickerChooser()
        }

        override fun onVideoPicked() {
            showVideoPickerChooser()
        }
    }

    /**
     * The button's enabled flag is set in renderPublishButton; this check also blocks taps outside
     * the Data state.
     */
    private val publishClickListener = View.OnClickListener {
        if (state is EditorState.Data) {
            presenter.dispatch(EditorAction.PublishComment)
        }
    }

    /**
     * Idle and Error each pass their own code to the stateful view and hide the toolbox; Data
     * shows the content and draws every part from the state.
     */
    private fun renderState(state: EditorState) {
        when (state) {
            is EditorState.Idle -> {
                statefulView.setState(4)
                toolboxContainer.visibility = View.INVISIBLE
            }
            is EditorState.Error -> {
                statefulView.setState(3)
                toolboxContainer.visibility = View.INVISIBLE
            }
            is EditorState.Data -> {
                statefulView.setState(1)
                // renderMentionList runs later in this branch and may hide the toolbox again, so
                // its final visibility depends on the mention state.
                toolboxContainer.visibility = View.VISIBLE
                // Render what is needed depending on the state
                renderContent(
                    state.commentData,
                    state.isCommentEditable,
                    state.shouldShowMention
                )
                // renderContent runs first, so later steps work on text that already matches the
                // state.
                renderAttachButton(state)
                renderMentionButton(state.shouldShowMention)
                renderLink(state.commentData, state.isCommentEditable)
                renderAttachments(state.commentData, state.isCommentEditable)
                renderDocumentImages(state.commentData, state.isCommentEditable)
                renderProgress(state)
                renderToolbar(state.blockBackAndUp)
                renderMentionList(state.mentionState)
                renderPublishButton(state)
                renderInfo(communitiesShareNumber)
            }
        }
    }

    /**
     * Update contents's state
     *
     * @param commentData The data from the comment being edited.
     * @param commentEditable The comment being edited is editable.
     * @param showMentionMode The Mention mode is on
     */
    private fun renderContent(
        commentData: SaveCommentData,
        commentEditable: Boolean,
        showMentionMode: Boolean
    ) {
        // A comment that is not editable cannot be focused, which also keeps the mention button
        // disabled.
        contentView.isEnabled = commentEditable
        contentView.isFocusable = commentEditable
        contentView.isFocusableInTouchMode = commentEditable

        // Builds the styled text from the content resolved for the current language and the
        // mention details; a null content is passed on as null.
        val spanned = formatMentions(
            requireContext(),
            commentData.content?.resolve(
                languageProvider
            )?.let(SpannedString::valueOf),
            commentData.mentionDetails,
            showMentionMode
        )
        val currentContent = contentView.text?.let { SpannedString.valueOf(it) }
        // Leaves the view alone when the text already matches, which keeps the cursor in place and
        // stops the SetContent dispatch from the watcher from looping back here.
        if (spanned == currentContent) {
            return
        }

        // The link watcher is detached for the replacement and attached again right after.
        linkPreviewWatcher.unwatchLinks(contentView)

        // Read before the replacement, which can move the cursor.
        val oldSelectionStart = contentView.selectionStart
        contentView.setSpannedTextPreservingWatcher(
            spanned,
            textWatcher
        )
        linkPreviewWatcher.watchLinks(contentView, linkDetectedListener)

        // Restore the previous cursor position, clamped to the new text length
        contentView.text?.also { editable ->
            if (oldSelectionStart != contentView.selectionStart) {
                contentView.setSelection(
                    if (oldSelectionStart > editable.length) {
                        editable.length
                    } else {
                        oldSelectionStart
                    }
                )
            }
        }
    }

    /**
     * Reads the selected documents from the picker result; each entry is cast, so any other type
     * throws ClassCastException, and a missing extra gives an empty list.
     */
    private fun getSelectedDocuments(intent: Intent): List<LocalizedDocument.FileDocument> {
        return intent.getParcelableArrayExtra(EXTRA_SELECTED_DOCUMENTS)
            ?.map { documentItem -> documentItem as LocalizedDocument.FileDocument }
            ?.toImmutableList() ?: emptyList()
    }

    /**
     * Update attachments's state
     *
     * @param commentData The data from the comment being edited.
     * @param commentEditable The comment being edited is editable.
     */
    private fun renderAttachments(
        commentData: SaveCommentData,
        commentEditable: Boolean
    ) {
        // Files are split by isVideoItem: videos go to the video list and the rest to the document
        // list, so each file appears in exactly one.
        val videoFiles = commentData.files.filter {
            it.isVideoItem(
                languageProvider
            )
        }
        val files = commentData.files.filterNot {
            it.isVideoItem(
                languageProvider
            )
        }

        videoFilesView.bind(videoFiles)
        videoFilesView.isEnabled = commentEditable
        // Listeners are removed when the comment is not editable, so taps and deletes do nothing.
        videoFilesView.onClickListener = if (commentEditable) videoFileClickListener else null
        videoFilesView.onDeleteClickListener = if (commentEditable) videoFileDeleteListener else null

        documentFilesView.bind(files)
        documentFilesView.isEnabled = commentEditable
        documentFilesView.onClickListener = if (commentEditable) documentFileClickListener else null
        documentFilesView.onDeleteClickListener = if (commentEditable) documentFileDeleteListener else null
    }

    /**
     * Update images's state
     *
     * @param commentData The data from the comment being edited.
     * @param commentEditable The comment being edited is editable.
     */
    private fun renderDocumentImages(
        commentData: SaveCommentData,
        commentEditable: Boolean
    ) {
        // Long-press removal works only when the comment is editable, because the listener is null
        // otherwise.
        documentImagesView.bind(commentData.images)
        documentImagesView.onDocumentImageClickListener = if (commentEditable) documentImageClickListener else null
    }

    /**
     * Update the info view with the number of communities the item is shared with
     *
     * @param communitiesShareNumber The number of communities the item is shared with
     */
    private fun renderInfo(communitiesShareNumber: Int) {
        infoView.setShareNumber(communitiesShareNumber)
    }

    /**
     * Update link preview's state
     *
     * @param commentData The data from the comment being edited.
     * @param commentEditable The comment being edited is editable.
     */
    private fun renderLink(
        commentData: SaveCommentData,
        commentEditable: Boolean
    ) {
        // A null link clears the preview.
        linkView.link = commentData.link?.let { link -> link.toItemUiModel(languageProvider, dateTimeFormatProvider) }
        linkView.isEnabled = commentEditable
    }

    /**
     * Update progress indicator when publishing to backend
     *
     * @param state The current state of the screen
     */
    private fun renderProgress(state: EditorState.Data) {
        // The spinner is shown while publishState is Publishing, and the publish button is disabled
        // in that state.
        progressView.visibility =
            if (state.publishState is CommentVoteState.Publishing) View.VISIBLE else View.GONE
    }

    /**
     * Update publish button's state
     *
     * @param state The current state of the screen
     */
    private fun renderPublishButton(state: EditorState.Data) {
        // The button's state follows the publish state.
        when (val publishState = state.publishState) {
            CommentVoteState.Idle -> {
                // In Idle, publishing is allowed only when the comment has a localized title for
                // the current language.
                publishButtonView.isEnabled =
                    state.commentData.hasLocalizedTitle(languageProvider)
            }
            CommentVoteState.Publishing -> {
                publishButtonView.isEnabled = false
            }
            is CommentVoteState.PublishFailed -> {

                // A violation error shows a dialog and keeps the button disabled; confirming it
                // hides the editor.
                val hasViolationError = publishState.isViolationError
                val error = publishState.error
                if (hasViolationError) {
                    publishButtonView.isEnabled = false
                    MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.overcapacity_dialog_title)
                        .setMessage(error.text)
                        .setPositiveButton(
                            getString(R.string.overcapacity_dialog_dismiss_btn_label),
                            ::onPublishDialogConfirmed
                        )
                        .show()
                } else {
                    // Other failures show the server text, or a default message when the text is
                    // null or empty, and the editor is hidden when the snackbar is dismissed.
                    val text =
                        if (error.text?.isNotEmpty() == true) {
                            error.text
                        } else getString(R.string.unable_comment_message)
                    Snackbar.make(coordinatorLayout, text!!, Snackbar.LENGTH_LONG).addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            presenter.dispatch((EditorAction.HideEditor))
                        }
                    }).show()
                }
            }
            // A null listener means nobody is told.
            CommentVoteState.Published -> {
                listener?.onCommentPending()
            }
        }
    }

    /**
     * Exactly one bottom panel shows: Loading and Data show the mention list and hide the toolbox;
     * Empty, Error and Cleared do the reverse.
     */
    private fun renderMentionList(mentionState: UserListState) {
        when (mentionState) {
            UserListState.Empty, is UserListState.Error, UserListState.Cleared -> {
                mentionUserListContainer.setVisibleOrGone(false)
                toolboxContainer.setVisibleOrGone(true)
            }
            is UserListState.Loading -> {
                toolboxContainer.setVisibleOrGone(false)
                mentionUserListContainer.setVisibleOrGone(true)
                mentionUserListStatefulView.setState(4)
            }
            is UserListState.Data -> {
                toolboxContainer.setVisibleOrGone(false)
                mentionUserListContainer.setVisibleOrGone(true)
                mentionUserListStatefulView.setState(1)
                // Only UserSimple entries from the result are shown.
                mentionSearchUserAdapter.submitList(mentionState.userList.filterIsInstance<UserSimple>())
            }
        }
    }

    private fun renderMentionButton(showMentionMode: Boolean) {
        // Enabled only while the content has focus, matching the focus listener.
        addMentionButtonView.isEnabled = contentView.hasFocus()
        // Hidden entirely when mention mode is off, and the hint changes to match.
        addMentionButtonView.setVisibleOrGone(showMentionMode)
        contentView.setHint(
            if (showMentionMode) {
                R.string.comment_addition_title_mentions_placeholder
            } else {
                R.string.comment_addition_title_placeholder
            }
        )
    }

    /**
     * Update toolbar's state
     *
     * @param blockBackAndUp Back navigation is blocked or not
     */
    private fun renderToolbar(blockBackAndUp: Boolean) {
        // While blocked, both the toolbar's close button and system back are disabled.
        if (blockBackAndUp) {
            toolbar.setNavigationInactive()
            getBaseActivity().disableBackNavigation()
        } else {
            toolbar.setNavigationActive()
            getBaseActivity().enableBackNavigation()
        }
    }

    /**
     * Update attach state
     */
    private fun renderAttachButton(state: EditorState.Data) {
        // Enabled when at least one attachment type is allowed.
        attachItemButtonView.isEnabled =
            state.isLinkEnabled || state.isFileEnabled || state.isVideoEnabled || state.isImagesEnabled
    }

    /**
     * Open the given link.
     *
     * @param link The url to open
     */
    private fun openLink(link: String?) {
        // A null URL does nothing.
        if (link != null) {
            calviNorIntents.openLink(
                requireActivity(),
                link
            )
        }
    }

    /** Insert the mention symbol at the cursor position of the content */
    private fun insertMention() {
        // Works on a copy of the text and writes the result back with setText, which fires the
        // text watcher and so dispatches SetContent.
        val editable = SpannableStringBuilder(contentView.text ?: "")
        // Without focus the insert point is one before the last character; an empty text gives 0.
        var cursorIndex = if (contentView.hasFocus()) {
            contentView.selectionStart
        } else {
            max(editable.length - 1, 0)
        }
        // Example: focused text "hi" with the cursor at 2; the character before is not a
        // delimiter, so a space goes in at 2, the cursor moves to 3, and the symbol goes in at 3.
        val content = if (cursorIndex > 0) {
            if (!isMentionDelimiter(editable[cursorIndex - 1])) {
                editable.insert(cursorIndex, " ")
                cursorIndex++
            }
            editable.insert(cursorIndex, mentionSymbol())
        } else {
            cursorIndex = editable.length
            editable.append(mentionSymbol())
        }
        contentView.setText(content)
        // The cursor moves one past the point where the symbol was inserted.
        cursorIndex++
        contentView.setSelection(cursorIndex)
    }

    private fun onNavigateUp(view: View) {
        // Closing and navigating up take the same path through the activity.
        getBaseActivity().onSupportNavigateUp()
    }

    private fun onPublishDialogConfirmed(dialog: DialogInterface, buttonId: Int) {
        // The editor is hidden before the dialog is dismissed.
        presenter.dispatch(EditorAction.HideEditor)
        dialog.dismiss()
    }

    private fun onLinkDetected(url: String?) {
        val editorState = state
        // A link is added only in the Data state and while commentData.isBare holds; it is added
        // under the default language.
        if (editorState is EditorState.Data && editorState.commentData.isBare) {
            val defaultLanguage = languageProvider.defaultLanguage.lang
            onLinkAdded(defaultLanguage, url!!)
        }
    }

    /**
     * Adds each URI from the system file picker as a file with no name text, under the default
     * language.
     */
    private fun onFileAddedFromCamera(uri: Uri) {
        val language = languageProvider.defaultLanguage
        presenter.dispatch(
            EditorAction.AddLocalFile(
                language.lang,
                null,
                uri
            )
        )
    }

    /**
     * newFileText is the camera file name for captures and null for picked or keyboard images.
     */
    private fun onDocumentImageAddedFromLocal(uri: Uri, newFileText: String? = null) {
        val language = languageProvider.defaultLanguage
        presenter.dispatch(
            EditorAction.AddLocalImage(
                language.lang,
                newFileText,
                uri
            )
        )
    }

    /**
     * Videos use the same AddLocalFile action as other files; renderAttachments later sorts them
     * by type.
     */
    private fun onDocumentVideoAddedFromLocal(uri: Uri, newFileText: String? = null) {
        val language = languageProvider.defaultLanguage
        presenter.dispatch(
            EditorAction.AddLocalFile(
                language.lang,
                newFileText,
                uri
            )
        )
    }

    private fun onLinkAdded(language: String, url: String) {
        presenter.dispatch(EditorAction.AddLink(language, url))
    }

    private fun onLinkDeleteClicked(view: LinkPreviewView) {
        presenter.dispatch(EditorAction.RemoveLink)
    }

    /**
     * The sheet receives the four enabled flags and is shown in the child fragment manager, unlike
     * the choosers, which use the activity's.
     */
    private fun showAttachmentTypePicker() {
        val editorState = (state as? EditorState.Data)
        editorState?.also {
            AttachmentTypePickerBottomSheetFragment.newInstance(
                editorState.isImagesEnabled,
                editorState.isVideoEnabled,
                editorState.isFileEnabled,
                editorState.isLinkEnabled
            ).apply {
                listener = attachmentTypeListener
            }.also { fragment ->
                fragment.show(childFragmentManager, SHEET)
            }
        }
    }

    /**
     * Accepts any type, allows multiple picks and remote documents; the lambda is the fallback
     * shown when the picker cannot be started.
     */
    private fun showFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        startActivityForResultSafely(intent, REQUEST_CODE_FILE_PICKER) {
            Snackbar.make(coordinatorLayout, R.string.open_file_chooser_error_message, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showFilePickerChooser() {
        val sheet = FilePickerChooserBottomSheetFragment.newInstance()
        sheet.chooserListener = filePickerListener
        sheet.show(requireActivity().supportFragmentManager, FRAG_FILE_PICKER)
    }

    /**
     * Limited to images and, unlike the file and video pickers, to local content.
     */
    private fun showImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        startActivityForResultSafely(intent, REQUEST_CODE_IMAGE_PICKER) {
            Snackbar.make(coordinatorLayout, R.string.edit_post_request_image_error, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showImagePickerChooser() {
        val sheet = ImagePickerChooserBottomSheetFragment.newInstance()
        sheet.setListener(imagePickerListener)
        sheet.show(requireActivity().supportFragmentManager, FRAG_IMAGE_PICKER)
    }

    private fun showAddLinkDialog() {
        (state as? EditorState.Data)?.also {
            // The dialog opens with the current link, if any, and returns the chosen language and
            // URL to onLinkAdded.
            AddLinkDialogFragment.newInstance(it.commentData.link)
                .apply {
                    setListener(::onLinkAdded)
                }
                .show(requireActivity().supportFragmentManager, DIALOG_ADD_LINK)
        }
    }

    private fun startMediaPicker(type: MediaFilter) {
        val editorState = (state as? EditorState.Data)
        editorState?.also {
            val context = requireContext()
            val intent = MediaPickerActivity.createIntent(
                context,
                type,
                editorState.instanceId
            )
            // The when has no else branch, so it covers every MediaFilter value; each filter gets
            // its own request code so onActivityResult can choose the action.
            val requestCode = when (type) {
                MediaFilter.ALL -> REQUEST_CODE_MEDIA_PICKER
                MediaFilter.IMAGES -> REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE
                MediaFilter.VIDEO -> REQUEST_CODE_MEDIA_PICKER_DOCUMENT_FILE
            }
            startActivityForResult(intent, requestCode)
        }
    }

    private fun startCameraPhotoCapture() {
        val context = requireContext()
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        // When the permission is denied the capture waits for onRequestPermissionsResult, which
        // calls this method again.
        if (permission == PackageManager.PERMISSION_DENIED) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CODE_CAMERA_PHOTO_CAPTURE_PERMISSIONS
            )
        } else {
            val newFile = AppFileProviderConfig.createImageFile(
                context,
                dateTimeFormatProvider,
                timeProvider
            )
            // The pending name and URI are stored before launching, because onActivityResult reads
            // them when the camera returns.
            newFileName = newFile.name
            newPictureUri = FileProvider.getUriForFile(
                context,
                AppFileProviderConfig.MEDIA_AUTHORITY,
                newFile
            )
            // The write grant lets the camera app write to the FileProvider URI.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            startActivityForResultSafely(
                intent,
                REQUEST_CODE_CAMERA_PHOTO_CAPTURE
            ) {
                Snackbar.make(coordinatorLayout, R.string.camera_request_image_error, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun startCameraVideoCapture() {
        val context = requireContext()
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        )
        // Same flow as the photo capture, with the video request codes and the same pending
        // fields.
        if (permission == PackageManager.PERMISSION_DENIED) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CODE_CAMERA_VIDEO_CAPTURE_PERMISSIONS
            )
        } else {
            val newFile = AppFileProviderConfig.createVideoFile(
                context,
                dateTimeFormatProvider,
                timeProvider
            )
            newFileName = newFile.name
            newPictureUri =
                FileProvider.getUriForFile(
                    context,
                    AppFileProviderConfig.MEDIA_AUTHORITY,
                    newFile
                )

            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            startActivityForResultSafely(
                intent,
                REQUEST_CODE_CAMERA_VIDEO_CAPTURE
            ) {
                Snackbar.make(coordinatorLayout, R.string.camera_request_video_error, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun showVideoPicker() {
        // Allows multiple videos and remote documents.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        startActivityForResultSafely(intent, REQUEST_CODE_VIDEO_PICKER) {
            Snackbar.make(coordinatorLayout, R.string.open_file_chooser_error_message, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showVideoPickerChooser() {
        val sheet = VideoPickerChooserBottomSheetFragment.newInstance()
        sheet.listener = videoPickerListener
        sheet.show(requireActivity().supportFragmentManager, FRAG_VIDEO_PICKER)
    }

    /**
     * Listener notified about the publication of the comment
     */
    interface SaveCommentListener {

        /**
         * Called when the comment publication reaches the pending state
         */
        fun onCommentPending()
    }

    /**
     * Request codes differ from one another so onActivityResult and onRequestPermissionsResult can
     * tell each flow apart.
     */
    companion object {

        private const val ARG_SECURED_REPOSITORY = "arg:securedRepository"
        private const val ARG_COMMENTABLE_ITEM_ID = "arg:commentableItemId"
        private const val ARG_COMMUNITIES_SHARE_NUMBER = "arg:communitiesShareNumber"
        private const val ARG_COMMENT_ID = "arg:commentId"
        private const val ARG_INSTANCE_ID = "arg:instanceId"
        private const val ARG_PARENT_COMMENT_ID = "arg:parentCommentId"
        private const val ARG_REPLY_COMMENT_AUTHOR = "arg:ARG_REPLY_COMMENT_AUTHOR"

        /**
         * Saved-state keys for the pending camera output and the draft comment data.
         */
        private const val STATE_NEW_FILE_NAME = "state:newFileName"
        private const val STATE_NEW_PICTURE_URI = "state:newPictureUri"
        private const val STATE_COMMENT_DATA = "state:commentData"

        /**
         * Key under which the media picker result carries the selected documents read by
         * getSelectedDocuments.
         */
        private const val EXTRA_SELECTED_DOCUMENTS = "com.calvinor.android.extra.selectedDocuments"

        private const val REQUEST_CODE_CAMERA_PHOTO_CAPTURE = 7425
        private const val REQUEST_CODE_CAMERA_VIDEO_CAPTURE = 7426
        private const val REQUEST_CODE_CAMERA_VIDEO_CAPTURE_PERMISSIONS = 7427
        private const val REQUEST_CODE_CAMERA_PHOTO_CAPTURE_PERMISSIONS = 7428
        private const val REQUEST_CODE_FILE_PICKER = 64017
        private const val REQUEST_CODE_IMAGE_PICKER = 56849
        private const val REQUEST_CODE_VIDEO_PICKER = 56850
        private const val REQUEST_CODE_MEDIA_PICKER = 64019
        private const val REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE = 56851
        private const val REQUEST_CODE_MEDIA_PICKER_DOCUMENT_FILE = 56852

        /**
         * Tags under which the sheets and the add-link dialog are shown.
         */
        private const val SHEET = "frag:attachmentPicker"
        private const val DIALOG_ADD_LINK = "frag:addLink"
        private const val FRAG_FILE_PICKER = "frag:filePickerChooser"
        private const val FRAG_IMAGE_PICKER = "frag:imagePickerChooser"
        private const val FRAG_VIDEO_PICKER = "frag:videoPickerChooser"
    }
}
